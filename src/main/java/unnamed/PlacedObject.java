package unnamed;

import javax.microedition.lcdui.Graphics;

// an item placed in a room, at the top left of its cell in room pixels; direction 0 or 2 is the
// side it faces

public final class PlacedObject extends GameScreen {

    public int templateId;
    public int direction;

    public PlacedObject(int tpl, int px, int py, int dir) {
        templateId = tpl;
        x = px;
        y = py;
        direction = dir;
    }

    public void paint(Graphics g) {
        LevelTemplate template = ItemCatalog.findTemplate(templateId);
        int s = Scaling.factor;
        // y is snapped to its cell, so the extra pixel a stacked object carries never shifts its
        // picture.
        ItemCatalog.drawItem(g, template.imageId, (x + template.offsetX) * s, (y / World.tileSize * World.tileSize + template.offsetY) * s, 0);
        g.setColor(0xffffff);
        // A 3-pixel marker on the facing side: 2 pixels in for direction 0, 19 for any other.
        g.fillRect((x + (direction == 0 ? 2 : 19)) * s, (y / World.tileSize * World.tileSize + 4) * s, 3 * s, 3 * s);
    }
}
