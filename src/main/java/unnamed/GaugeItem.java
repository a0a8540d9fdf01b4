/*
 * A button widget sized from its text when given no size. A tap reports event 0 at once, and FIRE
 * does so through the inherited onKey. paint shows a pressed look while the container's pressed
 * field points at it.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A button. Style bits: 1 a frame, 2 the text centred, 4 a shaded face.
 * A width or height of 0 is taken from the text and font.
 */
public final class GaugeItem extends VisualComponent {

    private int style;

    public GaugeItem(int id, int x, int y, int width, int height, String text, Font font, int style) {
        super(id);
        this.x = x;
        this.y = y;
        this.text = text;
        this.font = font;
        this.style = style;
        // A width of 0 becomes the text width plus 6, so a 30-pixel text gives 36 and a null text
        // gives 6.
        this.width = width > 0 ? width : (text == null ? 0 : font.stringWidth(text)) + 6;
        this.height = height > 0 ? height : rowHeight(font);
        focusable = true;
    }

    /** The height of a button in font. */
    public static int rowHeight(Font font) {
        return font.getHeight() + 4;
    }

    public void onPointer(int px, int py) {
        trigger(0);
    }

    public void paint(Graphics g) {
        // This is true while the container marks this widget pressed, which a tap sets, or FIRE in
        // drag mode, until released.
        boolean down = canvas != null && canvas.pressed == this;
        if ((style & 4) != 0) {
            // Passing height as the shaded rows shades the whole face, leaving no dark band below.
            PaintUtil.fillSelection(g, x, y, width, height, height,
                    down ? 0x999999 : 0xf0f0f0, down ? 0x666666 : 0xbbbbbb);
        } else if (down) {
            g.setColor(0xcccccc);
            g.fillRect(x, y, width, height);
        }
        if ((style & 1) != 0) {
            g.setColor(0x666666);
            g.drawRect(x, y, width - 1, height - 1);
        }
        if (text != null) {
            g.setFont(font);
            g.setColor(color);
            // Centres the text vertically; an odd left-over pixel goes below it.
            int ty = y + (height - font.getHeight()) / 2;
            if ((style & 2) != 0) {
                g.drawString(text, x + width / 2, ty, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawString(text, x + 3, ty, Graphics.TOP | Graphics.LEFT);
            }
        }
    }
}
