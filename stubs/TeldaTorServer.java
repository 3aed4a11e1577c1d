// Stand-in for one TeldaTor network's server, not the real one: `java stubs/TeldaTorServer.java <port>`.
import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class TeldaTorServer {
  static final Map<String, PrintWriter> clients_ = new ConcurrentHashMap<>();

  public static void main(String[] args) throws IOException {
    try (ServerSocket server = new ServerSocket(Integer.parseInt(args[0]))) {
      while (true) {
        Socket socket = server.accept();
        new Thread(() -> serve(socket)).start();
      }
    }
  }

  // A first line `<five numbers> <reginfo>` registers the client; then its messages are handed on.
  static void serve(Socket socket) {
    String self = null;
    PrintWriter out = null;
    try (socket; BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"))) {
      out = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
      String line = in.readLine();
      if (line == null) return;
      String[] reg = line.split(" ", 6);
      self = String.join(" ", Arrays.copyOf(reg, 5));
      System.out.println("registered " + self + ": " + reg[5]);
      clients_.put(self, out);
      out.println("OK");
      while ((line = in.readLine()) != null) {
        String[] msg = line.split(" ", 6);
        PrintWriter dest = clients_.get(String.join(" ", Arrays.copyOf(msg, 5)));
        if (dest != null) dest.println(self + " " + msg[5]);
      }
    } catch (IOException e) {
      // the client is gone
    } finally {
      if (self != null) clients_.remove(self, out);
    }
  }
}
