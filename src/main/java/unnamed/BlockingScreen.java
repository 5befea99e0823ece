package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameContext;

// shown when the connection to the server is lost; nothing goes on from here

public final class BlockingScreen extends SoftKeyScreen {

    public static BlockingScreen instance = new BlockingScreen();

    public void paint(Graphics g) {
        // Resets translation and clip, then fills the whole screen so nothing of the previous
        // screen shows through.
        GameContext.prepareGraphics(g);
        g.setColor(0);
        g.fillRect(0, 0, GameContext.screenWidth, GameContext.screenHeight);
        GameContext.font.drawString(g, Constants.connectionLost, GameContext.screenWidth / 2, GameContext.screenHeight / 2, 2);
    }
}
