package unnamed;

// closes the list and goes into the selected player's room

final class CloseVisitorsAction implements Action {

    public final void execute() {
        VisitorScreen list = VisitorScreen.getInstance();
        // Uses the list's selection, so the list must not be empty.
        Avatar host = (Avatar) VisitorScreen.roomVisitors.elementAt(list.selected);
        // Goes back to the previous screen first, then enters the host's room.
        list.previousScreen.show();
        MainScreen.getInstance().enterSlot(host.id, host.roomSlot);
    }
}
