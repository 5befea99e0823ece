package unnamed;

// the size of one item picture

public final class ItemInfo {

    /**
     * In picture pixels before scaling; drawItem multiplies both by Scaling.factor.
     */
    public int width;
    public int height;
}
