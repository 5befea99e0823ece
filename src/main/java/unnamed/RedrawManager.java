package unnamed;

import main.GameMidlet;

// asks the canvas for a new frame

public final class RedrawManager {

    public static void requestRedraw() {
        // repaint only asks for a frame and returns, so the reading thread calls it too.
        GameMidlet.canvas.repaint();
    }
}
