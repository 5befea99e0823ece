/*
 * Sets up once per JVM for all the tests. The static block starts the server from
 * stubs/GameServer.java as a separate process that logs to target/stub.log, then runs the MIDlet
 * in a headless emulator at 240×320 and waits for the server to send the player an id. on runs a
 * step on the MIDlet's event thread and rethrows its failure in the test thread, until polls a
 * condition, and ownRoom and other build test states on top of these two.
 */
package unnamed;

import static org.junit.Assert.fail;

import java.io.DataOutputStream;
import java.io.File;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import main.GameContext;
import main.GameMidlet;

// starts the server stand-in and the MIDlet once, headless, and runs steps on the MIDlet's event
// thread, as its frames run
final class Client {

    static {
        try {
            // A one-hour weather period keeps the server's weather from changing while the tests
            // run.
            Process server = new ProcessBuilder("java", "-Dweather.ms=3600000", "stubs/GameServer.java")
                .redirectErrorStream(true).redirectOutput(new File("target/stub.log")).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            Thread.sleep(5000);
            // The version check's HTTP goes to port 7071, where the server listens for it when
            // started without arguments.
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", "7071");
            org.microemu.app.Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "main.GameMidlet"});
            until(() -> GameMidlet.player != null && GameMidlet.player.id > 0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void on(Runnable step) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The array carries the step's exception out of the lambda, and the latch is counted down
        // in finally, so the wait ends even when the step throws.
        RuntimeException[] thrown = {null};
        Display.getDisplay(GameMidlet.instance).callSerially(() -> {
            try {
                step.run();
            } catch (RuntimeException e) {
                thrown[0] = e;
            } finally {
                done.countDown();
            }
        });
        if (!done.await(10, TimeUnit.SECONDS)) {
            fail("event thread stuck");
        }
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    static void until(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 200 times, 50 ms apart, about ten seconds in all. The check after the loop
        // still passes a condition that turned true during the last sleep.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        if (!condition.getAsBoolean()) {
            fail("timed out");
        }
    }

    // the player in its own room in area 0, no dialog or menu open
    static BuildScreen ownRoom() throws InterruptedException {
        on(() -> {
            GameContext.dialog = null;
            MainScreen.getInstance().show();
            MainScreen.getInstance().enterSlot(GameMidlet.player.id, 0);
        });
        until(() -> GameContext.currentScreen == BuildScreen.getInstance());
        on(() -> {
            GameContext.dialog = null;
            GameContext.menu.visible = false;
        });
        return BuildScreen.getInstance();
    }

    // a second player, speaking the server's protocol: type, length, body
    static DataOutputStream other(int type, byte... body) throws Exception {
        // Every call opens a new connection, which the server registers as a new player; returning
        // the stream lets the caller keep it.
        DataOutputStream out = new DataOutputStream(new Socket("localhost", 7070).getOutputStream());
        out.writeByte(type);
        out.writeShort(body.length);
        out.write(body);
        out.flush();
        return out;
    }
}
