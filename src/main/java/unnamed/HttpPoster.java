/*
 * Posts a fixed form body to a URL built from a byte table and hands the server's reply to the
 * game, all on its own thread once started. run opens the HttpConnection, sets the method and
 * headers, writes the body, then reads the response only when the status is 200, gathering it into
 * responseBuffer and decoding it as UTF-8. A non-empty reply goes to GameContext.processMessage
 * with a new Handler. The connection and both streams are instance fields so the finally block can
 * close whichever of them were opened. Any IOException is printed and skips the remaining steps.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

import main.GameContext;

// minimal HTTP poster — posts the version and passes the response to the game

public final class HttpPoster extends Thread {

    /**
     * The URL is kept as bytes and becomes a String, in the platform default encoding, only when
     * the connection opens.
     */
    private static byte[] urlBytes = {
        'h', 't', 't', 'p', ':', '/', '/', 'g', 'a', 'm', 'e', 'h', 'o', 's', 't', '.', 'e', 'x', 'a', 'm', 'p', 'l', 'e', '/', 'a', 'v', 't', '/'
    };
    private static byte[] postBytes = {'v', 'e', 'r', '=', '1', '.', '2'};

    private HttpConnection connection = null;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    /**
     * Read chunk size; a 2500-byte reply arrives as 1024 + 1024 + 452 bytes.
     */
    private byte[] buffer = new byte[1024];
    private ByteArrayOutputStream responseBuffer = new ByteArrayOutputStream();

    public HttpPoster() {}

    // post the version and hand a non-empty response to the game
    public final void run() {
        try {
            connection = (HttpConnection) Connector.open(new String(urlBytes));
            // Method and headers are set before any body is written or the response is asked for,
            // while the connection still accepts request setup.
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "Profile/MIDP-1.0 Confirguration/CLDC-1.0");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

            outputStream = connection.openOutputStream();
            outputStream.write(new String(postBytes).getBytes());

            inputStream = connection.openInputStream();
            // Any status other than 200 leaves the reply unread and nothing reaches the game.
            if (connection.getResponseCode() == 200) {
                int bytesRead;
                // Reads until end of stream, appending only the bytes actually read in each pass.
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    responseBuffer.write(buffer, 0, bytesRead);
                }
                String response = new String(responseBuffer.toByteArray(), "utf-8");
                if (response.length() > 0) {
                    GameContext.processMessage(response, new Handler());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Each close is guarded by a null check because a failure partway through run
                // leaves later fields unset.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.close();
                }
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }
}
