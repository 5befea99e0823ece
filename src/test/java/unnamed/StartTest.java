/*
 * Checks what the client does from the start: the main screen's centre key, the stored host, and
 * the version check through HttpPoster, all on the MIDlet that Client starts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

import org.junit.Test;

import main.GameContext;

public class StartTest {

    @Test
    public void startShowsMainScreenWhoseCenterKeyOpensItsMenu() throws Exception {
        Client.on(() -> {
            GameContext.dialog = null;
            MainScreen.getInstance().show();
            MainScreen.getInstance().onKey(-5);
        });
        assertEquals(4, GameContext.menu.items.size());
    }

    @Test
    public void configLoaderStoresTheHostTheConnectionUses() throws Exception {
        Client.until(() -> main.GameMidlet.player.id > 0);
        // localhost:7070 is the server's socket port when it is started without arguments, the
        // host the connection uses.
        assertEquals("localhost:7070", Registry.getInstance().getSettings(0).get(new String(ConfigLoader.hostBytes)));
    }

    // the peer answers each POST ver=1.2 with the next status and body
    @Test
    public void versionCheckShowsOnlyANonEmptyAnswerOf200() throws Exception {
        int[] status = {200, 200, 500};
        String[] body = {"Update!", "", "Down"};
        int[] call = {0};
        HttpServer peer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        peer.createContext("/", exchange -> {
            // Only seven bytes are read, the length of ver=1.2; any other body is answered with
            // status 500 and the text Down.
            byte[] posted = new byte[7];
            exchange.getRequestBody().read(posted);
            int i = new String(posted).equals("ver=1.2") ? call[0]++ : 2;
            // A length of -1 sends no body, as for the empty second answer.
            exchange.sendResponseHeaders(status[i], body[i].isEmpty() ? -1 : body[i].length());
            exchange.getResponseBody().write(body[i].getBytes());
            exchange.close();
        });
        peer.start();
        // The version checks go to this peer during the test, and the proxy port goes back to
        // 7071, the server's port, afterwards.
        System.setProperty("http.proxyPort", "" + peer.getAddress().getPort());
        try {
            for (int i = 0; i < 3; i++) {
                GameContext.dialog = null;
                // run is called on the test thread, and only the first answer, 200 with text,
                // leaves a dialog.
                new HttpPoster().run();
                if (i == 0) {
                    assertNotNull(GameContext.dialog);
                } else {
                    assertNull(GameContext.dialog);
                }
            }
        } finally {
            System.setProperty("http.proxyPort", "7071");
            peer.stop(0);
        }
    }
}
