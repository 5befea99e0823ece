/*
 * Holds the game's shared state in static fields and offers the helpers every screen uses. keyOf
 * turns device key codes into keypad digits, and formatPrice builds price text. Each show method
 * replaces the dialog field with a fresh FormDialog whose buttons either run an Action or pass an
 * id to the current screen. GameCanvasBase reads dialog, menu and waiting to route keys and paint,
 * so setting dialog to null is what closes a dialog. prepareGraphics resets the translation and
 * clip so overlays draw in screen coordinates.
 */
package main;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Action;
import unnamed.ActionButton;
import unnamed.Constants;
import unnamed.FormDialog;
import unnamed.GameFont;
import unnamed.SoftKeyScreen;
import unnamed.Handler;
import unnamed.InputField;
import unnamed.KeyDispatcher;
import unnamed.Menu;
import unnamed.PopupQueue;
import unnamed.World;

// what the whole game shares: the screen, its dialog and menu, the fonts, the room, the input,
// and the dialogs every screen opens

public final class GameContext {

    public static SoftKeyScreen currentScreen;
    public static FormDialog dialog;
    public static Menu menu = new Menu();
    public static Menu listView = new Menu();
    public static InputField textInput = new InputField();
    public static GameFont font = new GameFont(0, 0xffffff);
    public static GameFont smallFont = new GameFont(8, 0xffff80);
    public static World background = new World();
    /**
     * Set by GameMidlet at start and again by the canvas when its size changes.
     */
    public static int screenWidth;
    public static int screenHeight;
    public static int offsetX;
    public static int offsetY;
    public static boolean pointerPressed;
    public static int pointerX;
    public static int pointerY;
    public static int loadState;
    public static int gridMenuStyle = 1;
    /**
     * While true, the canvas draws Constants.wait over every frame, and it takes precedence over
     * LoadingScreen.text.
     */
    public static boolean waiting;

    // a keypad digit, 2, 4, 6, 8 and 5 for the arrows and fire, or the soft key's own code
    public static int keyOf(int key) {
        // Digit keys map to 0 to 9, so KEY_NUM5 and FIRE both come out as 5.
        if (key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9) {
            return key - Canvas.KEY_NUM0;
        }
        // The soft key codes pass through before getGameAction is asked, so they never collide
        // with the digits 0 to 9.
        if (key == -6 || key == -7) {
            return key;
        }
        int action = 0;
        try {
            action = GameMidlet.canvas.getGameAction(key);
        } catch (IllegalArgumentException e) {
            return key;
        }
        // Any game action other than the four arrows and fire, such as GAME_A, returns the raw key
        // code.
        return action == Canvas.UP ? 2 : action == Canvas.LEFT ? 4 : action == Canvas.RIGHT ? 6
            : action == Canvas.DOWN ? 8 : action == Canvas.FIRE ? 5 : key;
    }

    public static boolean isKeyPressed(int key) {
        return KeyDispatcher.getInstance().take(key);
    }

    // with both set, the price shows in both currencies; -1 is a currency it can't be had for
    public static String formatPrice(int price, int gold, boolean both) {
        // Example: (50, 3, true) gives "50c/3g", (50, 3, false) gives "50c", (-1, 3, any) gives
        // "3g", and (-1, -1, any) gives an empty string.
        String coins = price == -1 ? "" : price + Constants.coins;
        String golds = gold == -1 ? "" : gold + Constants.gold;
        if (coins.length() > 0 && golds.length() > 0) {
            return both ? coins + "/" + golds : coins;
        }
        return coins + golds;
    }

    /**
     * setup clears the left and right buttons, so they must be assigned after it or they would be
     * lost.
     */
    private static void openDialog(String text, ActionButton left, ActionButton center, ActionButton right) {
        dialog = new FormDialog();
        dialog.setup(null, "", text, center);
        dialog.leftButton = left;
        dialog.rightButton = right;
    }

    public static void showMessage(String text) {
        processMessage(text, new Handler());
    }

    public static void processMessage(String text, Handler handler) {
        openDialog(text, null, new ActionButton(Constants.ok, handler), null);
    }

    public static void showConfirm(String text, int option) {
        // Yes passes option to the current screen's handleAction, and No only closes the dialog.
        openDialog(text, new ActionButton(Constants.yes, option), null, new ActionButton(Constants.no, new Handler()));
    }

    public static void showConfirm(String text, Action action) {
        openDialog(text, new ActionButton(Constants.yes, action), null, new ActionButton(Constants.no, new Handler()));
    }

    public static void showChoices(String text, Vector buttons) {
        // Only the first two buttons are used, as left and right; a vector with fewer than two
        // makes elementAt throw.
        openDialog(text, (ActionButton) buttons.elementAt(0), null, (ActionButton) buttons.elementAt(1));
    }

    // the currency a price is -1 for has no button
    public static void showPurchase(int price, int gold, Action buy, Action buyWithGold, Action cancel) {
        // Example: price 100 and gold -1 give the text "100c", a left button "c 100", no center
        // button and Cancel on the right.
        openDialog(formatPrice(price, gold, true), price == -1 ? null : new ActionButton(Constants.coins + " " + price, buy),
            gold == -1 ? null : new ActionButton(Constants.gold + " " + gold, buyWithGold), new ActionButton(Constants.cancel, cancel));
    }

    public static void showWaiting() {
        waiting = true;
    }

    public static void hideWaiting() {
        waiting = false;
    }

    public static void paintOverlays(Graphics g) {
        prepareGraphics(g);
        PopupQueue.paint(g);
    }

    // undoes the moves and clips of the drawing before
    public static void prepareGraphics(Graphics g) {
        // Translating by the negative of the current translation puts the origin back at the
        // screen's top left.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        g.setClip(0, 0, screenWidth, screenHeight);
    }
}
