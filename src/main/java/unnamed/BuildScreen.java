/*
 * Runs the room-building screen for a player's own room: it loads a room from a flat tile array,
 * paints the room with highlights for edits, and lets the owner repaint floor tiles, place, move,
 * rotate and remove objects, rename the room, and trade items between storage and an offer list.
 * Two grids on World are kept in step: World.tiles holds tile frame indices, and World.cells holds
 * per-cell occupancy codes that placement checks read and footprint stamping writes. Editing runs
 * through cursorX and cursorY in tile units, and the mode flags editing, placing and
 * selectedPlacedIndex choose how input and painting behave. Server replies come back through
 * onResult, setTemplateObjects, onLoadFailed, removeObject and openTradeDialog. Button and menu
 * ids end up in handleAction or onMenuOption.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameContext;
import main.GameMidlet;

public final class BuildScreen extends SoftKeyScreen implements MenuListener {

	/**
	 * Lazily created single screen returned by getInstance; the constructor is public too, so
	 * other code can still make another one.
	 */
	public static BuildScreen instance;

	/**
	 * Cursor column in tiles. cursorY is the row; pixel positions are these times World.tileSize,
	 * then times Scaling.factor on screen.
	 */
	private int cursorX;

	private int cursorY;

	/**
	 * Index of the chosen entry, or -1 for none. When painting floor it is a tile frame; after a
	 * move it is an index into ItemCatalog.templates.
	 */
	private int selectedTemplate;

	private ActionButton placeTileButton;

	private ActionButton okButton;

	private ActionButton roomMenuButton;

	// tile indices below this value are floor tiles
	private static short walkLimit = 0;

	/**
	 * True while a catalog object follows the cursor before it is bought and put down.
	 */
	private boolean placing = false;

	/**
	 * Objects in the loaded room. The same objects are also added to World.objects for drawing.
	 */
	private Vector placedObjects;

	/**
	 * Room slot on show or being chosen; it offsets the background and camera theme ids and
	 * filters visitors.
	 */
	private byte slot = -1;

	/**
	 * Tile painting filter, -1 when off. 0 highlights non-floor tiles that have a price and 1
	 * highlights floor tiles.
	 */
	private int selectedObject = -1;

	/**
	 * Index into placedObjects of the object being moved, or -1; while set, cursor moves carry
	 * that object along.
	 */
	private int selectedPlacedIndex = -1;

	private int ownerId;

	private boolean editing;

	/**
	 * Paintable tile entries, indexed by tile frame index; null until the server sends them.
	 */
	private TemplateSlot[] templateObjects;

	private Point pointer;

	/**
	 * Pixel point at the room entrance where the player is put on load, on leaving edit mode and
	 * after a failed save.
	 */
	private Point anchor;

	private MapData mapData;

	private Image handImage;

	/**
	 * Tile coordinates of the last painted cell, -1 when nothing has been painted since the last
	 * finish.
	 */
	private int lastX;

	private int lastY;

	private int[] colorTable;

	/**
	 * Copy of World.tiles taken when tile editing starts, used to detect changes and to roll them
	 * back.
	 */
	private short[] savedTiles;

	/**
	 * Bob offset in pixels for the hand cursor, cycling 0 to 5 once per overlay paint.
	 */
	private int blinkFrame;

	/**
	 * Trade lists. onConfirm moves items between these and offerItems, and refreshTradeDialog
	 * rebuilds the tabs from both.
	 */
	private Vector storageItems;

	private Vector offerItems;

	private int tradeMode;

	private byte tradeFlag;

	public static BuildScreen getInstance() {
		if (instance == null) {
			instance = new BuildScreen();
		}
		return instance;
	}

	/**
	 * Opens the image pack only long enough to fetch the hand cursor image; the default soft keys
	 * are the room menu and the main screen's menu button.
	 */
	public BuildScreen() {
		selectedTemplate = -1;
		lastX = -1;
		lastY = -1;
		colorTable = new int[] { 0x19C407, 0xE0FA01 };
		blinkFrame = 0;
		placeTileButton = new ActionButton(Constants.placeTile, 0);
		okButton = new ActionButton(Constants.ok, 1);
		roomMenuButton = new ActionButton(Constants.menu, 2);
		leftButton = roomMenuButton;
		centerButton = MainScreen.getInstance().menuButton;
		LoadingScreen.openPack(Constants.imagePack);
		handImage = LoadingScreen.getImage("hand");
		LoadingScreen.closePack();
	}

	/**
	 * Puts the player actor back into the world at the entrance anchor and centres the camera
	 * there. The anchor is in unscaled pixels, so it is multiplied by Scaling.factor for the
	 * camera.
	 */
	private void centerCamera() {
		World.addActor(GameMidlet.player);
		GameMidlet.player.x = anchor.x;
		GameMidlet.player.y = anchor.y;
		GameMidlet.player.animation = 0;
		Camera.getInstance().centerOn(anchor.x * Scaling.factor, anchor.y * Scaling.factor);
	}

	/**
	 * Enters arrange mode, with select on the centre key and a finish button on the right. The
	 * cursor starts on the player's tile, and the player actor is taken out so only the hand
	 * cursor shows.
	 */
	private void enterPlaceMode() {
		centerButton = new ActionButton(Constants.select, 3);
		rightButton = new ActionButton(Constants.ok, 4);
		leftButton = null;
		editing = true;
		cursorX = GameMidlet.player.x / World.tileSize;
		cursorY = GameMidlet.player.y / World.tileSize;
		World.removeActor(GameMidlet.player);
	}

	/**
	 * Moves the cursor to the player's tile and hides the player, clearing queued popups first.
	 */
	private void refreshCursor() {
		PopupQueue.clear();
		cursorX = GameMidlet.player.x / World.tileSize;
		cursorY = GameMidlet.player.y / World.tileSize;
		World.removeActor(GameMidlet.player);
	}

	/**
	 * Lists every actor of kind 0 except the local player; each entry opens an ItemDisplayTask for
	 * that actor.
	 */
	private void showPlayerList() {
		Vector vector = new Vector();
		for (int i = 0; i < World.actors.size(); i++) {
			Item item = (Item) World.actors.elementAt(i);
			if (item.kind != 0 || item.id == GameMidlet.player.id) {
				continue;
			}
			vector.addElement(new ActionButton(item.name, new ItemDisplayTask(item)));
		}

		GameContext.menu.open(vector, 0);
	}

	/**
	 * The tile snapshot is taken only once, when savedTiles is null. Reopening this menu therefore
	 * keeps the first baseline, so finishing compares against the room as it was before any
	 * painting began.
	 */
	private void showPlacementMenu() {
		refreshCursor();
		if (savedTiles == null) {
			savedTiles = new short[World.tiles.length];
			for (int i = 0; i < World.tiles.length; i++) {
				savedTiles[i] = World.tiles[i];
			}

		}
		placing = false;
		centerButton = placeTileButton;
		rightButton = okButton;
		leftButton = new ActionButton(Constants.select, 5);
		Vector vector = new Vector();
		for (int i = 0; i < templateObjects.length; i++) {
			// An entry with both prices -1 can't be bought, so it is left out of the menu.
			if (templateObjects[i].price != -1 || templateObjects[i].goldPrice != -1) {
				vector.addElement(new TileEntry((new StringBuffer(String.valueOf(templateObjects[i].name))).append("(").append(GameContext.formatPrice(templateObjects[i].price, templateObjects[i].goldPrice, true)).append(")").toString(), new MapSizeTask(this, i), i));
			}
		}

		// Grid cells are 27 by 27 units scaled by Scaling.factor; no menu opens when there is
		// nothing to offer.
		if (vector.size() > 0) {
			GameContext.menu.open(vector, GameContext.gridMenuStyle, 27 * Scaling.factor, 27 * Scaling.factor);
		}
	}

	/**
	 * Leaves every edit mode and restores the idle soft keys. The player is re-added only when
	 * missing from the world, so it is never added twice.
	 */
	private void resetState() {
		selectedPlacedIndex = -1;
		selectedTemplate = -1;
		editing = false;
		placing = false;
		centerButton = MainScreen.getInstance().menuButton;
		leftButton = roomMenuButton;
		rightButton = null;
		if (World.findActor(GameMidlet.player.id) == null) {
			centerCamera();
		}
	}

	/**
	 * Builds one menu entry per category, taken as the text before the first ':' in the name of
	 * each placeable template. Templates with placement 0 or no colon are skipped, and a category
	 * seen before is not added again.
	 */
	private void showFilterMenu() {
		Vector vector = new Vector();
		for (int i = 0; i < ItemCatalog.templates.size(); i++) {
			LevelTemplate template = (LevelTemplate) ItemCatalog.templates.elementAt(i);
			if (template.placement == 0) {
				continue;
			}
			int j = template.name.indexOf(":");
			if (j == -1) {
				continue;
			}
			boolean found = false;
			String category = template.name.substring(0, j);
			for (int k = 0; k < vector.size(); k++) {
				if (((ActionButton) vector.elementAt(k)).label.equals(category)) {
					found = true;
				}
			}

			if (!found || vector.size() == 0) {
				vector.addElement(new ActionButton(category, new CategoryAction(this, category)));
			}
		}

		GameContext.menu.open(vector, 2);
	}

	/**
	 * Returns true when placement is refused, after showing why, and false when the template may
	 * go at the cursor. Non-wall templates need the cursor cell and every footprint offset cell to
	 * be free. Wall templates (placement 2) are refused if the same template already sits on this
	 * tile, ignoring the object being moved, or if the tile is not floor with a non-floor tile
	 * directly above it.
	 */
	private boolean canPlace(LevelTemplate template) {
		if (template.placement != 2) {
			// 80 marks a free cell
			if (World.cells[cursorY * World.width + cursorX] != 80) {
				GameContext.showMessage(Constants.cannotPlace);
				return true;
			}
			for (int i = 0; i < template.footprint.size(); i++) {
				Point point = (Point) template.footprint.elementAt(i);
				if (World.cells[(cursorY + point.y) * World.width + (cursorX + point.x)] != 80) {
					GameContext.showMessage(Constants.cannotPlace);
					return true;
				}
			}

			return false;
		}
		String message = "";
		for (int i = 0; i < placedObjects.size(); i++) {
			PlacedObject object = (PlacedObject) placedObjects.elementAt(i);
			if (i == selectedPlacedIndex || object.templateId != template.id || cursorX != object.x / World.tileSize || cursorY != object.y / World.tileSize) {
				continue;
			}
			message = Constants.alreadyPlaced;
			break;
		}

		if (!message.equals("")) {
			GameContext.showMessage(message);
			return true;
		}
		if (template.placement == 2) {
			// Index of the cell one row above the cursor; with 12 columns and the cursor at (3,5)
			// it is 4*12+3 = 51.
			int j = (cursorY - 1) * World.width + cursorX;
			if (World.tiles[j] < walkLimit || World.tiles[cursorY * World.width + cursorX] >= walkLimit) {
				GameContext.showMessage(Constants.needsWall);
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a newly placed object to both lists, marks its footprint, then re-sorts so it draws in
	 * depth order.
	 */
	public final void addObject(PlacedObject object) {
		if (isStackable(object)) {
			object.y++;
		}
		placedObjects.addElement(object);
		World.objects.addElement(object);
		stampFootprint(object);
		World.sortByDepth(World.objects);
	}

	/**
	 * Outside edit mode the screen just animates the background and lets the player walk. In edit
	 * mode keys 2, 4, 6 and 8 move the cursor up, left, right and down by one tile unless the
	 * target tile blocks it, and taps move the cursor directly.
	 */
	public final void handleInput() {
		super.handleInput();
		if (!editing) {
			GameContext.background.update();
			GameMidlet.player.updateMovement();
			return;
		}
		boolean flag = false;
		if (GameContext.isKeyPressed(2)) {
			if (!canPlace(cursorX, cursorY - 1)) {
				cursorY--;
			}
			if (cursorY < 0) {
				cursorY = 0;
			}
			flag = true;
		} else if (GameContext.isKeyPressed(4)) {
			if (!canPlace(cursorX - 1, cursorY)) {
				cursorX--;
			}
			if (cursorX < 0) {
				cursorX = 0;
			}
			flag = true;
			GameMidlet.player.transform = Item.mirrorTransform;
		} else if (GameContext.isKeyPressed(6)) {
			if (!canPlace(cursorX + 1, cursorY)) {
				cursorX++;
			}
			if (cursorX >= World.width) {
				cursorX = World.width - 1;
			}
			flag = true;
			GameMidlet.player.transform = 0;
		} else if (GameContext.isKeyPressed(8)) {
			if (!canPlace(cursorX, cursorY + 1)) {
				cursorY++;
			}
			if (cursorY >= World.height) {
				cursorY = World.height - 1;
			}
			flag = true;
		}
		// Tapping the cell the cursor is already on runs the centre button's action. Any other tap
		// on the map only moves the cursor there.
		if (GameContext.pointerPressed) {
			// Screen to tile conversion adds the camera offset and divides by the scaled tile
			// size; for example a camera x of 100 and a tap at x 50 with 24-px tiles and factor 1
			// gives column 150/24 = 6.
			int i = (Camera.getInstance().x + GameContext.pointerX) / (World.tileSize * Scaling.factor);
			int j = (Camera.getInstance().y + GameContext.pointerY) / (World.tileSize * Scaling.factor);
			if (i == cursorX && j == cursorY && centerButton != null) {
				centerButton.action.execute();
			}
			if (i < World.width && j < World.height) {
				cursorX = i;
				cursorY = j;
			}
			flag = true;
			GameContext.pointerPressed = false;
		}
		// After any move the hidden player is kept at the cursor tile's centre, 12 px in, and an
		// object being moved is snapped to the cursor tile's corner.
		if (flag) {
			GameMidlet.player.x = cursorX * World.tileSize + 12;
			GameMidlet.player.y = cursorY * World.tileSize + 12;
			if (selectedPlacedIndex != -1 && placedObjects.size() > 0) {
				PlacedObject object = (PlacedObject) placedObjects.elementAt(selectedPlacedIndex);
				object.x = cursorX * World.tileSize;
				object.y = cursorY * World.tileSize;
				World.sortByDepth(World.objects);
			}
		}
	}

	/**
	 * Returns true for tiles that stop the cursor: the tile frame two below the sprite's frame
	 * count, or -1. Cells outside the map return false: the key handlers move the cursor only when
	 * this returns false, and they clamp it to the map edges afterwards.
	 */
	private static boolean canPlace(int x, int y) {
		if (x < 0 || y < 0 || x >= World.width || y >= World.height) {
			return false;
		}
		if (World.tiles[y * World.width + x] != World.tileSprite.frameCount - 2 && World.tiles[y * World.width + x] != -1) {
			return false;
		}
		return true;
	}

	/**
	 * Shows the chat button on the right soft key only while idle, and only if the main screen
	 * also has a right button.
	 */
	public final void update() {
		MainScreen.getInstance().update();
		if (!editing && !placing && rightButton == null && MainScreen.getInstance().rightButton != null) {
			rightButton = World.chatButton;
		}
	}

	/**
	 * The room and overlays are drawn first so the soft keys paint on top.
	 */
	public final void paint(Graphics g) {
		paintOverlay(g);
		super.paint(g);
	}

	/**
	 * Paints the room back layer, edit highlights, front layer, previews and hand cursor, then
	 * shared overlays and effects. Highlights are skipped while a menu is open.
	 */
	public final void paintOverlay(Graphics g) {
		GameContext.background.paintBack(g);
		if (editing && !GameContext.menu.visible) {
			if (placing || selectedPlacedIndex != -1) {
				if (selectedTemplate != -1) {
					// For wall objects, floor tiles whose upper neighbour is non-floor are
					// highlighted, the same test canPlace applies. Other objects highlight free
					// cells (code 80) other than the cursor cell.
					if (((LevelTemplate) ItemCatalog.templates.elementAt(selectedTemplate)).placement == 2) {
						for (int i = 0; i < World.tiles.length; i++) {
							if (i > 0 && World.tiles[i] < walkLimit && World.tiles[i - World.width] >= walkLimit) {
								drawCursorBox(g, 2 + i % World.width * World.tileSize, 2 + i / World.width * World.tileSize, 0, 20);
							}
						}

					} else {
						for (int j = 0; j < World.cells.length; j++) {
							if (World.cells[j] == 80 && (j % World.width != cursorX || j / World.width != cursorY)) {
								drawCursorBox(g, 2 + j % World.width * World.tileSize, 2 + j / World.width * World.tileSize, 0, 20);
							}
						}

					}
				}
			} else if (selectedTemplate != -1) {
				for (int k = 0; k < World.cells.length; k++) {
					// In paint mode, filter 0 highlights non-floor tiles whose index has a priced
					// entry in templateObjects, and filter 1 highlights floor tiles. The chosen
					// tile frame is then drawn at the cursor as a preview.
					if (selectedObject == 0 && World.tiles[k] >= walkLimit && World.tiles[k] < templateObjects.length && (templateObjects[World.tiles[k]].goldPrice != -1 || templateObjects[World.tiles[k]].price != -1) || selectedObject == 1 && World.tiles[k] < walkLimit) {
						drawCursorBox(g, 2 + k % World.width * World.tileSize, 2 + k / World.width * World.tileSize, 0, 20);
					}
				}

				World.tileSprite.drawFrame(selectedTemplate, cursorX * World.tileSize * Scaling.factor, cursorY * World.tileSize * Scaling.factor, 0, 0, g);
			}
			// Highlight boxes use colour 0 and are inset 2 px at size 20; the cursor box uses
			// colour 1 and covers the whole tile.
			drawCursorBox(g, cursorX * World.tileSize, cursorY * World.tileSize, 1, World.tileSize);
		}
		GameContext.background.paintFront(g);
		if (editing) {
			if (placing && selectedTemplate != -1) {
				LevelTemplate template = (LevelTemplate) ItemCatalog.templates.elementAt(selectedTemplate);
				ItemCatalog.drawItem(g, template.imageId, (cursorX * World.tileSize + template.offsetX) * Scaling.factor, (cursorY * World.tileSize + template.offsetY) * Scaling.factor, 0);
			}
			if (!GameContext.menu.visible) {
				// Anchor 33 is HCENTER | BOTTOM, so the hand's tip sits at the tile's horizontal
				// centre and bobs down by blinkFrame px.
				g.drawImage(handImage, (cursorX * World.tileSize + 12) * Scaling.factor, (cursorY * World.tileSize + blinkFrame) * Scaling.factor, 33);
			}
			if (selectedObject != -1) {
				// Shows the selected entry's name and price 40 px above the cursor tile while a
				// paint filter is active.
				GameContext.font.drawString(g, (new StringBuffer(String.valueOf(templateObjects[selectedTemplate].name))).append("(").append(GameContext.formatPrice(templateObjects[selectedTemplate].price, templateObjects[selectedTemplate].goldPrice, true)).append(")").toString(), (cursorX * World.tileSize + 12) * Scaling.factor, (cursorY * World.tileSize - 40) * Scaling.factor, 2);
			}
			blinkFrame++;
			if (blinkFrame > 5) {
				blinkFrame = 0;
			}
		}
		GameContext.paintOverlays(g);
		World.paintEffects(g);
	}

	/**
	 * Positions and size are in unscaled pixels and scaled here. The size is reduced by one
	 * because drawRect covers width + 1 pixels, so the box spans exactly size pixels.
	 */
	private void drawCursorBox(Graphics g, int x, int y, int color, int size) {
		g.setColor(colorTable[color]);
		g.drawRect(x * Scaling.factor, y * Scaling.factor, (size - 1) * Scaling.factor, (size - 1) * Scaling.factor);
	}

	/**
	 * Builds the room from a flat tile array stored row by row. For example, 120 tiles in 12
	 * columns give a height of 10. Tiles below walkLimit become free cells (80)
	 * and all others become blocked cells (88).
	 */
	public final void loadLevel(byte roomSlot, int owner, short[] tiles, byte columns, Vector objects, Vector visitors) {
		// mapData must already hold the tile image, since entrance detection and the tile sprite
		// both read mapData.image.
		slot = roomSlot;
		ownerId = owner;
		placedObjects = objects;
		World.width = columns;
		World.height = tiles.length / columns;
		World.tiles = tiles;
		GameContext.background.load(68 + slot);
		World.focusIndex = -1;
		int entranceX = -1;
		int entrances = 0;
		for (int column = 0; column < columns; column++) {
			// Columns are scanned in the outer loop so the entrance test on each column's bottom
			// row runs once per column, after that column's cells are set.
			for (int row = 0; row < World.height; row++) {
				if (World.tiles[row * columns + column] < walkLimit) {
					World.cells[row * columns + column] = 80;
				} else {
					World.cells[row * columns + column] = 88;
				}
			}

			// A bottom-row tile whose index equals the last frame row of the tile image marks an
			// entrance. It is drawn as the tile above it and flagged as cell 21. entranceX is the
			// pixel x of the first entrance column and entrances counts the entrance columns.
			if (World.tiles[(World.height - 1) * columns + column] == mapData.image.getHeight() / (World.tileSize * Scaling.factor) - 1) {
				World.tiles[(World.height - 1) * columns + column] = World.tiles[(World.height - 2) * columns + column];
				World.cells[(World.height - 1) * columns + column] = 21;
				entrances++;
				if (entranceX == -1) {
					entranceX = column * World.tileSize;
				}
			}
		}

		// The anchor is the middle of the entrance run, 30 px above the bottom edge. For example,
		// entrances in columns 4 and 5 give entranceX = 96 and entrances = 2, so anchor.x = 96 + 24
		// = 120. With 10 rows, anchor.y = 240 - 30 = 210.
		anchor = new Point(entranceX + (entrances * World.tileSize) / 2, World.height * World.tileSize - 30);
		// The tracked moving entity for the player, if any, is moved and stopped too, so it does
		// not keep walking from its old position.
		GameMidlet.player.x = anchor.x;
		GameMidlet.player.y = anchor.y;
		MovingEntity mover = World.findMover(GameMidlet.player.id);
		if (mover != null) {
			mover.setPosition(GameMidlet.player.x, GameMidlet.player.y);
			mover.stopMoving();
		}
		Camera.getInstance().setTheme(70 + slot);
		World.tileSprite = new Sprite(mapData.image, World.tileSize * Scaling.factor, World.tileSize * Scaling.factor);
		// Each visitor's spawn point is set to its current position; the local player is not added
		// again here.
		for (int i = 0; i < visitors.size(); i++) {
			Avatar avatar = (Avatar) visitors.elementAt(i);
			avatar.spawnX = avatar.x;
			avatar.spawnY = avatar.y;
			if (avatar.id != GameMidlet.player.id) {
				World.addActor(avatar);
			}
		}

		// unplacedX and unplacedY keep the last position given to an unplaced object. If no free
		// cell is left, later unplaced objects reuse it, starting from (0,0). Each new position is
		// reported to the server.
		int unplacedX = 0;
		int unplacedY = 0;
		for (int i = 0; i < placedObjects.size(); i++) {
			PlacedObject object = (PlacedObject) placedObjects.elementAt(i);
			// An object at (0,0) counts as not yet placed and gets the first free cell. Stamping
			// its footprint makes that cell non-free, so the next unplaced object takes a later
			// cell.
			if (object.x == 0 && object.y == 0) {
				boolean flag = false;
				for (int cell = 0; cell < World.tiles.length; cell++) {
					if (World.cells[cell] != 80) {
						continue;
					}
					object.x = (cell % World.width) * World.tileSize;
					object.y = (cell / World.width) * World.tileSize;
					unplacedX = object.x;
					unplacedY = object.y;
					flag = true;
					stampFootprint(object);
					SoundManager.getInstance().sendObjectMove(object.templateId, 0, 0, object.x / World.tileSize, object.y / World.tileSize, object.direction);
					break;
				}

				if (!flag) {
					object.x = unplacedX;
					object.y = unplacedY;
					SoundManager.getInstance().sendObjectMove(object.templateId, 0, 0, object.x / World.tileSize, object.y / World.tileSize, object.direction);
				}
			}
			if (isStackable(object)) {
				object.y++;
			}
		}

		// Objects are added to World.objects only after shared objects are reset, then stamped
		// again; stamping writes the same codes, so doing it twice is harmless.
		MainScreen.resetObjects();
		for (int i = 0; i < placedObjects.size(); i++) {
			PlacedObject object = (PlacedObject) placedObjects.elementAt(i);
			World.objects.addElement(object);
			stampFootprint(object);
		}

		World.sortByDepth(World.objects);
		show();
		GameContext.hideWaiting();
	}

	/**
	 * True for non-wall objects on a floor tile with a non-floor tile directly above, the spot
	 * wall objects use. Such objects are shifted down 1 px; that stays within the same tile, so
	 * tile lookups by division are unchanged.
	 */
	private static boolean isStackable(PlacedObject object) {
		if (ItemCatalog.findTemplate(object.templateId).placement != 2) {
			int i = (object.y / World.tileSize - 1) * World.width + object.x / World.tileSize;
			if (World.tiles[i] >= walkLimit && World.tiles[object.y / World.tileSize * World.width + object.x / World.tileSize] < walkLimit) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null when the record is missing or can't be read.
	 */
	private MapData loadMapData() {
		// Record layout is a version short, the walkLimit short, then the image bytes to the end;
		// saveMapData writes the same layout in this order.
		DataInputStream input = ItemCatalog.openRecord("avatarTileMap");
		if (input == null) {
			return null;
		}
		mapData = new MapData();
		try {
			mapData.version = input.readShort();
			walkLimit = input.readShort();
			// available() is taken as the remaining length of the image data.
			byte[] imageBytes = new byte[input.available()];
			input.read(imageBytes);
			mapData.image = MathUtil.createImage(imageBytes);
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
			mapData = null;
		}
		return mapData;
	}

	/**
	 * Updates walkLimit and the tile image in memory first, so a failed write still leaves the new
	 * map in use. Afterwards it either enters a pending room or hides the waiting indicator.
	 */
	public final void saveMapData(byte[] imageBytes, int limit) {
		walkLimit = (short) limit;
		mapData.image = MathUtil.createImage(imageBytes);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream output = new DataOutputStream(bytes);
		try {
			output.writeShort(mapData.version);
			output.writeShort(limit);
			output.write(imageBytes);
			MathUtil.saveRecord("avatarTileMap", bytes.toByteArray());
			output.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (MainScreen.pendingRoom != -1) {
			SoundManager.getInstance().sendEnterRoom(MainScreen.pendingRoom);
			MainScreen.pendingRoom = -1;
		} else {
			GameContext.hideWaiting();
		}
	}

	/**
	 * Handles soft key and dialog ids. Ids 0 to 5 are this screen's buttons, and the rest come
	 * from dialogs and text inputs opened elsewhere in this class.
	 */
	public final void handleAction(int option) {
		switch (option) {
			case 0:
				if (selectedTemplate != -1) {
					int j = cursorY * World.width + cursorX;
					// Painting is refused when the existing tile has no price entry, or when the
					// chosen frame and the existing tile fall on different sides of walkLimit.
					// With walkLimit 10, painting frame 3 onto tile 12 is refused.
					if (templateObjects[World.tiles[j]].goldPrice == -1 && templateObjects[World.tiles[j]].price == -1) {
						GameContext.showMessage(Constants.cannotPlace);
						return;
					}
					if (selectedTemplate < walkLimit && World.tiles[j] >= walkLimit || selectedTemplate >= walkLimit && World.tiles[j] < walkLimit) {
						GameContext.showMessage(Constants.cannotPlace);
						return;
					}
					lastX = cursorX;
					lastY = cursorY;
					World.tiles[cursorY * World.width + cursorX] = (short) selectedTemplate;
				}
				break;

			// Finishes tile editing. The room is sent only if some tile differs from the snapshot,
			// which must exist here; showPlacementMenu creates it.
			case 1:
				selectedTemplate = -1;
				selectedObject = -1;
				lastX = -1;
				lastY = -1;
				boolean flag = false;
				for (int k = 0; k < savedTiles.length; k++) {
					if (savedTiles[k] != World.tiles[k]) {
						flag = true;
						break;
					}
				}

				if (flag) {
					SoundManager.getInstance().sendTiles(World.tiles, 0);
					GameContext.showWaiting();
				}
				centerCamera();
				editing = false;
				centerButton = MainScreen.getInstance().menuButton;
				leftButton = roomMenuButton;
				rightButton = null;
				break;

			case 2:
				Vector vector = new Vector();
				// Only the room owner gets storage, edit, rename and the player list. The list
				// appears only when more than one actor of kind 0 is present. The ids 1 to 5 are
				// the ones onMenuOption switches on.
				if (ownerId == GameMidlet.player.id) {
					vector.addElement(new ActionButton(Constants.storage, 1));
					vector.addElement(new ActionButton(Constants.editRoom, 2));
					int players = 0;
					for (int i = 0; i < World.actors.size(); i++) {
						if (((GameScreen) World.actors.elementAt(i)).kind == 0) {
							players++;
						}
					}

					if (players > 1) {
						vector.addElement(new ActionButton(Constants.players, 3));
					}
					vector.addElement(new ActionButton(Constants.renameRoom, 4));
				}
				vector.addElement(new ActionButton(Constants.more, 5));
				GameContext.menu.open(vector, 0);
				break;

			case 3:
				Vector options = new Vector();
				options.addElement(new ActionButton(Constants.move, 11));
				options.addElement(new ActionButton(Constants.rotate, 12));
				options.addElement(new ActionButton(Constants.remove, 13));
				GameContext.menu.open(options, 2);
				Menu menu = GameContext.menu;
				// Centres the menu above the cursor tile in screen space and clamps it at the
				// top-left edge. For example cursor column 5, 24-px tiles, camera x 0 and a 60-px
				// menu give 120 - 30 + 12 = 102.
				menu.x = cursorX * World.tileSize - Camera.getInstance().x - menu.width / 2 + 12;
				menu.y = cursorY * World.tileSize - Camera.getInstance().y - menu.height - 12;
				if (menu.x < 0) {
					menu.x = 0;
				}
				if (menu.y < 0) {
					menu.y = 0;
				}
				break;

			case 4:
				resetState();
				break;

			case 5:
				showPlacementMenu();
				break;

			case 9:
				GameContext.textInput.open(Constants.chat, 102, 0);
				break;

			case 102:
				submitChat(GameContext.textInput.getText());
				break;

			case 8:
				GameContext.dialog = null;
				break;

			case 50:
				// Yes to the question from onLoadFailed resends the tiles with flag 1.
				SoundManager.getInstance().sendTiles(World.tiles, 1);
				GameContext.showWaiting();
				break;

			case 51:
				// No rolls the room back to the snapshot and drops it, so the next edit takes a
				// fresh one.
				World.tiles = savedTiles;
				savedTiles = null;
				RedrawManager.requestRedraw();
				break;

			case 53:
				RoomService.getInstance().sendReset(0);
				GameContext.showWaiting();
				break;

			case 100:
				SoundManager.getInstance().sendRoomName(GameContext.textInput.getText(), 0, 0);
				GameContext.hideWaiting();
				break;

			case 101:
				RoomService.getInstance().sendName(GameContext.textInput.getText());
				break;
		}
	}

	/**
	 * Code 0 asks the player whether to retry with flag 1. Code 2 rolls back to the snapshot. Any
	 * other code keeps the edited tiles. Every non-zero code drops the snapshot and returns the
	 * player, soft key and camera to the room's idle state.
	 */
	public final void onLoadFailed(short code, String message) {
		GameContext.hideWaiting();
		if (code == 0) {
			Vector vector = new Vector();
			vector.addElement(new ActionButton(Constants.yes, 50));
			vector.addElement(new ActionButton(Constants.no, 51));
			GameContext.showChoices(message, vector);
			return;
		}
		GameContext.showMessage(message);
		if (code == 2) {
			World.tiles = savedTiles;
		}
		savedTiles = null;
		RedrawManager.requestRedraw();
		GameMidlet.player.x = anchor.x;
		GameMidlet.player.y = anchor.y;
		centerButton = MainScreen.getInstance().menuButton;
		Camera.getInstance().setTheme(70 + slot);
	}

	/**
	 * Receives the paintable tile list, which is cached for later edit sessions, and opens the
	 * placement menu straight away.
	 */
	public final void setTemplateObjects(TemplateSlot[] slots) {
		templateObjects = slots;
		showPlacementMenu();
		GameContext.hideWaiting();
	}

	/**
	 * Frees an object's footprint cells only when it is the only object on its tile. Otherwise
	 * another object there still needs those cells blocked. The object itself is still in
	 * placedObjects when this counts.
	 */
	private void removeFootprint(PlacedObject object) {
		int count = 0;
		for (int j = 0; j < placedObjects.size(); j++) {
			PlacedObject candidate = (PlacedObject) placedObjects.elementAt(j);
			if (candidate.x / World.tileSize == object.x / World.tileSize && candidate.y / World.tileSize == object.y / World.tileSize) {
				count++;
			}
		}

		if (count == 1) {
			LevelTemplate template = ItemCatalog.findTemplate(object.templateId);
			for (int k = 0; k < template.footprint.size(); k++) {
				Point point = (Point) template.footprint.elementAt(k);
				World.cells[(object.y / World.tileSize + point.y) * World.width + (object.x / World.tileSize + point.x)] = 80;
			}
		}
	}

	/**
	 * The object passed in carries tile coordinates, while the stored objects carry pixels, so
	 * stored positions are divided before comparing. The match must also share the template id.
	 */
	public final void removeObject(PlacedObject object) {
		PlacedObject found = null;
		for (int i = 0; i < placedObjects.size(); i++) {
			PlacedObject candidate = (PlacedObject) placedObjects.elementAt(i);
			if (candidate.x / World.tileSize == object.x && candidate.y / World.tileSize == object.y && candidate.templateId == object.templateId) {
				found = candidate;
				break;
			}
		}

		World.objects.removeElement(found);
		removeFootprint(found);
		placedObjects.removeElement(found);
		RedrawManager.requestRedraw();
		GameContext.hideWaiting();
	}

	/**
	 * Writes the template's block code into each footprint cell, offsets being relative to the
	 * object's tile; blockType 1 and 2 select other codes than the default 88.
	 */
	public static void stampFootprint(PlacedObject object) {
		LevelTemplate template = ItemCatalog.findTemplate(object.templateId);
		int i = 88;
		if (template.blockType == 1) {
			i = 79;
		} else if (template.blockType == 2) {
			i = 67;
		}
		for (int j = 0; j < template.footprint.size(); j++) {
			Point point = (Point) template.footprint.elementAt(j);
			World.cells[(object.y / World.tileSize + point.y) * World.width + (object.x / World.tileSize + point.x)] = (byte) i;
		}

	}

	/**
	 * Code 0 means the room slot was accepted. The tile map is loaded from storage if not yet
	 * cached, and a stored version matching the server's lets the screen continue. Otherwise
	 * message -73 is sent with the waiting indicator left up; saveMapData later ends that wait the
	 * same way.
	 */
	public final void onResult(int code, int roomSlot, short version, Vector visitors) {
		if (code == 0) {
			GameMidlet.player.roomSlot = (byte) roomSlot;
			MainScreen.getInstance().show();
			boolean flag = false;
			if (mapData == null) {
				loadMapData();
				if (mapData != null && version == mapData.version) {
					flag = true;
				} else {
					if (mapData == null) {
						mapData = new MapData();
						mapData.version = version;
					}
					MessageSender sender = SoundManager.getInstance();
					sender.beginMessage((byte) -73);
					sender.send();
				}
			} else {
				flag = true;
			}
			if (flag) {
				if (MainScreen.pendingRoom != -1) {
					SoundManager.getInstance().sendEnterRoom(MainScreen.pendingRoom);
					MainScreen.pendingRoom = -1;
				} else {
					GameContext.loadState = 1;
					GameContext.hideWaiting();
				}
			} else {
				GameContext.loadState = 1;
			}
			return;
		}
		// On any other code, known visitors take the room slots reported by the server before the
		// visitor list opens.
		for (int k = 0; k < visitors.size(); k++) {
			Avatar received = (Avatar) visitors.elementAt(k);
			Avatar known = VisitorScreen.findVisitor(received.id);
			if (received != null && known != null) {
				known.roomSlot = received.roomSlot;
			}
		}

		GameContext.hideWaiting();
		openPendingList();
	}

	/**
	 * The key goes to the dispatcher first, then to the soft key handling in the superclass.
	 */
	public final void onKey(int key) {
		KeyDispatcher.getInstance().dispatch(key, this);
		super.onKey(key);
	}

	/**
	 * Blank or whitespace-only text is not sent.
	 */
	public final void submitChat(String text) {
		if (text.trim().equals("")) {
			return;
		}
		ChatService.getInstance().sendChat(text);
	}

	/**
	 * Works in stages. With no visitor list it starts loading one, and with a reload pending it
	 * requests a refresh; both return at once. Otherwise it shows only visitors in the current
	 * slot, or a message when there are none, returning to the previous screen if the visitor
	 * screen was on top.
	 */
	public final void openPendingList() {
		if (VisitorScreen.visitors == null) {
			GameContext.showWaiting();
			ListLoader.getInstance().load();
			VisitorScreen.loadState = 2;
			return;
		}
		if (VisitorScreen.reloadPending) {
			VisitorScreen.reloadPending = false;
			GameContext.showWaiting();
			SoundManager.getInstance().sendRequest(1);
			return;
		}
		Vector vector = new Vector();
		for (int i = 0; i < VisitorScreen.visitors.size(); i++) {
			Avatar avatar = (Avatar) VisitorScreen.visitors.elementAt(i);
			if (avatar.roomSlot == slot) {
				vector.addElement(avatar);
			}
		}

		if (vector.size() == 0) {
			if (GameContext.currentScreen == VisitorScreen.getInstance()) {
				VisitorScreen.getInstance().previousScreen.show();
			}
			GameContext.showMessage(Constants.noVisitors);
			return;
		} else {
			VisitorScreen.getInstance().show();
			VisitorScreen.roomVisitors = vector;
			VisitorScreen.getInstance().refresh();
			VisitorScreen.getInstance().centerButton = new ActionButton(Constants.select, new CloseVisitorsAction());
			return;
		}
	}

	/**
	 * If the player is already in a different slot, the visitor list for the chosen slot is shown;
	 * with no slot or the same slot, the player is offered enter or choose.
	 */
	public final void onSlotChosen(int chosen) {
		slot = (byte) chosen;
		if (GameMidlet.player.roomSlot != chosen && GameMidlet.player.roomSlot != -1) {
			openPendingList();
			return;
		}
		Vector vector = new Vector();
		vector.addElement(new ActionButton(Constants.enterRoom, new EnterRoomAction()));
		vector.addElement(new ActionButton(Constants.chooseRoom, new ChooseRoomAction(this)));
		GameContext.menu.open(vector, 2);
	}

	/**
	 * Handles menu entry ids. j is the index of the first placed object whose tile equals the
	 * cursor tile, or -1; the move, rotate and remove options act on that object.
	 */
	public final void onMenuOption(int option) {
		int j = -1;
		PlacedObject object = null;
		for (int k = 0; k < placedObjects.size(); k++) {
			PlacedObject candidate = (PlacedObject) placedObjects.elementAt(k);
			if (candidate.x / World.tileSize != cursorX || candidate.y / World.tileSize != cursorY) {
				continue;
			}
			j = k;
			break;
		}

		if (j != -1) {
			object = (PlacedObject) placedObjects.elementAt(j);
		}
		switch (option) {
			case 1:
				MessageSender sender = RoomService.getInstance();
				sender.beginMessage((byte) -87);
				sender.send();
				break;

			case 2:
				Vector vector = new Vector();
				vector.addElement(new ActionButton(Constants.furniture, 6));
				vector.addElement(new ActionButton(Constants.floorTiles, 7));
				if (placedObjects.size() > 0) {
					vector.addElement(new ActionButton(Constants.arrange, 8));
				}
				GameContext.menu.open(vector, 2);
				break;

			case 3:
				showPlayerList();
				break;

			case 4:
				GameContext.textInput.open((new StringBuffer(String.valueOf(Constants.roomName))).append(":").toString(), 100, 2);
				break;

			case 5:
				MainScreen.getInstance().openMenu();
				break;

			case 6:
				showFilterMenu();
				break;

			case 7:
				// Tile editing reuses cached paint entries; otherwise it asks the server with
				// message -43, and setTemplateObjects opens the menu when the reply arrives.
				editing = true;
				if (templateObjects != null) {
					showPlacementMenu();
				} else {
					PopupQueue.clear();
					MessageSender sender1 = SoundManager.getInstance();
					sender1.beginMessage((byte) -43);
					sender1.send();
					GameContext.showWaiting();
				}
				break;

			case 8:
				enterPlaceMode();
				break;

			case 11:
				if (j == -1) {
					GameContext.showMessage(Constants.noObjectHere);
				} else {
					// Moving an object frees its footprint first, so canPlace treats its old cells
					// as free. pointer keeps the starting tile and template id, and the put-down
					// button completes the move.
					selectedPlacedIndex = j;
					for (int l = 0; l < ItemCatalog.templates.size(); l++) {
						if (((LevelTemplate) ItemCatalog.templates.elementAt(l)).id == object.templateId) {
							selectedTemplate = l;
							break;
						}
					}

					leftButton = null;
					rightButton = null;
					removeFootprint(object);
					pointer = new Point(cursorX, cursorY, object.templateId);
					centerButton = new ActionButton(Constants.putDown, new MoveObjectAction(this, object));
				}
				break;

			case 12:
				if (j == -1) {
					GameContext.showMessage(Constants.noObjectHere);
				} else {
					// Rotation toggles direction between 0 and 2 and reports it as a move from the
					// cursor tile to the same tile.
					if (object.direction == 0) {
						object.direction = 2;
					} else {
						object.direction = 0;
					}
					SoundManager.getInstance().sendObjectMove(object.templateId, cursorX, cursorY, cursorX, cursorY, object.direction);
				}
				break;

			case 13:
				if (j == -1) {
					GameContext.showMessage(Constants.noObjectHere);
				} else {
					GameContext.showConfirm(Constants.confirmRemove, new RemoveObjectAction(object));
				}
				break;

			case 14:
				TabListScreen.getInstance().close();
				GameContext.showConfirm(Constants.confirmReset, 53);
				break;

			case 15:
				// Three input fields share input mode 2; the first gets focus, and cancel maps to
				// handleAction id 8, which closes the dialog.
				InputField[] fields = new InputField[3];
				for (int i = 0; i < 3; i++) {
					fields[i] = new InputField();
					fields[i].setInputMode(2);
				}

				fields[0].setFocused(true);
				ActionButton submitButton = new ActionButton(Constants.ok, new FormSubmitAction(fields));
				TabListScreen.getInstance().close();
				FormDialog.getInstance().setup(fields, Constants.formTitle, Constants.formText, submitButton);
				GameContext.dialog = FormDialog.getInstance();
				FormDialog.getInstance().leftButton = new ActionButton(Constants.cancel, 8);
				break;
		}
	}

	/**
	 * Drops both trade lists and resets the world focus after sending command 21.
	 */
	public final void clearLists() {
		storageItems = null;
		offerItems = null;
		ChatService.getInstance().sendCommand(21, 0);
		World.focusIndex = -1;
	}

	/**
	 * The lists and mode are stored and the entries built before the blocking-screen check, so a
	 * later refreshTradeDialog still has the data even when nothing is shown now.
	 */
	public final void openTradeDialog(Vector offer, Vector storage, int mode, byte flag) {
		offerItems = offer;
		storageItems = storage;
		tradeMode = mode;
		tradeFlag = flag;
		Vector offerEntries = MainScreen.getInstance().buildEntries(offer, GameMidlet.player.id, 3);
		Vector storageEntries = MainScreen.getInstance().buildEntries(storage, GameMidlet.player.id, 2);
		if (GameContext.currentScreen == BlockingScreen.instance) {
			return;
		}
		TabListScreen.getInstance().keepOpen = true;
		TabListScreen.getInstance().setTabs(new String[] { Constants.tradeOffer, Constants.storage }, new Vector[] { offerEntries, storageEntries }, null);
		ActionButton tradeButton = MainScreen.getInstance().createTradeButton(offer, 1, 1);
		ActionButton closeButton = new ActionButton(Constants.menu, new CloseTradeAction());
		TabListScreen.getInstance().setButton(tradeButton, 0);
		TabListScreen.getInstance().setButton(closeButton, 1);
		if (GameContext.currentScreen != TabListScreen.getInstance()) {
			TabListScreen.getInstance().show();
		}
	}

	public static void promptName() {
		GameContext.textInput.open(Constants.roomName, 101, 2);
	}

	/**
	 * A confirmed move shifts the selected item from the list shown in the current tab to the
	 * other list. Tab 0 shows offerItems.
	 */
	public final void onConfirm(boolean accepted, String message) {
		if (!accepted) {
			GameContext.showMessage(message);
			return;
		}
		int i = TabListScreen.selectedTab;
		int j = TabListScreen.selectedIndex;
		if (i == 0) {
			TradeItem tradeItem = (TradeItem) offerItems.elementAt(j);
			storageItems.addElement(tradeItem);
			offerItems.removeElement(tradeItem);
		} else {
			TradeItem tradeItem = (TradeItem) storageItems.elementAt(j);
			offerItems.addElement(tradeItem);
			storageItems.removeElement(tradeItem);
		}
		refreshTradeDialog();
		GameContext.hideWaiting();
	}

	/**
	 * Reopens the trade tabs while keeping the tab and row the player had. A row past the end of
	 * the shrunken list resets to 0; a tab with 3 items and row 2 selected, after one item moves
	 * out, has 2 items, so the row becomes 0.
	 */
	public final void refreshTradeDialog() {
		int i = TabListScreen.selectedTab;
		int j = TabListScreen.selectedIndex;
		TabListScreen.getInstance().close();
		openTradeDialog(offerItems, storageItems, tradeMode, tradeFlag);
		TabListScreen.selectedTab = i;
		TabListScreen.getInstance().selectTab();
		if (j >= TabListScreen.getInstance().tabItems[i].size()) {
			j = 0;
		}
		TabListScreen.selectedIndex = j;
		TabListScreen.getInstance().selectIndex();
		GameContext.listView.setSelectedIndex(TabListScreen.selectedIndex);
	}

	/**
	 * Static accessors read and write this screen's private cursor, selection and mode fields for
	 * code outside the instance. Each takes the screen as an explicit argument.
	 */
	static int getLastX(BuildScreen screen) {
		return screen.lastX;
	}

	static void setCursorX(BuildScreen screen, int value) {
		screen.cursorX = value;
	}

	static int getLastY(BuildScreen screen) {
		return screen.lastY;
	}

	static void setCursorY(BuildScreen screen, int value) {
		screen.cursorY = value;
	}

	static void setSelectedTemplate(BuildScreen screen, int value) {
		screen.selectedTemplate = value;
	}

	static int getSelectedTemplate(BuildScreen screen) {
		return screen.selectedTemplate;
	}

	static short getWalkLimit() {
		return walkLimit;
	}

	static void setSelectedObject(BuildScreen screen, int value) {
		screen.selectedObject = value;
	}

	/**
	 * Lists placeable templates whose name contains the category anywhere. The cell width grows to
	 * the widest of image width + 40, title width + 2 and price width + 2, and the height is 70
	 * scaled. The larger of the two is then used for both, so cells are square; with factor 1, a
	 * 50-px image and a 100-px title give 102 by 102.
	 */
	static void showSearchResults(BuildScreen screen, String category) {
		screen.resetState();
		Vector vector = new Vector();
		int width = 0;
		int height = 30;
		for (int k = 0; k < ItemCatalog.templates.size(); k++) {
			LevelTemplate template = (LevelTemplate) ItemCatalog.templates.elementAt(k);
			int l = template.name.indexOf(category);
			if (template.placement == 0 || l == -1) {
				continue;
			}
			String title = template.name.substring(template.name.indexOf(":") + 1);
			String price = GameContext.formatPrice(template.price, template.goldPrice, true);
			ItemInfo info = ItemCatalog.infos[template.imageId];
			if (info.width * Scaling.factor > width) {
				width = info.width * Scaling.factor + 40;
			}
			height = 70 * Scaling.factor;
			int titleWidth = GameContext.font.stringWidth(title);
			if (titleWidth > width) {
				width = titleWidth + 2;
			}
			int priceWidth = GameContext.smallFont.stringWidth(price);
			if (priceWidth > width) {
				width = priceWidth + 2;
			}
			vector.addElement(new CatalogEntry("", new Board(screen, k, category), template, height, price, title));
		}

		if (vector.size() > 0) {
			if (width > height) {
				height = width;
			} else {
				width = height;
			}
			GameContext.menu.open(vector, GameContext.gridMenuStyle, width, height);
			Menu.dismissListener = new SearchCloseListener(screen);
		}
	}

	static void refreshCursorOf(BuildScreen screen) {
		screen.refreshCursor();
	}

	static void setPlacing(BuildScreen screen, boolean value) {
		screen.placing = value;
	}

	static void setEditing(BuildScreen screen, boolean value) {
		screen.editing = value;
	}

	static int getCursorX(BuildScreen screen) {
		return screen.cursorX;
	}

	static void setLastX(BuildScreen screen, int value) {
		screen.lastX = value;
	}

	static int getCursorY(BuildScreen screen) {
		return screen.cursorY;
	}

	static void setLastY(BuildScreen screen, int value) {
		screen.lastY = value;
	}

	/**
	 * canPlace returns false when placement is allowed, and only then is the purchase prompt
	 * shown.
	 */
	static void openTemplateMenu(BuildScreen screen, int index, String category) {
		LevelTemplate template = (LevelTemplate) ItemCatalog.templates.elementAt(index);
		if (!screen.canPlace(template)) {
			GameContext.showPurchase(template.price, template.goldPrice, new BuyAction(screen, template, category), new BuyWithGoldAction(screen, template, category), new CancelBuyAction(screen));
		}
	}

	static void showNameList(BuildScreen screen) {
		screen.showFilterMenu();
	}

	static void resetStateOf(BuildScreen screen) {
		screen.resetState();
	}

	static boolean canPlaceOn(BuildScreen screen, LevelTemplate template) {
		return screen.canPlace(template);
	}

	static Point getPointer(BuildScreen screen) {
		return screen.pointer;
	}

	static void clearSelection(BuildScreen screen) {
		screen.selectedPlacedIndex = -1;
	}

	/**
	 * Exposes the stackable test so callers can apply the same 1 px shift that addObject and
	 * loadLevel use.
	 */
	static boolean checkStackable(PlacedObject object) {
		return isStackable(object);
	}

	static void rebuildPlaceMode(BuildScreen screen) {
		screen.enterPlaceMode();
	}
}
