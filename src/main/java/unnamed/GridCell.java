package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * A framed cell of a grid showing its text along align; with customPaint set the
 * cell paints only its face and its owner draws the content.
 */
public class GridCell extends VisualComponent {

    public int ordinal;
    public boolean customPaint;

    public GridCell(int x, int y, int width, int height, int align) {
        super(0);
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        anchor = align;
        extent = Graphics.VCENTER;
        backgroundColor = 0xffffff;
        focusable = true;
    }

    public void paint(Graphics g) {
        g.setColor(backgroundColor);
        g.fillRect(x, y, width, height);
        g.setColor(0x999999);
        g.drawRect(x, y, width - 1, height - 1);
        if (!customPaint && text != null) {
            if (font != null) {
                g.setFont(font);
            }
            g.setColor(color);
            drawAligned(g, text, 2);
        }
    }
}
