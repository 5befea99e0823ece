package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

// reads a string from a resource file and stores it in the settings

public final class ConfigLoader implements Runnable {

    private static Settings store; // settings instance
    /**
     * Stored as a byte array and turned into a String only at use; the resulting text is the key
     * the hostname is saved under.
     */
    static byte[] hostBytes = {'G', 'a', 'm', 'e', 'H', 'o', 's', 't', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e'}; // settings key
    private static DataInputStream input;

    /**
     * Reads one UTF string from the resource and stores it in settings slot 0.
     */
    public final void run() {
        try {
            // The path is the base path plus a slash, two fixed substrings of constants and "/h2";
            // a constant shorter than 7 characters throws here.
            input = new DataInputStream(new InputWrapper(MathUtil.openResource(
                new StringBuffer()
                    .append(Constants.getBasePath())
                    .append("/")
                    .append(Constants.resourceKey.substring(0, 2))
                    .append(Constants.resourceTag.substring(5, 7))
                    .append("/h".concat("2"))
                    .toString()
            )));
            String hostname = input.readUTF();
            store = Registry.getInstance().getSettings(0);
            store.put(new String(hostBytes), hostname);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // A read failure leaves the settings untouched; the stream is closed either way.
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
