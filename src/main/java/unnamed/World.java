package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameContext;
import main.GameMidlet;

// the room: its tiles, its cells (80 free, 21 entrance, anything else blocked), the objects and
// actors in it and the effects over it; as GameContext.background it draws and follows the room

public final class World {

    public static Vector actors = new Vector();
    public static Vector objects = new Vector();
    public static Vector effects = new Vector();
    public static short[] tiles;
    public static byte[] cells;
    public static int width;
    public static int height;
    public static int tileSize = 24;
    public static Sprite tileSprite;
    public static int focusIndex = -1;
    public static ActionButton chatButton = new ActionButton(Constants.chat, 9);
    public static Animator animator = new Animator();
    private int backColor;

    public static void addActor(Item actor) {
        // An actor is listed once, however often it is added.
        if (!actors.contains(actor)) {
            actors.addElement(actor);
        }
    }

    public static void removeActor(Item actor) {
        actors.removeElement(actor);
    }

    public static Item findActor(int id) {
        for (int i = 0; i < actors.size(); i++) {
            if (((Item) actors.elementAt(i)).id == id) {
                return (Item) actors.elementAt(i);
            }
        }
        return null;
    }

    public static MovingEntity findMover(int id) {
        // Every actor looked up here must be an Avatar, or the cast throws.
        return (Avatar) findActor(id);
    }

    // by y, so that what stands lower is drawn later
    public static void sortByDepth(Vector v) {
        // Insertion sort: it is stable, so actors on the same y keep their order, and it is near
        // linear when the order barely changes between frames.
        for (int i = 1; i < v.size(); i++) {
            Object o = v.elementAt(i);
            int j = i;
            while (j > 0 && ((GameScreen) v.elementAt(j - 1)).y > ((GameScreen) o).y) {
                v.setElementAt(v.elementAt(j - 1), j);
                j--;
            }
            v.setElementAt(o, j);
        }
    }

    public static void paintEffects(Graphics g) {
        for (int i = 0; i < effects.size(); i++) {
            ((Effect) effects.elementAt(i)).paint(g);
        }
    }

    // sizes the cells for the tiles just set; the background id gives the colour around the room
    public void load(int background) {
        cells = new byte[tiles.length];
        // Four colours repeat: background 5 gives 0x202020.
        backColor = 0x101010 * (background % 4 + 1);
    }

    // leaves the graphics moved by the camera, so that the room is drawn in room pixels
    public void paintBack(Graphics g) {
        GameContext.prepareGraphics(g);
        g.setColor(backColor);
        g.fillRect(0, 0, GameContext.screenWidth, GameContext.screenHeight);
        // The origin stays moved, so what is drawn after this lands in room coordinates.
        g.translate(-Camera.getInstance().x, -Camera.getInstance().y);
        int size = tileSize * Scaling.factor;
        for (int i = 0; i < tiles.length; i++) {
            // Tile i sits at column i % width and row i / width: with width 10, tile 23 is at
            // column 3, row 2.
            tileSprite.drawFrame(tiles[i], i % width * size, i / width * size, 0, 0, g);
        }
    }

    public void paintFront(Graphics g) {
        int i = 0;
        int j = 0;
        // Merges objects and actors by y, relying on each list already being ordered. On equal y
        // the object is drawn first, under the actor.
        while (i < objects.size() || j < actors.size()) {
            GameScreen o = i < objects.size() ? (GameScreen) objects.elementAt(i) : null;
            GameScreen a = j < actors.size() ? (GameScreen) actors.elementAt(j) : null;
            if (a == null || o != null && o.y <= a.y) {
                o.paint(g);
                i++;
            } else {
                a.paint(g);
                j++;
            }
        }
    }

    // keeps the player in view
    public void update() {
        sortByDepth(actors);
        // The player's position is in room pixels, so it is scaled to match the camera.
        Camera.getInstance().centerOn(GameMidlet.player.x * Scaling.factor, GameMidlet.player.y * Scaling.factor);
    }
}
