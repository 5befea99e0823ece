package unnamed;

// closing a category's items goes back to the categories

final class SearchCloseListener implements Action {

    private BuildScreen buildScreen;

    SearchCloseListener(BuildScreen screen) {
        buildScreen = screen;
    }

    public final void execute() {
        // Goes through the static helper with the screen this listener was built for.
        BuildScreen.showNameList(buildScreen);
    }
}
