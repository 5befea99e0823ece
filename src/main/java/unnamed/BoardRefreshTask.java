package unnamed;

// saves the cursor position and opens the template menu

final class BoardRefreshTask implements Action {

    private Board board;
    private final int index;
    private final String label;

    /**
     * Holds the board and the index and label passed on to the template menu.
     */
    BoardRefreshTask(Board bd, int idx, String lbl) {
        board = bd;
        index = idx;
        label = lbl;
    }

    // remember the current cursor position, then open the template menu
    public final void execute() {
        // The cursor is saved before opening the menu so a later template choice can restore it.
        BuildScreen.setLastX(board.buildScreen, BuildScreen.getCursorX(board.buildScreen));
        BuildScreen.setLastY(board.buildScreen, BuildScreen.getCursorY(board.buildScreen));
        BuildScreen.openTemplateMenu(board.buildScreen, index, label);
    }
}
