package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Field;
import javax.imageio.ImageIO;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import main.GameContext;
import main.GameMidlet;

// enterRoom runs first, in a room no test changed yet
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoomTest {

    /**
     * Keeps the second player's stream referenced after the visitors test ends.
     */
    static DataOutputStream visitor;

    /**
     * Saves an avatarTileMap record made of a version short, the short 3, and a PNG 24 wide and 24
     * × frames tall, which Sprite cuts into exactly that many frames. BuildScreen.instance is
     * cleared, so the screen built so far is dropped.
     */
    static void cacheSheet(int version, int frames) throws Exception {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(record);
        d.writeShort(version);
        d.writeShort(3);
        ImageIO.write(new BufferedImage(24, 24 * frames, BufferedImage.TYPE_INT_RGB), "png", d);
        MathUtil.saveRecord("avatarTileMap", record.toByteArray());
        BuildScreen.instance = null;
    }

    @Test
    public void enterRoomDrawsEntranceAnchorObjectsAndUsesTheCachedSheetOfItsVersion() throws Exception {
        Client.ownRoom();
        // When an owner enters a room whose name is empty, the server sends message 20, which
        // shows as a TextBox; typing 7 and pressing OK answers it.
        Client.until(() -> Display.getDisplay(GameMidlet.instance).getCurrent() instanceof TextBox);
        Client.on(() -> {
            ((TextBox) Display.getDisplay(GameMidlet.instance).getCurrent()).setString("7");
            GameContext.textInput.commandAction(new Command("", Command.OK, 1), null);
        });
        // In the 10-wide room, indices 94 and 95 are row 9, columns 4 and 5, the two door tiles
        // (7) the server puts in the bottom row; 21 marks them as entrance.
        assertEquals(21, World.cells[94]);
        assertEquals(21, World.cells[95]);
        // x 120 is 5 × 24, the border between the two door columns.
        assertEquals(120, GameMidlet.player.x);
        assertEquals(210, GameMidlet.player.y);
        boolean giftPlaced = false;
        for (int i = 0; i < World.objects.size(); i++) {
            PlacedObject o = (PlacedObject) World.objects.elementAt(i);
            // The server sends the gift, template 8, at cell (0, 0) on the wall row; the check
            // expects it in column 0, row 1.
            giftPlaced |= o.templateId == 8 && o.x == 0 && o.y / 24 == 1;
        }
        assertTrue(giftPlaced);
        cacheSheet(1, 2);
        Client.ownRoom();
        // The room now has a name, so no TextBox appears and the canvas stays current. The cached
        // version 1 equals the map version the server sends, so the two-frame cached sheet is
        // used.
        assertSame(GameMidlet.canvas, Display.getDisplay(GameMidlet.instance).getCurrent());
        assertEquals(2, World.tileSprite.frameCount);
        cacheSheet(0, 2);
        Client.ownRoom();
        // A version 0 record doesn't match, and the server's own sheet of eight stacked 24×24
        // tiles gives 8 frames.
        assertEquals(8, World.tileSprite.frameCount);
        MathUtil.saveRecord("avatarTileMap", new byte[] {0, 1, 0, 3});
        BuildScreen.instance = null;
        Client.ownRoom();
        assertEquals(8, World.tileSprite.frameCount);
    }

    @Test
    public void visitorsOfAnAreaAreListedAndSelectingOneEntersItsRoom() throws Exception {
        visitor = Client.other(-70, (byte) 2);
        BuildScreen room = Client.ownRoom();
        // No player has chosen area 3, and a dialog is expected there instead of the list.
        Client.on(() -> room.onSlotChosen(3));
        Client.until(() -> GameContext.dialog != null);
        Client.on(() -> room.onSlotChosen(2));
        Client.until(() -> GameContext.currentScreen == VisitorScreen.getInstance());
        assertEquals(1, VisitorScreen.roomVisitors.size());
        Client.on(() -> VisitorScreen.getInstance().centerButton.action.execute());
        Client.until(() -> GameContext.currentScreen == room && GameMidlet.player.roomSlot == 2);
        Client.on(() -> room.handleAction(2));
        assertEquals(1, GameContext.menu.items.size());
    }

    @Test
    public void playerWalksOverFreeCellsAndSaysNonEmptyLines() throws Exception {
        BuildScreen room = Client.ownRoom();
        Client.on(() -> {
            room.handleAction(4);
            // Forty steps up outrun the room's height. The walk ends at y 24, the top of row 1,
            // because row 0 holds wall tiles (tile 3, which is not below the limit 3).
            for (int i = 0; i < 40; i++) {
                KeyDispatcher.getInstance().dispatch(Canvas.KEY_NUM2, room);
                room.handleInput();
            }
            // A line of one space must not be said. The server sends hello back to the whole room,
            // sender included, shown as name: hello.
            room.submitChat(" ");
            room.submitChat("hello");
        });
        assertEquals(24, GameMidlet.player.y);
        Client.until(() -> PopupQueue.lines.contains(GameMidlet.player.name + ": hello"));
        assertFalse(PopupQueue.lines.contains(GameMidlet.player.name + ":  "));
    }

    @Test
    public void floorTilesArePaintedPaidForAndRolledBack() throws Exception {
        BuildScreen room = Client.ownRoom();
        short before = World.tiles[85];
        Client.on(() -> room.onMenuOption(7));
        Client.until(() -> GameContext.menu.visible);
        Client.on(() -> {
            int[] keys = {Canvas.KEY_NUM2, Canvas.KEY_NUM4, Canvas.KEY_NUM6, Canvas.KEY_NUM8};
            for (int k = 0; k < 4; k++) {
                // k / 2 * 9 puts the cursor at (0, 0) for up and left, and at (9, 9) for right and
                // down, so each key presses against an edge of the 10 × 10 grid.
                cursor(room, k / 2 * 9, k / 2 * 9);
                KeyDispatcher.getInstance().dispatch(keys[k], room);
                room.handleInput();
            }
            GameContext.pointerY = 270;
            GameContext.pointerPressed = true;
            room.handleInput();
        });
        assertEquals(9 * 24 + 12, GameMidlet.player.y);
        Client.on(() -> {
            // Cell (5, 8) is index 8 × 10 + 5 = 85.
            cursor(room, 5, 8);
            room.handleAction(1);
        });
        assertFalse(GameContext.waiting);
        assertSame(MainScreen.getInstance().menuButton, room.centerButton);
        int coins = MainScreen.coins;
        Client.on(() -> {
            // Tile 3 is wall (3 is not below the limit 3), so it must not land on floor cell 85.
            // That cell stays 0 and a dialog shows.
            new MapSizeTask(room, 3).execute();
            room.handleAction(0);
        });
        assertNotNull(GameContext.dialog);
        assertEquals(0, World.tiles[85]);
        Client.on(() -> {
            new MapSizeTask(room, 2).execute();
            room.handleAction(0);
            room.handleAction(1);
        });
        // 25 is the server's coin price for tile 2.
        Client.until(() -> MainScreen.coins == coins - 25);
        assertEquals(2, World.tiles[85]);
        Client.on(() -> {
            World.tiles[85] = 1;
            // The codes follow the server's tile answer: 2 is a refusal, and 0 means too few
            // coins, with an offer to pay in gold. After both, the cell must hold its value from
            // before the test, and the dialog's left button has id 50.
            room.onLoadFailed((short) 2, "no");
            room.onMenuOption(7);
            room.onLoadFailed((short) 0, "gold?");
        });
        assertEquals(before, World.tiles[85]);
        assertEquals(50, GameContext.dialog.leftButton.id);
    }

    static void cursor(BuildScreen room, int x, int y) {
        GameContext.dialog = null;
        BuildScreen.setCursorX(room, x);
        BuildScreen.setCursorY(room, y);
    }

    // Picture 6 hangs on a wall, Long table 4 covers two cells
    @Test
    public void furnitureGoesOnFreeCellsAndWallsOnceAndIsBought() throws Exception {
        BuildScreen room = Client.ownRoom();
        int objects = World.objects.size();
        Client.on(() -> {
            cursor(room, 5, 1);
            BuildScreen.openTemplateMenu(room, 5, "Walls");
            GameContext.dialog.leftButton.action.execute();
        });
        Client.until(() -> World.objects.size() == objects + 1);
        // Each row is openTemplateMenu's first argument, then the cursor's x and y. Each must give
        // a dialog with a centre button rather than a purchase.
        int[][] refused = {{5, 5, 1}, {5, 5, 4}, {0, 5, 0}, {3, 0, 1}};
        for (int[] c : refused) {
            Client.on(() -> {
                cursor(room, c[1], c[2]);
                BuildScreen.openTemplateMenu(room, c[0], "");
            });
            assertNotNull(GameContext.dialog.centerButton);
        }
        Client.on(() -> {
            cursor(room, 2, 5);
            BuildScreen.openTemplateMenu(room, 3, "Tables");
            // The same two-cell table is bought twice at the same cell; the count ends at objects
            // + 2, which is the picture and one table.
            new BuyWithGoldAction(room, ItemCatalog.findTemplate(4), "Tables").execute();
            new BuyWithGoldAction(room, ItemCatalog.findTemplate(4), "Tables").execute();
        });
        Client.until(() -> GameContext.dialog != null && GameContext.dialog.leftButton == null);
        assertEquals(objects + 2, World.objects.size());
    }

    static PlacedObject at(int cellX, int cellY) {
        for (int i = 0; i < World.objects.size(); i++) {
            PlacedObject o = (PlacedObject) World.objects.elementAt(i);
            if (o.x / 24 == cellX && o.y / 24 == cellY) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void objectsAreRotatedMovedWhereAllowedAndRemoved() throws Exception {
        BuildScreen room = Client.ownRoom();
        Client.on(() -> {
            // Two adds at pixel (144, 144), which is cell (6, 6) and index 6 × 10 + 6 = 66, then
            // one remove; the cell must not be free (80) afterwards.
            room.addObject(new PlacedObject(1, 144, 144, 0));
            room.addObject(new PlacedObject(1, 144, 144, 0));
            room.removeObject(new PlacedObject(1, 6, 6, 0));
            cursor(room, 2, 2);
            new BuyAction(room, ItemCatalog.findTemplate(1), "Chairs").execute();
        });
        assertNotEquals(80, World.cells[66]);
        Client.until(() -> at(2, 2) != null);
        PlacedObject stool = at(2, 2);
        Client.on(() -> {
            room.onMenuOption(8);
            cursor(room, 2, 2);
            room.onMenuOption(12);
            room.onMenuOption(11);
            // (2, 0) is on the wall row; the stool ends at x 72, column 3, which shows that only
            // the move to (3, 2) was kept.
            cursor(room, 2, 0);
            room.centerButton.action.execute();
            cursor(room, 3, 2);
            room.centerButton.action.execute();
            cursor(room, 7, 7);
            room.onMenuOption(13);
        });
        assertEquals(2, stool.direction);
        assertEquals(72, stool.x);
        assertNotNull(GameContext.dialog.centerButton);
        Client.on(() -> {
            cursor(room, 3, 2);
            room.onMenuOption(13);
            // Confirming removal at (3, 2) makes the server move the stool into storage and tell
            // the room, so it leaves World.objects.
            GameContext.dialog.leftButton.action.execute();
        });
        Client.until(() -> !World.objects.contains(stool));
    }

    @Test
    public void storageMovesItemsAndLeadsToResetAndForm() throws Exception {
        BuildScreen room = Client.ownRoom();
        // Action 53 is expected to empty the room. The server moves every object into the owner's
        // storage and sends the room again, so storage has entries for the next step.
        Client.on(() -> room.handleAction(53));
        Client.until(() -> World.objects.size() == 0);
        Client.on(() -> room.onMenuOption(1));
        Client.until(() -> GameContext.currentScreen == TabListScreen.getInstance());
        TabListScreen tabs = TabListScreen.getInstance();
        int stored = tabs.tabItems[1].size();
        Client.on(() -> {
            // Tab 1 lists the storage. Its first entry is expected to move out, so the tab shrinks
            // by one while staying selected.
            TabListScreen.selectedTab = 1;
            tabs.selectTab();
            tabs.leftButton.action.execute();
        });
        Client.until(() -> tabs.tabItems[1].size() == stored - 1 && TabListScreen.selectedTab == 1);
        Client.on(() -> room.onConfirm(false, "no"));
        assertNotNull(GameContext.dialog);
        Client.on(() -> {
            tabs.rightButton.action.execute();
            room.onMenuOption(15);
        });
        assertSame(FormDialog.getInstance(), GameContext.dialog);
        assertEquals(8, GameContext.dialog.leftButton.id);
        Client.on(() -> room.handleAction(2));
        assertEquals(World.actors.size() > 1 ? 5 : 4, GameContext.menu.items.size());
    }

    static int count(ParticleEffect e) throws Exception {
        Field f = ParticleEffect.class.getDeclaredField("count");
        f.setAccessible(true);
        return f.getInt(e);
    }

    @Test
    public void weatherCountsFollowTheScreenAndStoppingDrainsTheEffect() throws Exception {
        Client.on(() -> GameContext.dialog = null);
        // 126 and 38 are the counts expected for types 0 and 2 on the 240×320 screen that Client
        // sets.
        assertEquals(126, count(new ParticleEffect((byte) 0)));
        ParticleEffect flakes = new ParticleEffect((byte) 2);
        assertEquals(38, count(flakes));
        Client.on(() -> {
            World.effects.addElement(flakes);
            flakes.stopping = true;
            // At most 1000 updates run, so an effect that never removes itself ends the loop and
            // fails the assert below.
            for (int i = 0; i < 1000 && World.effects.contains(flakes); i++) {
                flakes.update();
            }
        });
        assertFalse(World.effects.contains(flakes));
    }

    @Test
    public void movedAvatarWalksUntilItsDelayedCallStandsItStill() throws Exception {
        Avatar other = new Avatar();
        other.id = 999;
        Client.on(() -> {
            World.addActor(other);
            other.setPosition(30, 30);
        });
        // Right after setPosition the avatar must be animating (1); the test then waits up to ten
        // seconds for a later call to set it to 0.
        assertEquals(1, other.animation);
        Client.until(() -> other.animation == 0);
    }
}
