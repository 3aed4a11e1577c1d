/*
 * Starts two stub network servers as separate Java processes on free ports before any test, and
 * destroys them after all tests. ports_[0] serves as the first network and ports_[1] as the
 * second. The tests cover four cases: delivery to two clients, loading a configuration file, calls
 * after start on an application with no written configuration, and sending while the first
 * network's port has no listener.
 */
package TeldaTor;

import static org.junit.Assert.*;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.List;
import org.junit.*;

public class TeldaTor_2Test {
  static int[] ports_ = new int[2];
  static Process[] nets_ = new Process[2];

  static int freePort() throws IOException {
    // Port 0 lets the system pick a free port; closing the socket releases it for the server, or
    // leaves it with no listener in net1Down.
    try (ServerSocket s = new ServerSocket(0)) {
      return s.getLocalPort();
    }
  }

  @BeforeClass
  public static void startServers() throws Exception {
    for (int i = 0; i < 2; i++) {
      nets_[i] = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/TeldaTorServer.java",
          "" + (ports_[i] = freePort())).inheritIO().start();
      // Polls every 100 ms until the new server accepts a connection, so tests never connect
      // before it listens; the 201st failed attempt rethrows.
      for (int tries = 0; ; tries++, Thread.sleep(100)) {
        try (Socket s = new Socket("localhost", ports_[i])) {
          break;
        } catch (IOException e) {
          if (tries == 200) throw e;
        }
      }
    }
  }

  @AfterClass
  public static void stopServers() {
    for (Process net : nets_) {
      net.destroy();
    }
  }

  static TeldaTor_2 client(int port1, Address addr) {
    // The second network is always ports_[1], so a dead port1 takes only the first network down.
    return new TeldaTor_2("test", "localhost", port1, "localhost", ports_[1], addr, "test");
  }

  @Test
  public void sendAndReceive() {
    Address a = new Address((byte) 1, (byte) 2, (short) 300, (byte) 4, (short) 500);
    // b is a copy of a with unit id 301 instead of 300, so the two clients have distinct
    // addresses.
    Address b = new Address(a).setUnitId((short) 301);
    TeldaTor_2 clientA = client(ports_[0], a), clientB = client(ports_[0], b);
    assertTrue(clientA.start() && clientB.start());
    assertTrue(clientA.sendMessage(new SendMessage(List.of(b, a), "hello")));
    for (TeldaTor_2 c : List.of(clientB, clientA)) {
      RecvMessage m = new RecvMessage();
      assertTrue(c.receiveMessage(m));
      assertEquals(a, m.getSrcAddr());
      assertEquals("hello", m.getMessage());
      assertTrue(c.close());
    }
  }

  @Test
  public void fromConfiguration() throws IOException {
    Files.writeString(Path.of("target/fromConf.conf"),
        "localhost " + ports_[0] + " localhost " + ports_[1] + " 2 2 2 2 2 x");
    TeldaTor_2 c = new TeldaTor_2("target/fromConf");
    assertTrue(c.start() && c.isNet1Connected() && c.isNet2Connected());
    c.close();
  }

  @Test
  public void failedInitAnswersFalse() {
    TeldaTor_2 c = new TeldaTor_2("target/noSuchApp");
    // Because || stops at the first true, the assertion passes only if every call returns false.
    assertFalse(c.start() || c.sendMessage(new SendMessage()) || c.receiveMessage(new RecvMessage())
        || c.isNet1Connected() || c.close());
  }

  @Test
  public void net1Down() throws IOException {
    Address self = new Address().setDevId((short) 3);
    TeldaTor_2 c = client(freePort(), self);
    assertTrue(c.start() && !c.isNet1Connected() && c.isNet2Connected());
    assertTrue(c.sendMessage(new SendMessage(List.of(self), "over net2")));
    RecvMessage m = new RecvMessage();
    assertTrue(c.receiveMessage(m));
    assertEquals("over net2", m.getMessage());
    c.close();
    assertFalse(c.isNet1Connected() || c.isNet2Connected());
  }
}
