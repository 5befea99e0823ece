/*
 * Each settings slot is made on its first request and then kept; slots run 0 to 3, and any other
 * number throws.
 */
package unnamed;

// holds the settings slots

public final class Registry {

    private static Registry instance;
    private Settings[] slots = new Settings[4];

    public static Registry getInstance() {
        if (instance == null) {
            instance = new Registry();
        }
        return instance;
    }

    public Settings getSettings(int slot) {
        if (slots[slot] == null) {
            slots[slot] = new Settings();
        }
        return slots[slot];
    }
}
