package unnamed;

import main.GameContext;

// dismisses the dialog that shows a message to the player

public final class Handler implements Action {

    public void execute() {
        // Clears whichever dialog is open at the time, not a particular one.
        GameContext.dialog = null;
    }
}
