package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * An entry field of up to maxChars characters: typed keys append, the clear key deletes,
 * each change is reported as event 2. Right-aligned fields hold numbers and take digits
 * only. While editing is set the next key replaces the whole text.
 */
public final class ChoiceItem extends VisualComponent {

    public boolean editing;
    private int maxChars;

    public ChoiceItem(int id, int x, int y, int maxChars, Font font, int anchor) {
        super(id);
        this.x = x;
        this.y = y;
        this.maxChars = maxChars;
        this.font = font;
        this.anchor = anchor;
        text = "";
        width = maxChars * font.charWidth('0') + 4;
        height = font.getHeight() + 2;
        focusable = true;
    }

    public void setText(String text) {
        super.setText(text == null ? "" : text);
    }

    /** Appends s (or, while editing, replaces the text with it) and reports event 2. */
    public void appendText(String s) {
        String old = editing ? "" : text;
        editing = false;
        if (old.length() + s.length() <= maxChars) {
            setText(old + s);
            trigger(2);
        }
    }

    public void onKey(int keyCode, int action) {
        if (keyCode == -8 || keyCode == 8) {
            // the clear key
            editing = false;
            if (text.length() > 0) {
                setText(text.substring(0, text.length() - 1));
                trigger(2);
            }
        } else if ((keyCode >= '0' && keyCode <= '9')
                || ((anchor & Graphics.RIGHT) == 0 && keyCode >= 32 && keyCode < 127)) {
            appendText(String.valueOf((char) keyCode));
        } else {
            super.onKey(keyCode, action);
        }
    }

    public void paint(Graphics g) {
        g.setColor(0xffffff);
        g.fillRect(x, y, width, height);
        g.setColor(0x999999);
        g.drawRect(x, y, width - 1, height - 1);
        g.setFont(font);
        if (editing && hasFocus() && text.length() > 0) {
            // the text that the next key replaces is shown selected
            g.setColor(WidgetContainer.FOCUS_COLOR);
            g.fillRect(x + 1, y + 1, width - 2, height - 2);
            g.setColor(0xffffff);
        } else {
            g.setColor(color);
        }
        drawAligned(g, text, 2);
    }
}
