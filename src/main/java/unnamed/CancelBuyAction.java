/*
 * Keeps the build screen it was made for and passes it to BuildScreen.resetStateOf when the
 * placement's Cancel key runs it.
 */
package unnamed;

// gives up placing the item

final class CancelBuyAction implements Action {

    private BuildScreen buildScreen;

    CancelBuyAction(BuildScreen screen) {
        buildScreen = screen;
    }

    public final void execute() {
        BuildScreen.resetStateOf(buildScreen);
    }
}
