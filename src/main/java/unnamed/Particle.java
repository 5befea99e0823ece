package unnamed;

// one streak or drifting sprite of a ParticleEffect; positions are in tenths of a pixel

public final class Particle {

    /**
     * In tenths: 125 is 12.5 pixels.
     */
    public int x;
    public int y;
    public int state;
    public int layer;
    public int velocityX;
    public int drift;
    public int phase;
    public int age;

    public Particle(int px, int py) {
        x = px;
        y = py;
    }
}
