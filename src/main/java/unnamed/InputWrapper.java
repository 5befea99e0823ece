package unnamed;

import java.io.IOException;
import java.io.InputStream;

// reads a resource; a missing one reads as an I/O error

public final class InputWrapper extends InputStream {

    private InputStream in;

    public InputWrapper(InputStream stream) {
        in = stream;
    }

    public int read() throws IOException {
        // A null stream stands for a missing resource, so every read throws instead of returning
        // -1.
        if (in == null) {
            throw new IOException("no such resource");
        }
        return in.read();
    }

    public void close() throws IOException {
        if (in != null) {
            in.close();
        }
    }
}
