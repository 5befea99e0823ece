/*
 * The new position is the cursor cell times tileSize; the footprint is stamped and the server told
 * of the move before the object list is re-sorted and the screen's selection and place mode are
 * reset.
 */
package unnamed;

// puts the moved object down on the cursor's cell where canPlace allows, and reports the move

final class MoveObjectAction implements Action {

    private BuildScreen buildScreen;
    private PlacedObject object;

    MoveObjectAction(BuildScreen screen, PlacedObject placed) {
        buildScreen = screen;
        object = placed;
    }

    public final void execute() {
        if (BuildScreen.canPlaceOn(buildScreen, ItemCatalog.findTemplate(object.templateId))) {
            return;
        }
        // Read before the object's coordinates change; its x and y go out as the starting cell.
        Point from = BuildScreen.getPointer(buildScreen);
        object.x = BuildScreen.getCursorX(buildScreen) * World.tileSize;
        object.y = BuildScreen.getCursorY(buildScreen) * World.tileSize;
        if (BuildScreen.checkStackable(object)) {
            // One pixel down still divides to the same cell row, so the cell sent to the server is
            // unchanged.
            object.y++;
        }
        BuildScreen.stampFootprint(object);
        SoundManager.getInstance().sendObjectMove(object.templateId, from.x, from.y, object.x / World.tileSize, object.y / World.tileSize, object.direction);
        World.sortByDepth(World.objects);
        BuildScreen.clearSelection(buildScreen);
        BuildScreen.rebuildPlaceMode(buildScreen);
    }
}
