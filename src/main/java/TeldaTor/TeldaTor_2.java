/*
 * Wraps a native messaging client from the TeldaTor library. A constructor calls a native init
 * that returns an integer handle, and each public method passes that handle to its native
 * counterpart. Every wrapper first checks the handle and returns false without a native call when
 * it is zero or negative, so a failed init makes every operation report failure.
 */
package TeldaTor;

public class TeldaTor_2 {
  static {
    // Loads the native library once, when the class is initialized; if it cannot be found, an
    // UnsatisfiedLinkError is thrown before any constructor runs.
    System.loadLibrary("TeldaTor");
  }

  // Handle of the native client; values <= 0 mean initialization failed
  private int client_ = -1;

  public TeldaTor_2(String appName) {
    client_ = init(appName);
  }

  public TeldaTor_2(String appName, String address1, int port1, String address2, int port2, Address addr,
      String reginfo) {
    client_ = init(appName, address1, port1, address2, port2, addr, reginfo);
  }

  public boolean start() {
    if (client_ <= 0) {
      return false;
    } else {
      return start(client_);
    }
  }

  public boolean sendMessage(SendMessage sendMsg) {
    if (client_ <= 0) {
      return false;
    } else {
      return sendMessage(client_, sendMsg);
    }

  }

  public boolean receiveMessage(RecvMessage recvMsg) {
    if (client_ <= 0) {
      return false;
    } else {
      return receiveMessage(client_, recvMsg);
    }
  }

  public boolean isNet1Connected() {
    if (client_ <= 0) {
      return false;
    } else {
      return isNet1Connected(client_);
    }
  }

  public boolean isNet2Connected() {
    if (client_ <= 0) {
      return false;
    } else {
      return isNet2Connected(client_);
    }
  }

  public boolean close() {
    if (client_ <= 0) {
      return false;
    } else {
      // The native close returns no status, so true only means the call was made.
      close(client_);
      return true;
    }
  }

  public native int init(String appName);

  public native int init(String appName, String address1, int port1, String address2, int port2, Address addr,
      String reginfo);

  public native boolean start(int client);

  public native boolean sendMessage(int client, SendMessage sendMsg);

  public native boolean receiveMessage(int client, RecvMessage recvMsg);

  public native boolean isNet1Connected(int client);

  public native boolean isNet2Connected(int client);

  public native void close(int client);
}
