/*
 * All senders share the static streams, while each instance builds its own body between
 * beginMessage and send, so connect must run before any send. The reading thread stores each
 * incoming message as raw bytes; dispatchAll, on the frame thread, decodes them in arrival order
 * and routes each by type to the room screen, the world, the visitor list, the money fields and
 * the popups. Any I/O failure sets lost, which the next dispatchAll turns into the blocking
 * screen.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import main.GameContext;
import main.GameMidlet;

// the one connection to the game server, at the host ConfigLoader stored. A message is a type
// byte, a length short and its body. Senders begin a message, write its body and send it; one
// reading thread queues what the server sends, and each frame hands the messages to their screen.

public class MessageSender implements Runnable {

    /**
     * Shared by every sender, so all subclasses write to the one connection; null until connect
     * succeeds.
     */
    private static DataOutputStream out;
    private static DataInputStream in;
    private static Vector inbox = new Vector();
    private static boolean lost;
    /**
     * Per instance: each sender fills its own body between beginMessage and send.
     */
    private ByteArrayOutputStream buffer;
    private DataOutputStream body;
    private byte type;

    public static void connect() {
        try {
            // The host text comes from settings slot 0, keyed by the string built from
            // ConfigLoader.hostBytes; the reading thread starts only once both streams are open.
            StreamConnection connection = (StreamConnection) Connector.open("socket://"
                + Registry.getInstance().getSettings(0).get(new String(ConfigLoader.hostBytes)));
            in = connection.openDataInputStream();
            out = connection.openDataOutputStream();
            new Thread(new MessageSender()).start();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed connect leaves the streams null and marks the link lost for the next
            // dispatchAll.
            lost = true;
        }
    }

    public void beginMessage(byte messageType) {
        type = messageType;
        // A fresh buffer drops anything written since the last begin, so each body starts empty.
        buffer = new ByteArrayOutputStream();
        body = new DataOutputStream(buffer);
    }

    public void writeByte(int v) {
        try {
            body.writeByte(v);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeShort(int v) {
        try {
            body.writeShort(v);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeInt(int v) {
        try {
            body.writeInt(v);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void writeUTF(String s) {
        try {
            body.writeUTF(s);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the frame as type byte, body length as a short, then the body. Every send locks
     * inbox, so only one sender writes at a time and frames from different senders do not
     * interleave.
     */
    public void send() {
        try {
            synchronized (inbox) {
                out.writeByte(type);
                out.writeShort(buffer.size());
                buffer.writeTo(out);
                out.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
            lost = true;
        }
    }

    // the reading thread
    public void run() {
        try {
            while (true) {
                byte messageType = in.readByte();
                // The length counts only the body; one more byte keeps the type in front. A type 9
                // message with a 10-byte body becomes an 11-byte array.
                byte[] message = new byte[in.readUnsignedShort() + 1];
                message[0] = messageType;
                in.readFully(message, 1, message.length - 1);
                inbox.addElement(message);
                // The redraw request brings a frame, whose dispatchAll decodes the message away
                // from this thread.
                RedrawManager.requestRedraw();
            }
        } catch (IOException e) {
            // Any read failure ends the loop, and with it the thread, and marks the link lost.
            e.printStackTrace();
            lost = true;
        }
    }

    // called each frame
    public static void dispatchAll() {
        while (inbox.size() > 0) {
            // Removed before it is handled, so a message whose decoding fails is dropped, not
            // retried; its stream starts after the type byte.
            byte[] message = (byte[]) inbox.elementAt(0);
            inbox.removeElementAt(0);
            try {
                handle(message[0], new DataInputStream(new ByteArrayInputStream(message, 1, message.length - 1)));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The screen check shows the blocking screen once, not again every frame.
        if (lost && GameContext.currentScreen != BlockingScreen.instance) {
            BlockingScreen.instance.show();
        }
    }

    private static void handle(byte messageType, DataInputStream d) throws IOException {
        BuildScreen room = BuildScreen.getInstance();
        switch (messageType) {
            case 1: // who the player is
                GameMidlet.player.id = d.readInt();
                GameMidlet.player.name = d.readUTF();
                GameMidlet.player.soundId = d.readByte();
                break;
            case 2: // a slot assigned (code 0), or the areas of the players
                // Java evaluates arguments left to right, so the fields are read in the order they
                // were written: code, slot, a short, then the avatar list.
                room.onResult(d.readByte(), d.readByte(), d.readShort(), readAvatars(d));
                break;
            case 3: // the tile sheet: walk limit, then the image
                short walkLimit = d.readShort();
                // A byte array stream reports exactly the bytes left, so the image is the rest of
                // the body.
                byte[] image = new byte[d.available()];
                d.readFully(image);
                room.saveMapData(image, walkLimit);
                break;
            case 4: // a room: area, owner, width, tiles, objects, avatars
                byte slot = d.readByte();
                int owner = d.readInt();
                byte width = d.readByte();
                short[] tiles = new short[d.readShort()];
                for (int i = 0; i < tiles.length; i++) {
                    tiles[i] = d.readShort();
                }
                Vector objects = new Vector();
                for (int i = d.readShort(); i > 0; i--) {
                    objects.addElement(readObject(d));
                }
                // Actors are reset to just the player before the room loads, and the player's
                // position goes out only after loadLevel.
                World.actors.removeAllElements();
                World.addActor(GameMidlet.player);
                room.loadLevel(slot, owner, tiles, width, objects, readAvatars(d));
                GameMidlet.player.sendPosition();
                break;
            case 5: // every player
                VisitorScreen.visitors = readAvatars(d);
                // In state 2 this reply opens the pending list once and sets the state back to 0.
                if (VisitorScreen.loadState == 2) {
                    VisitorScreen.loadState = 0;
                    room.openPendingList();
                }
                break;
            case 6:
                World.addActor(readAvatar(d));
                break;
            case 7:
                World.removeActor(World.findActor(d.readInt()));
                break;
            case 8:
                MovingEntity mover = World.findMover(d.readInt());
                // An unknown id leaves the two coordinates unread; as each message has its own
                // stream, those bytes are simply dropped.
                if (mover != null) {
                    mover.setPosition(d.readShort(), d.readShort());
                }
                break;
            case 9: // a chat line: who, what
                PopupQueue.add(d.readUTF() + ": " + d.readUTF());
                break;
            case 10: // the tile prices
                TemplateSlot[] prices = new TemplateSlot[d.readShort()];
                for (int i = 0; i < prices.length; i++) {
                    prices[i] = new TemplateSlot();
                    prices[i].name = d.readUTF();
                    prices[i].price = d.readInt();
                    prices[i].goldPrice = d.readInt();
                }
                room.setTemplateObjects(prices);
                break;
            case 11: // the tiles: -1 accepted, or a refusal code and why
                byte code = d.readByte();
                if (code == -1) {
                    GameContext.hideWaiting();
                } else {
                    room.onLoadFailed(code, d.readUTF());
                }
                break;
            case 12:
                room.addObject(readObject(d));
                break;
            case 13: // the object removed, at its cell
                room.removeObject(readObject(d));
                break;
            case 14:
                GameContext.hideWaiting();
                GameContext.showMessage(d.readUTF());
                break;
            case 15: // the trade offer and the storage
                // Read left to right: the offer list, the storage list, then two bytes passed on
                // as they are.
                room.openTradeDialog(readTradeItems(d), readTradeItems(d), d.readByte(), d.readByte());
                break;
            case 16:
                room.onConfirm(d.readBoolean(), d.readUTF());
                break;
            case 17:
                MainScreen.coins = d.readInt();
                MainScreen.gold = d.readInt();
                break;
            case 18: // the weather: an effect mode, or -1 to stop it
                byte mode = d.readByte();
                // Every running effect is marked stopping before the new one is added, so the new
                // one is not marked.
                for (int i = 0; i < World.effects.size(); i++) {
                    ((Effect) World.effects.elementAt(i)).stopping = true;
                }
                if (mode >= 0) {
                    World.effects.addElement(new ParticleEffect(mode));
                }
                break;
            case 19: // a player changed area
                VisitorScreen.reloadPending = true;
                break;
            case 20:
                BuildScreen.promptName();
                break;
        }
    }

    private static Avatar readAvatar(DataInputStream d) throws IOException {
        Avatar avatar = new Avatar();
        avatar.id = d.readInt();
        avatar.name = d.readUTF();
        avatar.x = d.readShort();
        avatar.y = d.readShort();
        avatar.roomSlot = d.readByte();
        avatar.soundId = d.readByte();
        return avatar;
    }

    private static Vector readAvatars(DataInputStream d) throws IOException {
        Vector avatars = new Vector();
        // The count comes first; zero or a negative count gives an empty list.
        for (int i = d.readShort(); i > 0; i--) {
            avatars.addElement(readAvatar(d));
        }
        return avatars;
    }

    private static PlacedObject readObject(DataInputStream d) throws IOException {
        // Read in argument order: template id, x, y, then direction.
        return new PlacedObject(d.readShort(), d.readShort(), d.readShort(), d.readByte());
    }

    private static Vector readTradeItems(DataInputStream d) throws IOException {
        Vector items = new Vector();
        for (int i = d.readShort(); i > 0; i--) {
            TradeItem item = new TradeItem();
            item.id = d.readInt();
            item.name = d.readUTF();
            items.addElement(item);
        }
        return items;
    }
}
