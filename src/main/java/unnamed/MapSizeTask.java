package unnamed;

import main.GameContext;

// restores the saved cursor position and applies the selected template

final class MapSizeTask implements Action {

    private BuildScreen state;
    private final int index;

    MapSizeTask(BuildScreen scr, int idx) {
        state = scr;
        index = idx;
    }

    public final void execute() {
        // if we have a saved position, restore cursor and scroll
        if (BuildScreen.getLastX(state) != -1) {
            BuildScreen.setCursorX(state, BuildScreen.getLastX(state));
            BuildScreen.setCursorY(state, BuildScreen.getLastY(state));
            GameContext.currentScreen.viewX = BuildScreen.getLastX(state) * World.tileSize;
            GameContext.currentScreen.viewY = BuildScreen.getLastY(state) * World.tileSize;
            // The camera works in scaled pixels, so the view offset is multiplied by the canvas
            // scale.
            Camera.getInstance().setPosition(
                GameContext.currentScreen.viewX * Scaling.factor,
                GameContext.currentScreen.viewY * Scaling.factor
            );
        }

        BuildScreen.setSelectedTemplate(state, index);

        // Templates below the walk limit select object 1 and the rest select object 0.
        if (BuildScreen.getSelectedTemplate(state) < BuildScreen.getWalkLimit()) {
            BuildScreen.setSelectedObject(state, 1);
        } else {
            BuildScreen.setSelectedObject(state, 0);
        }
    }
}
