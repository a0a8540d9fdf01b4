/*
 * A check box widget whose size comes from the font: a square the height of a text line, with the
 * label to its right. FIRE or a tap flips checked, repaints it and reports event 2 to the
 * container's listener.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** A check box with its label; FIRE or a tap toggles it and reports event 2. */
public final class CheckBoxItem extends VisualComponent {

    public boolean checked;

    public CheckBoxItem(int id, int x, int y, String label, Font font) {
        super(id);
        this.x = x;
        this.y = y;
        this.text = label;
        this.font = font;
        height = font.getHeight() + 2;
        // The width is the square's side, a 2-pixel gap and the label. For example, a 12-pixel
        // font and a 40-pixel label give height 14 and width 56.
        width = height + 2 + font.stringWidth(label);
        focusable = true;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        repaint();
    }

    public void onKey(int keyCode, int action) {
        if (action == Canvas.FIRE) {
            setChecked(!checked);
            trigger(2);
        }
    }

    public void onPointer(int px, int py) {
        // A tap anywhere on the widget acts as FIRE, so it toggles too.
        onKey(0, Canvas.FIRE);
    }

    public void paint(Graphics g) {
        int box = height - 4;
        g.setColor(0xffffff);
        g.fillRect(x + 1, y + 2, box, box);
        g.setColor(0x333333);
        g.drawRect(x + 1, y + 2, box, box);
        if (checked) {
            // The tick is two lines: down from the left to the lower middle, then up to the upper
            // right.
            g.drawLine(x + 3, y + 2 + box / 2, x + 1 + box / 2, y + box);
            g.drawLine(x + 1 + box / 2, y + box, x + box - 1, y + 4);
        }
        g.setFont(font);
        g.setColor(color);
        g.drawString(text, x + height + 2, y + 1, Graphics.TOP | Graphics.LEFT);
    }
}
