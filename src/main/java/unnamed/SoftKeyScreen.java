package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameContext;

// a screen with three soft keys: left and right soft keys and fire press their buttons, and so
// does a tap on the soft key bar

public class SoftKeyScreen extends GameScreen {

    public static final int BAR = 20;
    public ActionButton leftButton;
    public ActionButton centerButton;
    public ActionButton rightButton;
    public SoftKeyScreen previousScreen;

    public void show() {
        if (GameContext.currentScreen != this) {
            // The way back is remembered only on a change of screen, so showing this screen again
            // keeps it.
            previousScreen = GameContext.currentScreen;
        }
        GameContext.currentScreen = this;
    }

    // a screen without motion has nothing to update
    public void update() {
    }

    public void handleInput() {
        // Only a tap in the bottom BAR pixels counts. The press is consumed so that one tap
        // presses once.
        if (GameContext.pointerPressed && GameContext.pointerY >= GameContext.screenHeight - BAR) {
            GameContext.pointerPressed = false;
            // Splits the width into thirds: on a 240 wide screen, x 0-79 is left, 80-159 centre
            // and 160-239 right.
            int third = GameContext.pointerX * 3 / GameContext.screenWidth;
            press(third == 0 ? leftButton : third == 1 ? centerButton : rightButton);
        }
    }

    public void paint(Graphics g) {
        GameContext.prepareGraphics(g);
        int top = GameContext.screenHeight - BAR;
        // The bar colour steps with the theme's low two bits: theme 1 gives 0x302c20.
        g.setColor(0x202020 + (Camera.getInstance().theme & 3) * 0x100c00);
        g.fillRect(0, top, GameContext.screenWidth, BAR);
        if (leftButton != null) {
            GameContext.font.drawString(g, leftButton.label, 2, top + 2, 0);
        }
        if (centerButton != null) {
            GameContext.font.drawString(g, centerButton.label, GameContext.screenWidth / 2, top + 2, 2);
        }
        if (rightButton != null) {
            GameContext.font.drawString(g, rightButton.label, GameContext.screenWidth - 2, top + 2, 1);
        }
    }

    public ActionButton buttonFor(int key) {
        int k = GameContext.keyOf(key);
        // Any key other than the two soft keys and fire gives null.
        return k == -6 ? leftButton : k == -7 ? rightButton : k == 5 ? centerButton : null;
    }

    public void onKey(int key) {
        press(buttonFor(key));
    }

    private void press(ActionButton button) {
        // A slot without a button ignores the press.
        if (button != null) {
            button.action.execute();
        }
    }

    // a screen that gives its buttons no ids takes none
    public void handleAction(int option) {
    }
}
