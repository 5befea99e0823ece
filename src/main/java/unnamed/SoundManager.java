package unnamed;

import javax.microedition.media.Manager;

// plays the players' sounds, and sends the room's requests to the server

public final class SoundManager extends MessageSender {

    private static SoundManager instance;

    public static SoundManager getInstance() {
        if (instance == null) {
            instance = new SoundManager();
        }
        return instance;
    }

    // the sound is /snd<id>.wav
    public void play(int soundId) {
        try {
            // A sound that is missing or fails to play is printed, and the game goes on without
            // it.
            Manager.createPlayer(getClass().getResourceAsStream("/snd" + soundId + ".wav"), "audio/x-wav").start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sendEnterRoom(int owner) {
        beginMessage((byte) -71);
        writeInt(owner);
        send();
    }

    // cells from and to; the same cell when only the direction changes
    public void sendObjectMove(int templateId, int fromX, int fromY, int toX, int toY, int direction) {
        beginMessage((byte) -77);
        writeShort(templateId);
        // Each cell coordinate is sent as one byte.
        writeByte(fromX);
        writeByte(fromY);
        writeByte(toX);
        writeByte(toY);
        writeByte(direction);
        send();
    }

    // flag 0 pays in coins, 1 in gold
    public void sendTiles(short[] tiles, int flag) {
        beginMessage((byte) -78);
        writeByte(flag);
        // The count goes first, as a short, so the server knows how many shorts follow.
        writeShort(tiles.length);
        for (int i = 0; i < tiles.length; i++) {
            writeShort(tiles[i]);
        }
        send();
    }

    public void sendRoomName(String name, int slot, int flags) {
        beginMessage((byte) -81);
        writeUTF(name);
        // The slot and the flags go after the name, one byte each.
        writeByte(slot);
        writeByte(flags);
        send();
    }

    public void sendRequest(int code) {
        beginMessage((byte) -72);
        writeByte(code);
        send();
    }
}
