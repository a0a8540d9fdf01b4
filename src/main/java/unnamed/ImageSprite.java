/*
 * Shows an image at its top-left corner and takes its size from the image. It never takes the
 * focus, since focusable stays false.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** An image at x, y. */
public final class ImageSprite extends VisualComponent {

    private Image image;

    public ImageSprite(int id, int x, int y, Image image) {
        super(id);
        this.x = x;
        this.y = y;
        this.image = image;
        width = image.getWidth();
        height = image.getHeight();
    }

    public void paint(Graphics g) {
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
