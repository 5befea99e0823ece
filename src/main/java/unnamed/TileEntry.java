package unnamed;

import javax.microedition.lcdui.Graphics;

// a grid entry that shows one tile of the room's tile sheet

public final class TileEntry extends ActionButton {

    private int frame;

    public TileEntry(String text, Action act, int tileFrame) {
        super(text, act);
        frame = tileFrame;
    }

    public void paint(Graphics g, int x, int y, int w, int h) {
        // Centres the scaled tile in its cell: a 40 wide cell and a 24 pixel tile leave 8 pixels
        // on each side.
        World.tileSprite.drawFrame(frame, x + (w - World.tileSize * Scaling.factor) / 2, y + (h - World.tileSize * Scaling.factor) / 2, 0, 0, g);
    }
}
