package unnamed;

// starts placing the chosen item: it follows the cursor, select picks the cell, the right soft key
// gives up

final class Board implements Action {

    BuildScreen buildScreen;
    private int index;
    private String label;

    Board(BuildScreen screen, int templateIndex, String category) {
        buildScreen = screen;
        index = templateIndex;
        label = category;
    }

    public final void execute() {
        BuildScreen.setEditing(buildScreen, true);
        BuildScreen.setPlacing(buildScreen, true);
        BuildScreen.setSelectedTemplate(buildScreen, index);
        BuildScreen.refreshCursorOf(buildScreen);
        // The left key is cleared so only select and the right key act while placing.
        buildScreen.leftButton = null;
        // Select passes this board's template index and category on; the right key gives up
        // placing on the same screen.
        buildScreen.centerButton = new ActionButton(Constants.select, new BoardRefreshTask(this, index, label));
        buildScreen.rightButton = new ActionButton(Constants.cancel, new CancelBuyAction(buildScreen));
    }
}
