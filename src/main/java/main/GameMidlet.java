/*
 * startApp builds the canvas and the local avatar once and records the screen size. It then shows
 * the main screen, loads the config, connects, and starts the HTTP poster before starting its own
 * frame thread. run queues the canvas through callSerially, so each frame's GameCanvasBase.run
 * happens on the event thread, and then sleeps 50 ms; an interrupt ends the loop.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Avatar;
import unnamed.ConfigLoader;
import unnamed.GameCanvasBase;
import unnamed.HttpPoster;
import unnamed.MainScreen;
import unnamed.MessageSender;
import unnamed.World;

// the MIDlet: shows the canvas with the main screen, reads the server host, connects, checks the
// version and runs a frame every 50 ms

public final class GameMidlet extends MIDlet implements Runnable {

    public static GameMidlet instance;
    public static GameCanvasBase canvas;
    public static Avatar player;

    protected void startApp() {
        // startApp can be called again after a pause, and a non-null canvas makes those later
        // calls return at once.
        if (canvas != null) {
            return;
        }
        instance = this;
        canvas = new GameCanvasBase();
        // The size is recorded before any screen is shown, because Camera and the dialogs read it.
        GameContext.screenWidth = canvas.getWidth();
        GameContext.screenHeight = canvas.getHeight();
        player = new Avatar();
        World.addActor(player);
        MainScreen.getInstance().show();
        Display.getDisplay(this).setCurrent(canvas);
        new ConfigLoader().run();
        MessageSender.connect();
        new HttpPoster().start();
        new Thread(this).start();
    }

    public void run() {
        while (true) {
            Display.getDisplay(this).callSerially(canvas);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
