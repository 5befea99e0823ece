package unnamed;

import main.GameMidlet;

// goes to the chosen area and into the player's own room

final class EnterRoomAction implements Action {

    public final void execute() {
        // Always uses the local player's id, while visiting uses the host's id.
        MainScreen.getInstance().enterSlot(GameMidlet.player.id, MainScreen.getInstance().chosenSlot);
    }
}
