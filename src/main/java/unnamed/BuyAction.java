/*
 * Frames one buy message holding the template id, the cursor cell and a currency byte, then shows
 * the category's items again. currency stays 0 here, and BuyWithGoldAction sets it to 1.
 */
package unnamed;

// buys the item for the cursor's cell with coins, then shows its category again

class BuyAction implements Action {

    private BuildScreen buildScreen;
    private LevelTemplate template;
    private String category;
    int currency;

    BuyAction(BuildScreen screen, LevelTemplate tpl, String label) {
        buildScreen = screen;
        template = tpl;
        category = label;
    }

    public final void execute() {
        MessageSender sender = SoundManager.getInstance();
        sender.beginMessage((byte) -79);
        sender.writeShort(template.id);
        sender.writeByte(BuildScreen.getCursorX(buildScreen));
        sender.writeByte(BuildScreen.getCursorY(buildScreen));
        sender.writeByte(currency);
        sender.send();
        BuildScreen.showSearchResults(buildScreen, category);
    }
}
