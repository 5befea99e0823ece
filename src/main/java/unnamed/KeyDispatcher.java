package unnamed;

import main.GameContext;

// keeps the keypad keys pressed on a screen until its next input step reads them

public final class KeyDispatcher {

    private static KeyDispatcher instance;
    /**
     * One flag per keypad digit, 0 to 9.
     */
    private boolean[] pressed = new boolean[10];

    public static KeyDispatcher getInstance() {
        if (instance == null) {
            instance = new KeyDispatcher();
        }
        return instance;
    }

    public void dispatch(int key, SoftKeyScreen screen) {
        int k = GameContext.keyOf(key);
        // Non-digit keys, and keys sent for a screen other than the current one, are dropped.
        if (k >= 0 && k < 10 && screen == GameContext.currentScreen) {
            pressed[k] = true;
        }
    }

    // true once for each press of the key: 2 up, 4 left, 6 right, 8 down
    public boolean take(int k) {
        // Clears the flag, so several presses before one read count once.
        boolean was = pressed[k];
        pressed[k] = false;
        return was;
    }
}
