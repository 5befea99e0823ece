package unnamed;

// an actor in a room

public abstract class Item extends GameScreen {

    // javax.microedition.lcdui.game.Sprite.TRANS_MIRROR
    public static int mirrorTransform = 2;
    public int id;
    /**
     * Starts empty rather than null, so a name can be drawn before one is set.
     */
    public String name = "";
    public int soundId;
}
