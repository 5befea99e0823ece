/*
 * The static initialiser reads the whole catalog resource, decodes it as UTF-8 and splits it into
 * lines, then each line into fields. Each line becomes one LevelTemplate plus an ItemInfo holding
 * the picture size. Both lists share the line index, which is stored as imageId, so drawItem and
 * CatalogEntry find a template's size through infos[imageId]. Any parse error stops loading and is
 * only printed, leaving the templates read so far and null infos slots for the rest. findTemplate
 * looks a template up by its catalog id, and openRecord reads a record store's first record.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

// the furniture catalog, read from /catalog.txt: one template a line, fields split by ';':
// id;category:name;placement;blockType;price;goldPrice;width;height;offsetX;offsetY;footprint,
// the footprint as "x,y" cells split by spaces; each template has its own picture, imageId its line

public final class ItemCatalog {

    public static Vector templates = new Vector();
    public static ItemInfo[] infos;

    static {
        try {
            InputStream in = MathUtil.openResource("/catalog.txt");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1; b = in.read()) {
                bytes.write(b);
            }
            // trim drops a final newline so no empty last line appears, and the per-line trim also
            // removes a trailing carriage return.
            Vector lines = split(new String(bytes.toByteArray(), "UTF-8").trim(), '\n');
            infos = new ItemInfo[lines.size()];
            for (int i = 0; i < lines.size(); i++) {
                Vector f = split(((String) lines.elementAt(i)).trim(), ';');
                LevelTemplate t = new LevelTemplate();
                t.id = number(f, 0);
                t.name = (String) f.elementAt(1);
                t.placement = number(f, 2);
                t.blockType = number(f, 3);
                t.price = number(f, 4);
                t.goldPrice = number(f, 5);
                t.imageId = i;
                infos[i] = new ItemInfo();
                infos[i].width = number(f, 6);
                infos[i].height = number(f, 7);
                t.offsetX = number(f, 8);
                t.offsetY = number(f, 9);
                // The footprint field is optional; with fewer than 11 fields the empty string
                // splits into no cells. Example: "0,0 1,0" gives the points (0,0) and (1,0).
                Vector cells = split(f.size() > 10 ? (String) f.elementAt(10) : "", ' ');
                for (int j = 0; j < cells.size(); j++) {
                    Vector xy = split((String) cells.elementAt(j), ',');
                    t.footprint.addElement(new Point(number(xy, 0), number(xy, 1)));
                }
                templates.addElement(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty pieces between separators are kept, but a trailing empty piece is not. Example:
     * "a;;b;" gives "a", "", "b".
     */
    private static Vector split(String s, char separator) {
        Vector parts = new Vector();
        int start = 0;
        for (int i = s.indexOf(separator); i != -1; i = s.indexOf(separator, start)) {
            parts.addElement(s.substring(start, i));
            start = i + 1;
        }
        if (s.length() > start) {
            parts.addElement(s.substring(start));
        }
        return parts;
    }

    private static int number(Vector fields, int i) {
        // A non-number throws NumberFormatException and a missing field throws
        // ArrayIndexOutOfBoundsException; either one ends the static load.
        return Integer.parseInt(((String) fields.elementAt(i)).trim());
    }

    /**
     * Linear scan in line order, so with duplicate ids the first line wins; returns null when no
     * template has the id.
     */
    public static LevelTemplate findTemplate(int id) {
        for (int i = 0; i < templates.size(); i++) {
            if (((LevelTemplate) templates.elementAt(i)).id == id) {
                return (LevelTemplate) templates.elementAt(i);
            }
        }
        return null;
    }

    // the pictures are placeholders: a block of the picture's size in a colour of its own
    public static void drawItem(Graphics g, int imageId, int x, int y, int anchor) {
        ItemInfo info = infos[imageId];
        // The colour is derived from imageId and masked to 24 bits. Example: imageId 1 gives
        // 0x906030 + 0x1c2814 = 0xac8844.
        g.setColor(0x906030 + imageId * 0x1c2814 & 0xffffff);
        g.fillRect(x, y, info.width * Scaling.factor, info.height * Scaling.factor);
        g.setColor(0);
        // drawRect covers one pixel more than its width and height, so the minus one keeps the
        // outline inside the filled block.
        g.drawRect(x, y, info.width * Scaling.factor - 1, info.height * Scaling.factor - 1);
    }

    // the first record of the named store, or null when there is none
    public static DataInputStream openRecord(String name) {
        try {
            // With false, a missing store throws instead of being created, which ends in the null
            // return.
            RecordStore store = RecordStore.openRecordStore(name, false);
            byte[] data = store.getRecord(1);
            store.closeRecordStore();
            return new DataInputStream(new ByteArrayInputStream(data));
        } catch (Exception e) {
            return null;
        }
    }
}
