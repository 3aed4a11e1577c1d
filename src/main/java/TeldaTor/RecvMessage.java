/*
 * Pairs a received message string with its source Address; the no-argument constructor sets both
 * to empty values rather than null.
 */
package TeldaTor;

public class RecvMessage {

  public RecvMessage() {
    msg_ = new String();
    srcAddr_ = new Address();
  }

  public RecvMessage(Address srcAddr, String msg) {
    srcAddr_ = srcAddr;
    msg_ = msg;
  }

  public void setSrcAddr(Address srcAddr) {
    srcAddr_ = srcAddr;
  }

  public void setMessage(String msg) {
    msg_ = msg;
  }

  public Address getSrcAddr() {
    return srcAddr_;
  }

  public String getMessage() {
    return msg_;
  }

  public Address srcAddr_ = null;
  public String msg_ = null;
}
