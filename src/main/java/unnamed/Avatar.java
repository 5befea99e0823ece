package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameContext;

// a player: x and y are its feet in room pixels; animation 1 shows it walking; roomSlot is the
// area it is in, -1 for none

public final class Avatar extends Item implements MovingEntity {

    public int spawnX;
    public int spawnY;
    public byte roomSlot = -1;
    public int animation;
    public int transform;

    // the local player walks with the keys over free and entrance cells, and the server is told
    public void updateMovement() {
        int dx = 0;
        int dy = 0;
        // One direction per frame, checked in this order, so up wins when several keys are down.
        if (GameContext.isKeyPressed(2)) {
            dy = -6;
        } else if (GameContext.isKeyPressed(8)) {
            dy = 6;
        } else if (GameContext.isKeyPressed(4)) {
            dx = -6;
            // Facing left mirrors the sprite, and paint moves the eye by this value.
            transform = mirrorTransform;
        } else if (GameContext.isKeyPressed(6)) {
            dx = 6;
            transform = 0;
        }
        // E.g. feet at x 30 stepping right by 6 with a tileSize of 16 land in column 36 / 16 = 2.
        int col = (x + dx) / World.tileSize;
        int row = (y + dy) / World.tileSize;
        // Negative positions are rejected before indexing. Integer division rounds -3 / 16 to 0,
        // which would otherwise pass as column 0.
        if (dx == 0 && dy == 0 || x + dx < 0 || y + dy < 0 || col >= World.width || row >= World.height) {
            return;
        }
        byte cell = World.cells[row * World.width + col];
        // Only these two cell values can be walked on; any other value blocks the step.
        if (cell == 80 || cell == 21) {
            x += dx;
            y += dy;
            // Flips between 0 and 1 on each step, so the legs alternate.
            animation = 1 - animation;
            // Sent only for a step actually taken.
            sendPosition();
        }
    }

    public void sendPosition() {
        MessageSender sender = SoundManager.getInstance();
        // Message -75 carries x then y as shorts, so positions must fit in 16 bits.
        sender.beginMessage((byte) -75);
        sender.writeShort(x);
        sender.writeShort(y);
        sender.send();
    }

    // moved by the server: walks for a few frames, then the Animator stands it still
    public void setPosition(int px, int py) {
        x = px;
        y = py;
        animation = 1;
        // Each move queues its own task 6 frames on, and earlier tasks are not cancelled.
        World.animator.later(new DelayedCallTask(World.animator, id), 6);
    }

    public void stopMoving() {
        animation = 0;
    }

    public void paint(Graphics g) {
        int s = Scaling.factor;
        int left = (x - 6) * s;
        // & binds before ^, so the id term is cut to 24 bits first. Id 0 gives 0x4080ff, and id 1
        // gives 0x4080ff ^ 0x2f1d07 = 0x6f9df8.
        g.setColor(0x4080ff ^ id * 0x2f1d07 & 0xffffff);
        // Body is 12 wide and 18 tall, from 26 to 8 pixels above the feet, all times
        // Scaling.factor.
        g.fillRect(left, (y - 26) * s, 12 * s, 18 * s);
        g.setColor(0xffffff);
        g.fillRect((transform == 0 ? x + 2 : x - 4) * s, (y - 23) * s, 2 * s, 2 * s);
        g.setColor(0x202020);
        // Standing, the legs sit 2 and 7 pixels in; walking, they spread to 0 and 9.
        g.fillRect(animation == 0 ? left + 2 * s : left, (y - 8) * s, 3 * s, 8 * s);
        g.fillRect(animation == 0 ? left + 7 * s : left + 9 * s, (y - 8) * s, 3 * s, 8 * s);
        GameContext.smallFont.drawString(g, name, x * s, (y - 40) * s, 2);
    }
}
