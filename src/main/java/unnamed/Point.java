package unnamed;

// a cell or an offset, with the id of what stands there

public final class Point {

    public int x;
    public int y;
    /**
     * 0 unless the three-argument constructor sets it.
     */
    public int id;

    public Point(int px, int py) {
        x = px;
        y = py;
    }

    public Point(int px, int py, int pid) {
        this(px, py);
        id = pid;
    }
}
