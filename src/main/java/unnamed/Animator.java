package unnamed;

import java.util.Vector;

// runs calls a number of frames later, and sets the animation frame of the avatars in the room

public final class Animator {

    private Vector calls = new Vector();
    private Vector frames = new Vector();

    public void later(Action call, int frameCount) {
        calls.addElement(call);
        frames.addElement(new Integer(frameCount));
    }

    public void update() {
        // Walks backwards so removing entry i doesn't shift entries still to visit. A call added
        // during a call lands at the end and waits for the next update.
        for (int i = calls.size() - 1; i >= 0; i--) {
            int left = ((Integer) frames.elementAt(i)).intValue() - 1;
            frames.setElementAt(new Integer(left), i);
            // A count of 0 or 1 runs on the next update.
            if (left <= 0) {
                Action call = (Action) calls.elementAt(i);
                calls.removeElementAt(i);
                frames.removeElementAt(i);
                call.execute();
            }
        }
    }

    // the slot is the id of an avatar in the room
    static void trigger(Animator owner, int slot, int frame) {
        // Does nothing if the slot has no actor or the actor isn't an Avatar.
        Item actor = World.findActor(slot);
        if (actor instanceof Avatar) {
            ((Avatar) actor).animation = frame;
        }
    }
}
