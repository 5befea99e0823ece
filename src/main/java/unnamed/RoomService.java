/*
 * Each request is one message on the shared connection: its type byte, then one byte of flags for
 * a reset or a UTF string for the name.
 */
package unnamed;

// sends the room owner's requests to the server

public final class RoomService extends MessageSender {

    private static RoomService instance;

    public static RoomService getInstance() {
        if (instance == null) {
            instance = new RoomService();
        }
        return instance;
    }

    public void sendReset(int flags) {
        beginMessage((byte) -83);
        writeByte(flags);
        send();
    }

    public void sendName(String name) {
        beginMessage((byte) -82);
        writeUTF(name);
        send();
    }
}
