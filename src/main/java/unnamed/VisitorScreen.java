/*
 * Lists the names in roomVisitors, one 20-pixel row each under a 20-pixel top band, with a
 * highlight that up and down move. The only soft key set here is back, which returns to
 * previousScreen. findVisitor searches the full visitors list by id instead.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameContext;

// the players in one area: visitors holds every player, roomVisitors those of the area shown;
// loadState 2 means the list is loading for openPendingList, reloadPending that the areas changed

public final class VisitorScreen extends SoftKeyScreen {

    public static Vector visitors;
    public static Vector roomVisitors;
    public static int loadState;
    public static boolean reloadPending;
    private static VisitorScreen instance;
    int selected;

    public static VisitorScreen getInstance() {
        if (instance == null) {
            instance = new VisitorScreen();
            instance.rightButton = new ActionButton(Constants.back, 0);
        }
        return instance;
    }

    public static Avatar findVisitor(int id) {
        // An unset visitors list gives null instead of failing.
        for (int i = 0; visitors != null && i < visitors.size(); i++) {
            if (((Avatar) visitors.elementAt(i)).id == id) {
                return (Avatar) visitors.elementAt(i);
            }
        }
        return null;
    }

    public void refresh() {
        selected = 0;
    }

    // the only id here is back
    public void handleAction(int option) {
        previousScreen.show();
    }

    public void onKey(int key) {
        int k = GameContext.keyOf(key);
        // Movement stops at the first and last row, and at either end the key goes on to
        // super.onKey. With no visitors, size() - 1 is -1, so down never moves.
        if (k == 2 && selected > 0) {
            selected--;
        } else if (k == 8 && selected < roomVisitors.size() - 1) {
            selected++;
        } else {
            super.onKey(key);
        }
    }

    public void paint(Graphics g) {
        GameContext.prepareGraphics(g);
        g.setColor(0x183050);
        g.fillRect(0, 0, GameContext.screenWidth, GameContext.screenHeight);
        for (int i = 0; i < roomVisitors.size(); i++) {
            if (i == selected) {
                g.setColor(0x3060a0);
                // Row i spans y 20 + 20i to 40 + 20i: the third visitor (i = 2) fills 60 to 80,
                // with its name drawn at 62.
                g.fillRect(0, 20 + i * 20, GameContext.screenWidth, 20);
            }
            GameContext.font.drawString(g, ((Avatar) roomVisitors.elementAt(i)).name, 8, 22 + i * 20, 0);
        }
        super.paint(g);
    }
}
