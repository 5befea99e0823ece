package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameContext;
import main.GameMidlet;

// the first screen: the player, the money, and the menu of the room areas

public final class MainScreen extends SoftKeyScreen implements MenuListener, Action {

    /**
     * -1 while no room is being entered; enterSlot sets it to the owner whose room to open.
     */
    public static int pendingRoom = -1;
    public static int coins;
    public static int gold;
    private static MainScreen instance;
    public ActionButton menuButton;
    int chosenSlot;

    public static MainScreen getInstance() {
        if (instance == null) {
            instance = new MainScreen();
        }
        return instance;
    }

    private MainScreen() {
        menuButton = new ActionButton(Constants.menu, this);
        centerButton = menuButton;
        // Exit carries option id 0, handled by handleAction.
        rightButton = new ActionButton(Constants.exit, 0);
    }

    public void execute() {
        openMenu();
    }

    public void openMenu() {
        Vector areas = new Vector();
        for (int i = 0; i < 4; i++) {
            // Option ids 0 to 3, labelled room 1 to room 4.
            areas.addElement(new ActionButton(Constants.room + (i + 1), i));
        }
        GameContext.menu.open(areas, 0);
        // Set after open, which picks the current screen as listener only when it is a
        // MenuListener.
        GameContext.menu.listener = this;
    }

    public void onMenuOption(int slot) {
        chosenSlot = slot;
        BuildScreen.getInstance().onSlotChosen(slot);
    }

    // the only id here is exit
    public void handleAction(int option) {
        GameMidlet.instance.notifyDestroyed();
    }

    // goes to the area, then into the owner's room
    void enterSlot(int owner, int slot) {
        pendingRoom = owner;
        MessageSender sender = SoundManager.getInstance();
        // Sent through the shared SoundManager sender; the wait screen stays until an answer hides
        // it.
        sender.beginMessage((byte) -70);
        sender.writeByte(slot);
        sender.send();
        GameContext.showWaiting();
    }

    // runs the effects and the delayed calls, on this screen and in the rooms
    public void update() {
        // Backwards, so an effect removed during its update does not make the loop skip another.
        for (int i = World.effects.size() - 1; i >= 0; i--) {
            ((Effect) World.effects.elementAt(i)).update();
        }
        World.animator.update();
    }

    public void paint(Graphics g) {
        GameContext.prepareGraphics(g);
        g.setColor(0x183050);
        g.fillRect(0, 0, GameContext.screenWidth, GameContext.screenHeight);
        GameContext.font.drawString(g, GameMidlet.player.name, GameContext.screenWidth / 2, 40, 2);
        GameContext.font.drawString(g, GameContext.formatPrice(coins, gold, true), GameContext.screenWidth / 2, 60, 2);
        World.paintEffects(g);
        GameContext.paintOverlays(g);
        // Drawn last, on top of the effects and overlays.
        super.paint(g);
    }

    public static void resetObjects() {
        World.objects.removeAllElements();
    }

    // one entry an item, under the given id
    public Vector buildEntries(Vector items, int playerId, int option) {
        Vector entries = new Vector();
        for (int i = 0; i < items.size(); i++) {
            entries.addElement(new ActionButton(((TradeItem) items.elementAt(i)).name, option));
        }
        return entries;
    }

    // the button that moves the selected item to the other list
    public ActionButton createTradeButton(Vector items, int option, int count) {
        return new ActionButton(Constants.trade, option);
    }
}
