/*
 * Lays the entries out as one column as wide as the widest label, or as a grid of fixed cells,
 * centred above the soft key bar. Keys move selected by one cell or one row, and choosing hands
 * the entry to listener as its id or runs the entry's own action. Paint scrolls so the selected
 * row stays in view, and under a grid it shows the selected label.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameContext;

// a list or grid of entries over the screen: the keys move the selection, fire or the left soft key
// chooses, the right soft key closes it and runs dismissListener

public final class Menu {

    /**
     * Shared by all menus and cleared by every open, so a caller must set it after opening.
     */
    public static Action dismissListener;
    public boolean visible;
    public int x;
    public int y;
    public int width;
    public int height;
    public int selected;
    public MenuListener listener;
    Vector items;
    private int columns;
    private int cellW;
    private int cellH;
    private int top;

    public void open(Vector entries, int style) {
        open(entries, style, 0, 0);
    }

    public void open(Vector entries, int style, int w, int h) {
        items = entries;
        selected = 0;
        top = 0;
        dismissListener = null;
        if (GameContext.currentScreen instanceof MenuListener) {
            listener = (MenuListener) GameContext.currentScreen;
        }
        columns = 1;
        cellW = w;
        cellH = h;
        if (style == GameContext.gridMenuStyle) {
            // Example: screen width 176 and cells 40 wide give 172 / 40 = 4 columns; the max keeps
            // one column even when a cell is wider than the screen.
            columns = Math.max(1, (GameContext.screenWidth - 4) / w);
        } else {
            cellH = GameContext.font.height() + 4;
            for (int i = 0; i < entries.size(); i++) {
                cellW = Math.max(cellW, GameContext.font.stringWidth(((ActionButton) entries.elementAt(i)).label) + 8);
            }
        }
        // Rows round up, so 10 entries in 4 columns need 3; the height keeps only as many whole
        // rows as fit above the bar less 20 pixels, and the rest scroll.
        int rows = (entries.size() + columns - 1) / columns;
        width = Math.min(columns * cellW, GameContext.screenWidth);
        height = Math.min(rows, (GameContext.screenHeight - SoftKeyScreen.BAR - 20) / cellH) * cellH;
        x = (GameContext.screenWidth - width) / 2;
        y = (GameContext.screenHeight - SoftKeyScreen.BAR - height) / 2;
        visible = true;
    }

    public void setSelectedIndex(int index) {
        selected = index;
    }

    public void onKey(int key) {
        int k = GameContext.keyOf(key);
        int step = k == 2 ? -columns : k == 8 ? columns : k == 4 ? -1 : k == 6 ? 1 : 0;
        // A move that would leave the list does nothing; a step of 1 from the last column goes on
        // to the first cell of the next row.
        if (step != 0 && selected + step >= 0 && selected + step < items.size()) {
            selected += step;
        } else if (k == 5 || k == -6) {
            visible = false;
            dismissListener = null;
            // An entry that is its own action carries an option id for listener; any other entry
            // runs its action. The menu is hidden first so the chosen code may open another.
            ActionButton entry = (ActionButton) items.elementAt(selected);
            if (entry.action == entry) {
                listener.onMenuOption(entry.id);
            } else {
                entry.action.execute();
            }
        } else if (k == -7) {
            visible = false;
            // The field is cleared before the call so the action may set a new dismissListener for
            // a menu it opens.
            Action dismiss = dismissListener;
            dismissListener = null;
            if (dismiss != null) {
                dismiss.execute();
            }
        }
    }

    public void paint(Graphics g) {
        int rows = height / cellH;
        int row = selected / columns;
        // Scrolls the least needed: with 3 visible rows and the selection in row 5, top becomes 3.
        if (row < top) {
            top = row;
        } else if (row >= top + rows) {
            top = row - rows + 1;
        }
        g.setColor(0x102040);
        g.fillRect(x - 2, y - 2, width + 4, height + 4);
        g.setClip(x, y, width, height);
        for (int i = top * columns; i < items.size() && i < (top + rows) * columns; i++) {
            int cx = x + i % columns * cellW;
            int cy = y + (i / columns - top) * cellH;
            if (i == selected) {
                g.setColor(0x3060a0);
                g.fillRect(cx, cy, cellW, cellH);
            }
            ((ActionButton) items.elementAt(i)).paint(g, cx, cy, cellW, cellH);
        }
        GameContext.prepareGraphics(g);
        // An empty list has no entry to read, so the label stays empty and nothing is drawn under
        // the grid.
        String label = items.size() > 0 ? ((ActionButton) items.elementAt(selected)).label : "";
        if (columns > 1 && label.length() > 0) {
            GameContext.font.drawString(g, label, GameContext.screenWidth / 2, y + height + 2, 2);
        }
    }
}
