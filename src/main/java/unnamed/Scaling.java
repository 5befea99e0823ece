package unnamed;

// pixels per room pixel on this screen

public final class Scaling {

    /**
     * Room pixels times this give screen pixels; 1 draws the room unscaled.
     */
    public static int factor = 1;
}
