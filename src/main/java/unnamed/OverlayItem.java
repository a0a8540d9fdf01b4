package unnamed;

import javax.microedition.lcdui.Graphics;

/** OverlayItem is a grid cell that, when visible, is also drawn by a Painter.*/
public final class OverlayItem extends GridCell
{
    private Painter painter;

    public OverlayItem(int x, int y, int w, int h, int align, Painter painter, int ordinal)
    {
        super(x, y, w, h, align);
        this.painter = painter;
        this.ordinal = ordinal;
        customPaint = true;
    }

    public final void paint(Graphics g)
    {
        if(visible)
        {
            super.paint(g);
            painter.paintCell(g, this);
        }
    }
}
