package unnamed;

// asks the server for every player and the area each is in

public final class ListLoader extends MessageSender {

    private static ListLoader instance;

    public static ListLoader getInstance() {
        if (instance == null) {
            instance = new ListLoader();
        }
        return instance;
    }

    public void load() {
        // The body is empty: only the type byte and a length of 0 go out.
        beginMessage((byte) -74);
        send();
    }
}
