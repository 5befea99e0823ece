package unnamed;

import main.GameContext;

// asks the server to take the object into storage; its answer removes it

final class RemoveObjectAction implements Action {

    private PlacedObject object;

    RemoveObjectAction(PlacedObject placed) {
        object = placed;
    }

    public final void execute() {
        MessageSender sender = SoundManager.getInstance();
        sender.beginMessage((byte) -80);
        sender.writeShort(object.templateId);
        // Cells, not pixels: x and y are divided by the tile size and sent as one byte each.
        sender.writeByte(object.x / World.tileSize);
        sender.writeByte(object.y / World.tileSize);
        sender.send();
        GameContext.showWaiting();
    }
}
