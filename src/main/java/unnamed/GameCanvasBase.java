package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import main.GameContext;

// the game canvas: keys go to the dialog, else the menu, else the screen; a frame hands on the
// server's messages, runs the screen's input and update, and paints the screen, menu, dialog and
// the waiting or loading line

public final class GameCanvasBase extends Canvas implements Runnable {

    public GameCanvasBase() {
        // Set in the constructor, so the size startApp reads afterwards covers the full screen.
        setFullScreenMode(true);
    }

    // one frame, run on the event thread
    public void run() {
        // Server messages are handled before input and update, so the frame works on the latest
        // state.
        MessageSender.dispatchAll();
        GameContext.currentScreen.handleInput();
        GameContext.currentScreen.update();
        repaint();
    }

    protected void paint(Graphics g) {
        GameContext.currentScreen.paint(g);
        // Reset after the screen paints so the menu and dialog draw in screen coordinates.
        GameContext.prepareGraphics(g);
        if (GameContext.menu.visible) {
            GameContext.menu.paint(g);
        }
        if (GameContext.dialog != null) {
            GameContext.dialog.paint(g);
        }
        // waiting takes precedence over the loading text; with neither set, nothing is drawn.
        String line = GameContext.waiting ? Constants.wait : LoadingScreen.text;
        if (line != null) {
            GameContext.prepareGraphics(g);
            GameContext.font.drawString(g, line, GameContext.screenWidth / 2, GameContext.screenHeight / 2, 2);
        }
    }

    protected void keyPressed(int key) {
        // Each key goes to one receiver only: an open dialog shields the menu, and the menu
        // shields the screen.
        if (GameContext.dialog != null) {
            GameContext.dialog.onKey(key);
        } else if (GameContext.menu.visible) {
            GameContext.menu.onKey(key);
        } else {
            GameContext.currentScreen.onKey(key);
        }
        repaint();
    }

    protected void keyRepeated(int key) {
        // A held key repeats as a fresh press.
        keyPressed(key);
    }

    protected void pointerPressed(int px, int py) {
        // Only recorded here; nothing in this class clears the flag.
        GameContext.pointerPressed = true;
        GameContext.pointerX = px;
        GameContext.pointerY = py;
    }

    protected void sizeChanged(int w, int h) {
        GameContext.screenWidth = w;
        GameContext.screenHeight = h;
    }
}
