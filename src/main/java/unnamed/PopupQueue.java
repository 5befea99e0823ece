package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameContext;

// the last lines said in the room, shown at the top of the screen

public final class PopupQueue {

    static Vector lines = new Vector();

    public static void add(String line) {
        lines.addElement(line);
        // Keeps the four newest lines, dropping the oldest.
        if (lines.size() > 4) {
            lines.removeElementAt(0);
        }
    }

    public static void clear() {
        lines.removeAllElements();
    }

    public static void paint(Graphics g) {
        for (int i = 0; i < lines.size(); i++) {
            // 14 pixels a line from the top left corner.
            GameContext.smallFont.drawString(g, (String) lines.elementAt(i), 2, 2 + i * 14, 0);
        }
    }
}
