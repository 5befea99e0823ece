/*
 * Used as a grid cell whose drawing replaces ActionButton's label with the item's picture, title
 * and price.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameContext;

// a grid entry that shows an item of the catalog with its title and price

public final class CatalogEntry extends ActionButton {

    private LevelTemplate template;
    private int height;
    private String price;
    private String title;

    public CatalogEntry(String text, Action act, LevelTemplate tpl, int h, String cost, String name) {
        super(text, act);
        template = tpl;
        height = h;
        price = cost;
        title = name;
    }

    /**
     * The picture is centred in w and in the entry's own height rather than h. For example, w 60
     * and a picture width of 10 at factor 2 put it at x + 20. The title sits at the top, and the
     * price sits 14 pixels above the entry's bottom.
     */
    public void paint(Graphics g, int x, int y, int w, int h) {
        ItemInfo info = ItemCatalog.infos[template.imageId];
        ItemCatalog.drawItem(g, template.imageId, x + (w - info.width * Scaling.factor) / 2, y + (height - info.height * Scaling.factor) / 2, 0);
        GameContext.font.drawString(g, title, x + w / 2, y + 1, 2);
        GameContext.smallFont.drawString(g, price, x + w / 2, y + height - 14, 2);
    }
}
