/*
 * Builds a TeldaTor_2 client from the application name in args[0] and starts it, then sends the
 * text in args[6] to one address built from args[1] to args[5]. It prints each received message
 * with its source until receiveMessage answers false, then closes the client.
 */
import TeldaTor.*;
import java.util.List;

public class Chat {
  public static void main(String[] args) {
    TeldaTor_2 client = new TeldaTor_2(args[0]);
    System.out.println("started: " + client.start() + ", net1: " + client.isNet1Connected() + ", net2: "
        + client.isNet2Connected());
    Address dest = new Address(Byte.parseByte(args[1]), Byte.parseByte(args[2]), Short.parseShort(args[3]),
        Byte.parseByte(args[4]), Short.parseShort(args[5]));
    System.out.println("sent: " + client.sendMessage(new SendMessage(List.of(dest), args[6])));
    RecvMessage msg = new RecvMessage();
    // The same RecvMessage object is passed again on every call.
    while (client.receiveMessage(msg)) {
      System.out.println(msg.getSrcAddr() + ": " + msg.getMessage());
    }
    client.close();
  }
}
