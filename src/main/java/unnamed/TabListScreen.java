/*
 * Shows one Vector per tab through the shared GameContext.listView and keeps the tab and entry in
 * static fields, which handleAction sends to the server as message -88 before it waits for the
 * answer. Key codes 4 and 6 switch tabs, 2 and 8 move within the list, and any other key goes to
 * the soft keys.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameContext;

// lists under tabs: left and right change the tab, up and down the entry in GameContext.listView;
// a button press closes it unless keepOpen is set

public final class TabListScreen extends SoftKeyScreen {

    public static int selectedTab;
    public static int selectedIndex;
    private static TabListScreen instance;
    public boolean keepOpen;
    public Vector[] tabItems;
    private String[] titles;

    public static TabListScreen getInstance() {
        if (instance == null) {
            instance = new TabListScreen();
        }
        return instance;
    }

    // the third argument would give the tabs icons; these tabs have none
    public void setTabs(String[] tabTitles, Vector[] items, Object icons) {
        titles = tabTitles;
        tabItems = items;
        // A new set of tabs always opens on tab 0, entry 0.
        selectedTab = 0;
        selectTab();
    }

    public void setButton(ActionButton button, int i) {
        if (i == 0) {
            leftButton = button;
        } else {
            rightButton = button;
        }
    }

    public void selectTab() {
        // Opening another tab puts the view at entry 0, and selectedIndex is reset to match it.
        GameContext.listView.open(tabItems[selectedTab], 0);
        selectedIndex = 0;
    }

    public void selectIndex() {
        GameContext.listView.setSelectedIndex(selectedIndex);
    }

    public void close() {
        // Acts only while this screen is current, so a second close does nothing.
        if (GameContext.currentScreen == this) {
            previousScreen.show();
        }
    }

    // the trade button's id: the server moves the selected item to the other list
    public void handleAction(int option) {
        MessageSender sender = SoundManager.getInstance();
        // The body is the tab as a byte, then the entry as a short.
        sender.beginMessage((byte) -88);
        sender.writeByte(selectedTab);
        sender.writeShort(selectedIndex);
        sender.send();
        GameContext.showWaiting();
    }

    public void onKey(int key) {
        int k = GameContext.keyOf(key);
        if (k == 4 || k == 6) {
            // 1 - selectedTab only ever gives 0 or 1, from either key.
            selectedTab = 1 - selectedTab;
            selectTab();
        } else if (k == 2 || k == 8) {
            GameContext.listView.onKey(key);
            // The index is read back after the view has moved, so the index sent is the one
            // highlighted.
            selectedIndex = GameContext.listView.selected;
        } else {
            if (!keepOpen && buttonFor(key) != null) {
                close();
            }
            super.onKey(key);
        }
    }

    public void paint(Graphics g) {
        GameContext.prepareGraphics(g);
        g.setColor(0x183050);
        g.fillRect(0, 0, GameContext.screenWidth, GameContext.screenHeight);
        for (int i = 0; i < titles.length; i++) {
            // Tabs share the width evenly: 240 pixels and two tabs give two 120-pixel tabs, with
            // titles placed at x 60 and 180.
            int w = GameContext.screenWidth / titles.length;
            g.setColor(i == selectedTab ? 0x3060a0 : 0x102040);
            g.fillRect(i * w, 0, w, 20);
            GameContext.font.drawString(g, titles[i], i * w + w / 2, 2, 2);
        }
        if (tabItems[selectedTab].size() > 0) {
            GameContext.listView.paint(g);
        }
        super.paint(g);
    }
}
