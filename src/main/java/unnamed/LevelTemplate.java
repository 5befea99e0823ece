package unnamed;

import java.util.Vector;

// one piece of furniture of the catalog: placement 0 can't be placed, 1 stands on the floor,
// 2 hangs on a wall; footprint holds the cells it blocks, as Points relative to its cell

public final class LevelTemplate {

    public int id;
    public String name;
    public int placement;
    public Vector footprint = new Vector();
    public int blockType;
    public int price;
    public int goldPrice;
    public int imageId;
    /**
     * Shift of the picture from the cell's top left, in room pixels before scaling.
     */
    public int offsetX;
    public int offsetY;
}
