/*
 * Keeps the build screen and a category name, so a menu entry can reopen that category's items
 * when chosen.
 */
package unnamed;

// shows the items of one category

final class CategoryAction implements Action {

    private BuildScreen buildScreen;
    private String category;

    CategoryAction(BuildScreen screen, String name) {
        buildScreen = screen;
        category = name;
    }

    public final void execute() {
        BuildScreen.showSearchResults(buildScreen, category);
    }
}
