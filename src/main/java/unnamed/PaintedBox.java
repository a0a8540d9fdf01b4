/*
 * A widget whose drawing is handed to its BoxPainter, which receives the box itself so it can read
 * its position and size.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** A box painted by its BoxPainter. */
public final class PaintedBox extends VisualComponent {

    private BoxPainter painter;

    public PaintedBox(int id, int x, int y, int width, int height, BoxPainter painter) {
        super(id);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.painter = painter;
    }

    public void paint(Graphics g) {
        painter.paintItem(g, this);
    }
}
