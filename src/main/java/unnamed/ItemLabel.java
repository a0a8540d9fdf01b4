package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** A line of text; a label made taller than one line wraps its text at spaces. */
public final class ItemLabel extends VisualComponent {

    public ItemLabel(int id, int x, int y, String text, Font font) {
        super(id);
        this.x = x;
        this.y = y;
        this.text = text;
        this.font = font;
        width = text == null ? 0 : font.stringWidth(text);
        height = font.getHeight();
    }

    /** Sets the text; with fit the label takes the text's width. */
    public void setText(String text, boolean fit) {
        repaint();
        this.text = text;
        if (fit) {
            width = text == null ? 0 : font.stringWidth(text);
        }
        repaint();
    }

    public void paint(Graphics g) {
        if (text == null) {
            return;
        }
        g.setFont(font);
        g.setColor(color);
        int lineHeight = font.getHeight();
        if (height < 2 * lineHeight) {
            drawAligned(g, text, 0);
            return;
        }
        int n = text.length();
        int start = 0;
        for (int ly = y; start < n && ly + lineHeight <= y + height; ly += lineHeight) {
            // the longest piece that fits, cut after a space where there is one
            int end = start + 1;
            while (end < n && font.substringWidth(text, start, end + 1 - start) <= width) {
                end++;
            }
            int space = text.lastIndexOf(' ', end);
            if (end < n && space > start) {
                end = space;
            }
            g.drawString(text.substring(start, end), x, ly, Graphics.TOP | Graphics.LEFT);
            start = end;
            while (start < n && text.charAt(start) == ' ') {
                start++;
            }
        }
    }
}
