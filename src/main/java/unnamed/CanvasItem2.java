package unnamed;

import javax.microedition.lcdui.Graphics;

/** A box painted by its ScoreListener. */
public final class CanvasItem2 extends VisualComponent {

    private ScoreListener painter;

    public CanvasItem2(int id, int x, int y, int width, int height, ScoreListener painter) {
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
