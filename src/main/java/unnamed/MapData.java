package unnamed;

import javax.microedition.lcdui.Image;

// the room tile sheet and its version

public final class MapData {

    public short version;
    /**
     * Null until set.
     */
    public Image image;
}
