// Stand-in for the game server: a plain program, not the real server. It keeps players, areas,
// rooms, tiles, placed objects, coins, gold and storage in memory, answers the client's messages
// on a socket (a type byte, a length short, the body), changes the weather on its own, and answers
// the version check over HTTP, where the client's HTTP proxy setting points.
// Run from the project's root: java stubs/GameServer.java [socketPort] [httpPort]

import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class GameServer {

    static final String NEWEST = "1.3";
    static final short MAP_VERSION = 1;
    static final int WALK_LIMIT = 3; // tiles below are floor; 6 stops the cursor, 7 is a door
    static final String[] TILE_NAMES = {"Boards", "Stone", "Carpet", "Brick", "Wood", "Granite", "Rail", "Door"};
    static final int[] TILE_PRICE = {10, 15, 25, 20, 30, 40, -1, -1};
    static final int[] TILE_GOLD = {1, 2, 3, 2, 3, 4, -1, -1};
    static final int WIDTH = 10;
    static final int GIFT = 8; // the catalog's gift box: each new room holds one, not yet placed
    static final Object LOCK = new Object();
    static final Map<Integer, Player> players = new HashMap<>();
    static final Map<Integer, Room> rooms = new HashMap<>();
    static final Map<Integer, String[]> catalog = new HashMap<>();
    static byte[] sheet;
    static int weather = -1;
    static int nextId = 1;

    static class Player {
        int id, slot = -1, sound, coins = 200, gold = 10, x, y;
        String name;
        Room room;
        DataOutputStream out;
        List<Integer> offer = new ArrayList<>(), storage = new ArrayList<>();
    }

    static class Room {
        int owner;
        String name = "";
        short[] tiles = new short[WIDTH * 10];
        List<int[]> objects = new ArrayList<>(); // template, cell x, cell y, direction
    }

    // a message being written; to() sends it
    static class Msg {
        final int type;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final DataOutputStream d = new DataOutputStream(bytes);

        Msg(int t) {
            type = t;
        }

        void to(Player p) throws IOException {
            p.out.writeByte(type);
            p.out.writeShort(bytes.size());
            bytes.writeTo(p.out);
            p.out.flush();
        }

        // to everyone in the room but one; a null room is everyone
        void toRoom(Room room, Player except) throws IOException {
            for (Player p : players.values()) {
                if ((room == null || p.room == room) && p != except) {
                    to(p);
                }
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 7070;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 7071;
        for (String line : Files.readAllLines(Paths.get("src/main/resources/catalog.txt"))) {
            String[] f = line.split(";");
            catalog.put(Integer.parseInt(f[0]), f);
        }
        sheet = tileSheet();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            String version = body.startsWith("ver=") ? body.substring(4) : "";
            byte[] answer = (older(version, NEWEST) ? "Version " + NEWEST + " is out. Please update." : "").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, answer.length == 0 ? -1 : answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        http.start();
        Thread weatherThread = new Thread(GameServer::changeWeather);
        weatherThread.setDaemon(true);
        weatherThread.start();
        ServerSocket server = new ServerSocket(port);
        System.out.println("game server stand-in on " + port + ", version check on " + httpPort);
        while (true) {
            Socket socket = server.accept();
            new Thread(() -> serve(socket)).start();
        }
    }

    static boolean older(String version, String newest) {
        try {
            return Double.parseDouble(version) < Double.parseDouble(newest);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // rain (0), nothing, drifting sprites (2), nothing, ...
    static void changeWeather() {
        int[] cycle = {0, -1, 2, -1};
        for (int i = 0;; i = (i + 1) % cycle.length) {
            try {
                Thread.sleep(Long.getLong("weather.ms", 20000));
                synchronized (LOCK) {
                    weather = cycle[i];
                    for (Player p : players.values()) {
                        send18(p);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static void send18(Player p) throws IOException {
        Msg m = new Msg(18);
        m.d.writeByte(weather);
        m.to(p);
    }

    static byte[] tileSheet() throws IOException {
        int[] colors = {0xa07040, 0x909090, 0xa03040, 0x803020, 0x604020, 0x505560, 0x303030, 0x101010};
        BufferedImage image = new BufferedImage(24, 24 * colors.length, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        for (int i = 0; i < colors.length; i++) {
            g.setColor(new Color(colors[i]));
            g.fillRect(0, i * 24, 24, 24);
            g.setColor(new Color(colors[i]).darker());
            g.drawRect(0, i * 24, 23, 23);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    static void serve(Socket socket) {
        Player p = new Player();
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            synchronized (LOCK) {
                p.id = nextId++;
                p.name = "Player" + p.id;
                p.sound = p.id % 4;
                p.out = new DataOutputStream(socket.getOutputStream());
                Msg m = new Msg(1);
                m.d.writeInt(p.id);
                m.d.writeUTF(p.name);
                m.d.writeByte(p.sound);
                m.to(p);
                money(p);
                if (weather >= 0) {
                    send18(p);
                }
                players.put(p.id, p);
            }
            while (true) {
                byte type = in.readByte();
                byte[] body = new byte[in.readUnsignedShort()];
                in.readFully(body);
                synchronized (LOCK) {
                    try {
                        handle(p, type, new DataInputStream(new java.io.ByteArrayInputStream(body)));
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (IOException e) {
            synchronized (LOCK) {
                players.remove(p.id);
                leaveRoom(p);
            }
        }
    }

    static void money(Player p) throws IOException {
        Msg m = new Msg(17);
        m.d.writeInt(p.coins);
        m.d.writeInt(p.gold);
        m.to(p);
    }

    static void message(Player p, String text) throws IOException {
        Msg m = new Msg(14);
        m.d.writeUTF(text);
        m.to(p);
    }

    static void avatar(DataOutputStream d, Player a) throws IOException {
        d.writeInt(a.id);
        d.writeUTF(a.name);
        d.writeShort(a.x);
        d.writeShort(a.y);
        d.writeByte(a.slot);
        d.writeByte(a.sound);
    }

    static void allAvatars(DataOutputStream d) throws IOException {
        d.writeShort(players.size());
        for (Player a : players.values()) {
            avatar(d, a);
        }
    }

    static void items(DataOutputStream d, List<Integer> list) throws IOException {
        d.writeShort(list.size());
        for (int tpl : list) {
            d.writeInt(tpl);
            d.writeUTF(catalog.get(tpl)[1]);
        }
    }

    static void leaveRoom(Player p) {
        try {
            if (p.room != null) {
                Msg m = new Msg(7);
                m.d.writeInt(p.id);
                m.toRoom(p.room, p);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        p.room = null;
    }

    // walls on top, floor, rails along the bottom but for a door of two tiles
    static Room room(int owner) {
        return rooms.computeIfAbsent(owner, o -> {
            Room r = new Room();
            r.owner = o;
            for (int i = 0; i < r.tiles.length; i++) {
                int row = i / WIDTH, col = i % WIDTH;
                r.tiles[i] = (short) (row == 0 ? 3 : row < 9 ? 0 : col == 4 || col == 5 ? 7 : 6);
            }
            r.objects.add(new int[] {GIFT, 0, 0, 0});
            return r;
        });
    }

    static void sendRoom(Player p, Room r) throws IOException {
        Msg m = new Msg(4);
        Player owner = players.get(r.owner);
        m.d.writeByte(owner == null ? 0 : Math.max(owner.slot, 0));
        m.d.writeInt(r.owner);
        m.d.writeByte(WIDTH);
        m.d.writeShort(r.tiles.length);
        for (short t : r.tiles) {
            m.d.writeShort(t);
        }
        m.d.writeShort(r.objects.size());
        for (int[] o : r.objects) {
            object(m.d, o, 24);
        }
        int count = 0;
        for (Player a : players.values()) {
            count += a.room == r ? 1 : 0;
        }
        m.d.writeShort(count);
        for (Player a : players.values()) {
            if (a.room == r) {
                avatar(m.d, a);
            }
        }
        m.to(p);
    }

    static void object(DataOutputStream d, int[] o, int cell) throws IOException {
        d.writeShort(o[0]);
        d.writeShort(o[1] * cell);
        d.writeShort(o[2] * cell);
        d.writeByte(o[3]);
    }

    static int[] findObject(Room r, int tpl, int x, int y) {
        for (int[] o : r.objects) {
            if (o[0] == tpl && o[1] == x && o[2] == y) {
                return o;
            }
        }
        return null;
    }

    static void handle(Player p, byte type, DataInputStream d) throws IOException {
        Room r = p.room;
        boolean owner = r != null && r.owner == p.id;
        Msg m;
        switch (type) {
            case -70: // go to an area
                p.slot = d.readByte();
                m = new Msg(2);
                m.d.writeByte(0);
                m.d.writeByte(p.slot);
                m.d.writeShort(MAP_VERSION);
                m.d.writeShort(0);
                m.to(p);
                new Msg(19).toRoom(null, p);
                break;
            case -71: // enter a room
                leaveRoom(p);
                p.room = room(d.readInt());
                p.x = 0;
                p.y = 0;
                sendRoom(p, p.room);
                m = new Msg(6);
                avatar(m.d, p);
                m.toRoom(p.room, p);
                if (p.room.owner == p.id && p.room.name.isEmpty()) {
                    new Msg(20).to(p);
                }
                break;
            case -72: // the areas of the players, under the code asked for
                m = new Msg(2);
                m.d.writeByte(d.readByte());
                m.d.writeByte(0);
                m.d.writeShort(0);
                allAvatars(m.d);
                m.to(p);
                break;
            case -73:
                m = new Msg(3);
                m.d.writeShort(WALK_LIMIT);
                m.d.write(sheet);
                m.to(p);
                break;
            case -74:
                m = new Msg(5);
                allAvatars(m.d);
                m.to(p);
                break;
            case -75:
                p.x = d.readShort();
                p.y = d.readShort();
                m = new Msg(8);
                m.d.writeInt(p.id);
                m.d.writeShort(p.x);
                m.d.writeShort(p.y);
                m.toRoom(r, p);
                break;
            case -76:
                m = new Msg(9);
                m.d.writeUTF(p.name);
                m.d.writeUTF(d.readUTF());
                m.toRoom(r, null);
                break;
            case -77: { // an object moved or turned
                int[] o = findObject(r, d.readShort(), d.readByte(), d.readByte());
                int x = d.readByte(), y = d.readByte(), dir = d.readByte();
                if (o != null && owner) {
                    o[1] = x;
                    o[2] = y;
                    o[3] = dir;
                }
                break;
            }
            case -78: { // new tiles, paid in coins (flag 0) or gold (1)
                int flag = d.readByte();
                short[] tiles = new short[d.readShort()];
                int coins = 0, gold = 0;
                String refusal = owner && tiles.length == r.tiles.length ? null : "This is not your room.";
                for (int i = 0; i < tiles.length; i++) {
                    tiles[i] = d.readShort();
                    if (refusal != null || r.tiles[i] == 7 || tiles[i] == r.tiles[i]) {
                        continue;
                    }
                    int t = tiles[i];
                    if (t < 0 || t >= TILE_PRICE.length || TILE_PRICE[t] == -1 || (t < WALK_LIMIT) != (r.tiles[i] < WALK_LIMIT)) {
                        refusal = "These tiles can't go there.";
                    } else {
                        coins += TILE_PRICE[t];
                        gold += TILE_GOLD[t];
                    }
                }
                int code = refusal != null ? 2 : flag == 0 && p.coins < coins ? 0 : flag == 1 && p.gold < gold ? 1 : -1;
                m = new Msg(11);
                m.d.writeByte(code);
                if (code == -1) {
                    if (flag == 0) {
                        p.coins -= coins;
                    } else {
                        p.gold -= gold;
                    }
                    for (int i = 0; i < tiles.length; i++) {
                        r.tiles[i] = r.tiles[i] == 7 ? 7 : tiles[i];
                    }
                } else {
                    m.d.writeUTF(code == 2 ? refusal : code == 0 ? "Not enough coins (" + coins + "). Pay " + gold + " gold?" : "Not enough gold.");
                }
                m.to(p);
                money(p);
                break;
            }
            case -79: { // buy: template, cell, currency
                String[] t = catalog.get((int) d.readShort());
                int x = d.readByte(), y = d.readByte(), currency = d.readByte();
                int price = t == null ? -1 : Integer.parseInt(t[currency == 0 ? 4 : 5]);
                if (!owner || price < 0 || t[2].equals("0")) {
                    message(p, "That can't be bought here.");
                } else if ((currency == 0 ? p.coins : p.gold) < price) {
                    message(p, currency == 0 ? "Not enough coins." : "Not enough gold.");
                } else {
                    if (currency == 0) {
                        p.coins -= price;
                    } else {
                        p.gold -= price;
                    }
                    int[] o = {Integer.parseInt(t[0]), x, y, 0};
                    r.objects.add(o);
                    m = new Msg(12);
                    object(m.d, o, 24);
                    m.toRoom(r, null);
                    money(p);
                }
                break;
            }
            case -80: { // into storage
                int[] o = findObject(r, d.readShort(), d.readByte(), d.readByte());
                if (o == null || !owner) {
                    message(p, "There is no object here.");
                } else {
                    r.objects.remove(o);
                    p.storage.add(o[0]);
                    m = new Msg(13);
                    object(m.d, o, 1);
                    m.toRoom(r, null);
                }
                break;
            }
            case -81:
            case -82:
                if (owner) {
                    r.name = d.readUTF();
                }
                break;
            case -83: // every object of the room into storage
                if (owner) {
                    for (int[] o : r.objects) {
                        p.storage.add(o[0]);
                    }
                    r.objects.clear();
                    for (Player a : players.values()) {
                        if (a.room == r) {
                            sendRoom(a, r);
                        }
                    }
                }
                break;
            case -84: // commands: 21 says the storage was closed, which needs nothing here
                break;
            case -87:
                m = new Msg(15);
                items(m.d, p.offer);
                items(m.d, p.storage);
                m.d.writeByte(0);
                m.d.writeByte(0);
                m.to(p);
                break;
            case -88: { // move an item between the trade offer (tab 0) and the storage
                int tab = d.readByte(), index = d.readShort();
                List<Integer> from = tab == 0 ? p.offer : p.storage, to = tab == 0 ? p.storage : p.offer;
                String refusal = index >= from.size() ? "Nothing is selected." : tab == 1 && p.offer.size() >= 3 ? "The trade offer holds 3 items." : "";
                if (refusal.isEmpty()) {
                    to.add(from.remove(index));
                }
                m = new Msg(16);
                m.d.writeBoolean(refusal.isEmpty());
                m.d.writeUTF(refusal);
                m.to(p);
                break;
            }
            case -89: { // send money to a player
                Player to = players.get(d.readInt());
                int coins = d.readInt(), gold = d.readInt();
                if (to == null || to == p || coins < 0 || gold < 0) {
                    message(p, "There is no such player.");
                } else if (coins > p.coins || gold > p.gold) {
                    message(p, "You don't have that much.");
                } else {
                    p.coins -= coins;
                    p.gold -= gold;
                    to.coins += coins;
                    to.gold += gold;
                    money(p);
                    money(to);
                    message(p, "Sent to " + to.name + ".");
                }
                break;
            }
            case -43:
                m = new Msg(10);
                m.d.writeShort(TILE_NAMES.length);
                for (int i = 0; i < TILE_NAMES.length; i++) {
                    m.d.writeUTF(TILE_NAMES[i]);
                    m.d.writeInt(TILE_PRICE[i]);
                    m.d.writeInt(TILE_GOLD[i]);
                }
                m.to(p);
                break;
        }
    }
}
