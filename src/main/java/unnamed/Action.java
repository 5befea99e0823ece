package unnamed;

// what a button, a menu entry or a delayed call runs

public interface Action {

    /**
     * Called from key handling and frame updates.
     */
    void execute();
}
