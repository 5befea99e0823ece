package unnamed;

import main.GameContext;

// the top left corner of the screen in the room, in screen pixels, kept inside the room; the
// theme colours the soft key bar

public final class Camera {

    private static Camera instance;
    public int x;
    public int y;
    public int theme;

    public static Camera getInstance() {
        if (instance == null) {
            instance = new Camera();
        }
        return instance;
    }

    public void centerOn(int cx, int cy) {
        setPosition(cx - GameContext.screenWidth / 2, cy - GameContext.screenHeight / 2);
    }

    public void setPosition(int px, int py) {
        // One tile in screen pixels.
        int room = World.tileSize * Scaling.factor;
        // min before max means a room narrower than the screen pins x at 0. E.g. 20 tiles of 16 at
        // factor 1 on a 240-wide screen allows x from 0 to 80.
        x = Math.max(0, Math.min(px, World.width * room - GameContext.screenWidth));
        // Adding the soft key bar's height lets the bottom row scroll out from under the bar.
        y = Math.max(0, Math.min(py, World.height * room - GameContext.screenHeight + SoftKeyScreen.BAR));
    }

    public void setTheme(int t) {
        theme = t;
    }
}
