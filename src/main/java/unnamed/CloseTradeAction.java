package unnamed;

import java.util.Vector;

import main.GameContext;

// ends trading and offers what else the storage dialog leads to

final class CloseTradeAction implements Action {

    public final void execute() {
        BuildScreen room = BuildScreen.getInstance();
        room.clearLists();
        Vector options = new Vector();
        // Ids 14 and 15 reach the build screen, which is set as the menu's listener below.
        options.addElement(new ActionButton(Constants.resetRoom, 14));
        options.addElement(new ActionButton(Constants.formTitle, 15));
        GameContext.menu.open(options, 0);
        GameContext.menu.listener = room;
    }
}
