package unnamed;

import javax.microedition.lcdui.Graphics;

// an effect drawn over the room while it is in World.effects; stopping lets it run out, and reset
// takes it away

public abstract class Effect {

    public boolean stopping;

    /**
     * Also clears stopping, so a reused effect starts fresh. Removing an effect not in the list
     * does nothing.
     */
    public void reset() {
        stopping = false;
        World.effects.removeElement(this);
    }

    public abstract void paint(Graphics gfx);

    public abstract void update();
}
