/*
 * A lazily created single MessageSender whose two methods each frame one message and send it at
 * once: a chat line as UTF text, or a command byte with an int argument.
 */
package unnamed;

// sends chat lines and commands to the server

public final class ChatService extends MessageSender {

    private static ChatService instance;

    public static ChatService getInstance() {
        if (instance == null) {
            instance = new ChatService();
        }
        return instance;
    }

    public void sendChat(String line) {
        beginMessage((byte) -76);
        writeUTF(line);
        send();
    }

    public void sendCommand(int command, int argument) {
        beginMessage((byte) -84);
        writeByte(command);
        writeInt(argument);
        send();
    }
}
