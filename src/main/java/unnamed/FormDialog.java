package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameContext;

// a dialog: a title, a text, optional fields and up to three buttons; pressing a button closes it;
// with fields, up and down move the focus and fire edits the focused field

public final class FormDialog extends SoftKeyScreen {

    private static FormDialog instance;
    private InputField[] fields;
    private String title;
    private String text;
    private int focus;

    public static FormDialog getInstance() {
        if (instance == null) {
            instance = new FormDialog();
        }
        return instance;
    }

    // without fields the button is pressed with fire, with fields by the right soft key
    public void setup(InputField[] inputs, String heading, String body, ActionButton button) {
        fields = inputs;
        title = heading;
        text = body;
        focus = 0;
        leftButton = null;
        centerButton = inputs == null ? button : null;
        rightButton = inputs == null ? null : button;
    }

    public void onKey(int key) {
        int k = GameContext.keyOf(key);
        // Up and down wrap around: adding length - 1 steps back. E.g. with 3 fields, up from 0
        // gives (0 + 2) % 3 = 2.
        if (fields != null && (k == 2 || k == 8)) {
            // An empty fields array throws here.
            fields[focus].setFocused(false);
            focus = (focus + (k == 8 ? 1 : fields.length - 1)) % fields.length;
            fields[focus].setFocused(true);
        } else if (fields != null && k == 5) {
            // The text box shows the dialog title as its label.
            fields[focus].edit(title);
        } else {
            // Cleared before super runs the button, so a button that opens a new dialog keeps it
            // open.
            if (buttonFor(key) != null) {
                GameContext.dialog = null;
            }
            super.onKey(key);
        }
    }

    public void paint(Graphics g) {
        GameContext.prepareGraphics(g);
        int w = GameContext.screenWidth - 16;
        int line = GameContext.font.height();
        int y = 40;
        g.setColor(0x203050);
        // The box runs from y 36 down to BAR + 36 pixels above the bottom edge.
        g.fillRect(8, y - 4, w, GameContext.screenHeight - SoftKeyScreen.BAR - 2 * y + 8);
        GameContext.font.drawString(g, title, GameContext.screenWidth / 2, y, 2);
        // the text breaks at spaces to fit the box
        String rest = text;
        while (rest.length() > 0) {
            y += line;
            int end = rest.length();
            // Steps back a word at a time. end never reaches 0, so each line takes at least one
            // word, even one wider than the box, and the loop ends.
            while (GameContext.font.stringWidth(rest.substring(0, end)) > w - 8 && rest.lastIndexOf(' ', end - 1) > 0) {
                end = rest.lastIndexOf(' ', end - 1);
            }
            GameContext.font.drawString(g, rest.substring(0, end), 12, y, 0);
            // trim drops the space the line broke on.
            rest = rest.substring(end).trim();
        }
        for (int i = 0; fields != null && i < fields.length; i++) {
            // Fields are 22 pixels apart, starting below the last line of text.
            fields[i].paint(g, 12, y + line + 4 + i * 22, w - 8);
        }
        // super paints after the box, so the soft keys are drawn over it.
        super.paint(g);
    }
}
