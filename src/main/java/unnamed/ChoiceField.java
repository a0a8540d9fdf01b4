/*
 * A one-line pick list of string options with one selected index. usesKey claims LEFT and RIGHT
 * from the container's focus movement. Each step wraps around the list, repaints and reports event
 * 2, and a tap picks its direction by the half tapped.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** A pick list showing one option; left/right (FIRE: forward) steps through the options. */
public final class ChoiceField extends VisualComponent implements IntItem {

    private Vector options = new Vector();
    /**
     * An index into options; it is 0 on an empty list, so paint checks it against the size.
     */
    private int selected;

    public ChoiceField(int id, int x, int y, int width, Font font) {
        super(id);
        this.x = x;
        this.y = y;
        this.width = width;
        this.font = font;
        height = font.getHeight() + 4;
        focusable = true;
    }

    public void addOption(String option) {
        options.addElement(option);
        repaint();
    }

    public void clear() {
        options.removeAllElements();
        selected = 0;
        repaint();
    }

    public int getSelectedIndex() {
        return selected;
    }

    public void setSelectedIndex(int index) {
        // An out-of-range index is ignored and the old selection stays.
        if (index >= 0 && index < options.size()) {
            selected = index;
            repaint();
        }
    }

    boolean usesKey(int action) {
        return action == Canvas.LEFT || action == Canvas.RIGHT;
    }

    /** Steps to the previous or next option and reports event 2. */
    public void onKey(int keyCode, int action) {
        int n = options.size();
        // With fewer than two options nothing moves and no event is sent.
        if (n < 2 || (action != Canvas.LEFT && action != Canvas.RIGHT && action != Canvas.FIRE)) {
            return;
        }
        // Adding n - 1 modulo n steps back without going negative. With 3 options, LEFT from 0
        // gives (0 + 2) % 3 = 2, and RIGHT from 2 gives 0.
        selected = (selected + (action == Canvas.LEFT ? n - 1 : 1)) % n;
        repaint();
        trigger(2);
    }

    /** A tap on the left half steps back, on the right half forward. */
    public void onPointer(int px, int py) {
        onKey(0, px < x + width / 2 ? Canvas.LEFT : Canvas.RIGHT);
    }

    public void paint(Graphics g) {
        PaintUtil.drawFrame(g, x, y, width, height, 6, 0xffffff, 0x666666);
        g.setFont(font);
        g.setColor(color);
        int ty = y + 2;
        int arrow = font.stringWidth("<");
        if (options.size() > 1) {
            g.drawString("<", x + 3, ty, Graphics.TOP | Graphics.LEFT);
            g.drawString(">", x + width - 3, ty, Graphics.TOP | Graphics.RIGHT);
        }
        // Guards the empty list, where selected stays 0 but there is no option to show.
        if (selected < options.size()) {
            // The text starts after the left arrow's width plus a margin, whether or not the
            // arrows are drawn.
            g.drawString((String) options.elementAt(selected), x + 6 + arrow, ty, Graphics.TOP | Graphics.LEFT);
        }
    }
}
