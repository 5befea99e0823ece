package unnamed;

// lists the players in the chosen area, to visit one

final class ChooseRoomAction implements Action {

    private BuildScreen buildScreen;

    ChooseRoomAction(BuildScreen screen) {
        buildScreen = screen;
    }

    public final void execute() {
        // Acts on the build screen given when the button was made.
        buildScreen.openPendingList();
    }
}
