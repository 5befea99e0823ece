package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameContext;

// a soft key, dialog button or menu entry: it runs its Action, or hands its id on; pressed, the id
// goes to the current screen's handleAction, and chosen in a menu, to the menu's listener

public class ActionButton implements Action {

    public String label;
    public Action action;
    /**
     * -1 means no id; only the int constructor sets one.
     */
    public int id = -1;

    public ActionButton(String text, int option) {
        label = text;
        id = option;
        // The button is its own action, so pressing it hands the id to the current screen's
        // handleAction.
        action = this;
    }

    public ActionButton(String text, Action act) {
        label = text;
        action = act;
    }

    public void execute() {
        GameContext.currentScreen.handleAction(id);
    }

    // draws the entry in a menu cell
    public void paint(Graphics g, int x, int y, int w, int h) {
        GameContext.font.drawString(g, label, x + 4, y + 2, 0);
    }
}
