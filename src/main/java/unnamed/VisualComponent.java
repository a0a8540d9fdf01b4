package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** A widget on a WidgetContainer: a box at x, y that paints itself and takes keys and taps. */
public abstract class VisualComponent {

    public int id;
    public int x, y, width, height;
    public String text;
    public Font font;
    // a disabled widget is hidden: not painted, not focused, deaf to keys and taps
    public boolean enabled = true;
    public boolean visible = true;
    public boolean focusable;
    public int anchor;      // horizontal text alignment (Graphics.LEFT, HCENTER, RIGHT)
    public int extent;      // vertical text alignment (Graphics.TOP, VCENTER, BOTTOM)
    public int color;       // text colour
    public int backgroundColor;
    public int flags;
    public WidgetContainer canvas;

    int layer;              // the container's column group; 0 = none

    public VisualComponent(int id) {
        this.id = id;
    }

    public abstract void paint(Graphics g);

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        repaint();
    }

    public void setText(String text) {
        this.text = text;
        repaint();
    }

    public void repaint() {
        // one pixel more on each side for the focus frame
        if (canvas != null) {
            canvas.repaint(x - 1, y - 1, width + 2, height + 2);
        }
    }

    /** A key for the widget: its code and its game action. FIRE presses it. */
    public void onKey(int keyCode, int action) {
        if (action == Canvas.FIRE) {
            trigger(0);
        }
    }

    /** A tap inside the widget. */
    public void onPointer(int x, int y) {
    }

    /** The widget's canvas was shown or hidden. */
    public void setActive(boolean active) {
    }

    /** Tells the container's listener about an event of this widget. */
    public void trigger(int event) {
        if (canvas != null) {
            canvas.notifyListener(this, event, null);
        }
    }

    /** True for the arrow keys the widget uses itself rather than to move the focus. */
    boolean usesKey(int action) {
        return false;
    }

    final boolean hasFocus() {
        return canvas != null && canvas.focused == this;
    }

    /** Draws s in the box along anchor (inset pixels from the sides) and extent. */
    final void drawAligned(Graphics g, String s, int inset) {
        int h = anchor & (Graphics.HCENTER | Graphics.RIGHT);
        int ax = h == Graphics.RIGHT ? x + width - inset : h == Graphics.HCENTER ? x + width / 2 : x + inset;
        int ay = y;
        int space = height - g.getFont().getHeight();
        if ((extent & Graphics.BOTTOM) != 0) {
            ay += space;
        } else if ((extent & Graphics.VCENTER) != 0) {
            ay += space / 2;
        }
        g.drawString(s, ax, ay, (h == 0 ? Graphics.LEFT : h) | Graphics.TOP);
    }
}
