/*
 * Action that, on execute, returns a BuildScreen to a cursor position saved earlier, if there is
 * one, then records the chosen template and picks the selected object from it.
 */
package unnamed;

import main.GameContext;

// restores the saved cursor position and applies the selected template

final class MapSizeTask implements Action {

    private BuildScreen screen;
    private final int index;

    MapSizeTask(BuildScreen scr, int idx) {
        screen = scr;
        index = idx;
    }

    public final void execute() {
        // if we have a saved position, restore cursor and scroll
        if (BuildScreen.getLastX(screen) != -1) {
            BuildScreen.setCursorX(screen, BuildScreen.getLastX(screen));
            BuildScreen.setCursorY(screen, BuildScreen.getLastY(screen));
            // The view is in pixels, tile index times tile size; with a last X of 3 and a tile
            // size of 16, viewX becomes 48, and the camera gets that value times Scaling.factor.
            GameContext.currentScreen.viewX = BuildScreen.getLastX(screen) * World.tileSize;
            GameContext.currentScreen.viewY = BuildScreen.getLastY(screen) * World.tileSize;
            Camera.getInstance().setPosition(
                GameContext.currentScreen.viewX * Scaling.factor,
                GameContext.currentScreen.viewY * Scaling.factor
            );
        }

        BuildScreen.setSelectedTemplate(screen, index);

        // Templates below the walk limit select object 1, all others object 0.
        if (BuildScreen.getSelectedTemplate(screen) < BuildScreen.getWalkLimit()) {
            BuildScreen.setSelectedObject(screen, 1);
        } else {
            BuildScreen.setSelectedObject(screen, 0);
        }
    }
}
