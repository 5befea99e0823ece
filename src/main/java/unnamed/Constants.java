/*
 * Plain static strings read directly by the screens and dialogs. coins and gold serve both as
 * suffixes in formatPrice and as button prefixes in showPurchase.
 */
package unnamed;

// the texts the player reads, and the names of packs and resources

public final class Constants {

    public static String placeTile = "Place";
    public static String ok = "OK";
    public static String menu = "Menu";
    public static String select = "Select";
    public static String cancel = "Cancel";
    public static String back = "Back";
    public static String exit = "Exit";
    public static String yes = "Yes";
    public static String no = "No";
    public static String chat = "Chat";
    /**
     * The label is "Move", the same text as move.
     */
    public static String trade = "Move";
    public static String room = "Room area ";
    /**
     * Appended to amounts, so 50 coins show as "50c".
     */
    public static String coins = "c";
    public static String gold = "g";
    public static String wait = "Please wait...";
    public static String connectionLost = "Connection to the server lost";
    public static String cannotPlace = "You can't place that here.";
    public static String alreadyPlaced = "There is one here already.";
    public static String needsWall = "That goes on a wall.";
    public static String noObjectHere = "There is no object here.";
    public static String noVisitors = "Nobody is in this area.";
    public static String storage = "Storage";
    public static String tradeOffer = "Trade offer";
    public static String editRoom = "Edit room";
    public static String players = "Players";
    public static String renameRoom = "Rename room";
    public static String roomName = "Room name";
    public static String more = "More";
    public static String furniture = "Furniture";
    public static String floorTiles = "Floor tiles";
    public static String arrange = "Arrange";
    public static String move = "Move";
    public static String rotate = "Rotate";
    public static String remove = "Remove";
    public static String putDown = "Put down";
    public static String enterRoom = "Enter";
    public static String chooseRoom = "Choose";
    public static String confirmRemove = "Put this object into storage?";
    /**
     * Also the label of the menu entry with id 14 in CloseTradeAction.
     */
    public static String resetRoom = "Reset room";
    public static String confirmReset = "Move all objects of the room into storage?";
    /**
     * Also the label of the menu entry with id 15 in CloseTradeAction.
     */
    public static String formTitle = "Send money";
    public static String formText = "Player id, coins, gold:";
    public static String loadingText = "Loading...";
    public static String imagePack = "img";
    public static String resourceKey = "hostKey";
    public static String resourceTag = "netData";

    /**
     * Has no trailing slash.
     */
    public static String getBasePath() {
        return "/res";
    }
}
