/*
 * Cuts one image into equal w×h frames and draws any of them by index: frame n comes from column n
 * % columns and row n / columns, so frames run left to right, then down. load opens the image pack
 * only while it takes the named image.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// an image cut into equal frames, counted row by row

public final class Sprite {

    public int frameCount;
    private Image image;
    private int width;
    private int height;
    private int columns;

    public Sprite(Image img, int w, int h) {
        image = img;
        width = w;
        height = h;
        // Only whole frames count: a 50×48 image with 24×24 frames gives 2 columns, 2 rows and 4
        // frames.
        columns = img.getWidth() / w;
        frameCount = columns * (img.getHeight() / h);
    }

    public static Sprite load(String name, int w, int h) {
        LoadingScreen.openPack(Constants.imagePack);
        Sprite sprite = new Sprite(LoadingScreen.getImage(name), w, h);
        LoadingScreen.closePack();
        return sprite;
    }

    // anchor 0 is the top left corner; frames outside the sheet draw nothing
    public void drawFrame(int frame, int x, int y, int transform, int anchor, Graphics g) {
        if (frame >= 0 && frame < frameCount) {
            g.drawRegion(image, frame % columns * width, frame / columns * height, width, height, transform, x, y,
                anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
        }
    }

    public void draw(int frame, int x, int y, int anchor, Graphics g) {
        drawFrame(frame, x, y, 0, anchor, g);
    }
}
