package unnamed;

// an actor whose position the server moves

public interface MovingEntity {

    /**
     * Message 8 passes two shorts, x then y.
     */
    void setPosition(int px, int py);

    void stopMoving();
}
