package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;

import main.GameContext;
import main.GameMidlet;

// a line of text the player types in the phone's text box; the mode is the text box's constraint
// (2 is numeric); on OK, an id of 0 or more goes to the current screen's handleAction

public final class InputField implements CommandListener {

    /**
     * Starts empty and is only ever replaced by the text box's string, so getText callers can test
     * its length.
     */
    private String text = "";
    private int mode;
    private int option;
    private boolean focused;
    private TextBox box;

    public void open(String label, int id, int inputMode) {
        option = id;
        // A negative id keeps the previous text, so reopening a form field edits what is already
        // there.
        if (id >= 0) {
            text = "";
        }
        // Limited to 64 characters. TextBox throws IllegalArgumentException if the existing text
        // breaks that limit or the constraint.
        box = new TextBox(label, text, 64, inputMode);
        box.addCommand(new Command(Constants.ok, Command.OK, 1));
        box.addCommand(new Command(Constants.cancel, Command.CANCEL, 1));
        box.setCommandListener(this);
        // The text box replaces the canvas while the frame thread keeps running.
        Display.getDisplay(GameMidlet.instance).setCurrent(box);
    }

    public void commandAction(Command c, Displayable d) {
        // The canvas comes back on both OK and Cancel; Cancel keeps the old text.
        Display.getDisplay(GameMidlet.instance).setCurrent(GameMidlet.canvas);
        if (c.getCommandType() == Command.OK) {
            text = box.getString();
            if (option >= 0) {
                GameContext.currentScreen.handleAction(option);
            }
        }
    }

    public String getText() {
        return text;
    }

    public void setInputMode(int inputMode) {
        // Only edit uses this mode; open takes its mode as an argument.
        mode = inputMode;
    }

    public void setFocused(boolean on) {
        focused = on;
    }

    // a field of a form opens in its own mode
    void edit(String label) {
        // -1 keeps the text and sends no action on OK.
        open(label, -1, mode);
    }

    void paint(Graphics g, int x, int y, int w) {
        g.setColor(focused ? 0xffff00 : 0x808080);
        g.drawRect(x, y, w, 18);
        GameContext.font.drawString(g, text, x + 3, y + 2, 0);
    }
}
