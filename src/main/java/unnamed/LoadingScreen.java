/*
 * Builds picture paths from the open pack folder and keeps the loading line, asking for a redraw
 * whenever that line changes.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

// loads pictures from an image pack, and shows a line while something loads

public final class LoadingScreen {

    static String text;
    private static String pack = "/";

    public static void openPack(String name) {
        pack = "/" + name + "/";
    }

    /**
     * With pack "/a/" and name "b" the path is "/a/b.png"; a missing file prints its trace and
     * gives null, so callers must check.
     */
    public static Image getImage(String name) {
        try {
            return Image.createImage(pack + name + ".png");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void closePack() {
        pack = "/";
    }

    public static void show(String line) {
        text = line;
        RedrawManager.requestRedraw();
    }

    public static void hide() {
        text = null;
    }
}
