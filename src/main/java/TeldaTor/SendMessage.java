/*
 * Pairs an outgoing message string with a list of destination Addresses; the no-argument
 * constructor starts with an empty LinkedList and an empty string.
 */
package TeldaTor;

import java.util.LinkedList;
import java.util.List;

public class SendMessage {

  public SendMessage() {
    destAddrs_ = new LinkedList<Address>();
    msg_ = new String();
  }

  public SendMessage(List<Address> destAddrs, String msg) {
    // Keeps the caller's list itself, so later changes to it are seen here.
    destAddrs_ = destAddrs;
    msg_ = msg;
  }

  public void setDestAddrs(List<Address> destAddrs) {
    destAddrs_ = destAddrs;
  }

  public void setMessage(String msg) {
    msg_ = msg;
  }

  public List<Address> getDestAddrs() {
    return destAddrs_;
  }

  public String getMessage() {
    return msg_;
  }

  public List<Address> destAddrs_;
  public String msg_;
}
