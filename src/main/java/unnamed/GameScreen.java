package unnamed;

import javax.microedition.lcdui.Graphics;

// what the screens and the things in a room share: a position, a kind and a view offset

public abstract class GameScreen {

    public int x;
    public int y;
    public int kind;
    public int viewX;
    public int viewY;

    public abstract void paint(Graphics g);
}
