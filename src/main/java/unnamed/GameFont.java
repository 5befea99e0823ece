package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// a font in one colour; anchor 0 draws from the left, 1 to the right and 2 centred, all from the top

public final class GameFont {

    private Font font;
    private int color;

    public GameFont(int size, int rgb) {
        // The size goes to Font.getFont as a size constant: 0 is SIZE_MEDIUM and 8 is SIZE_SMALL.
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, size);
        color = rgb;
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        g.setFont(font);
        g.setColor(color);
        // Anchor values other than 1 and 2 draw from the left.
        g.drawString(s, x, y, Graphics.TOP | (anchor == 2 ? Graphics.HCENTER : anchor == 1 ? Graphics.RIGHT : Graphics.LEFT));
    }

    public int stringWidth(String s) {
        return font.stringWidth(s);
    }

    public int height() {
        return font.getHeight();
    }
}
