package unnamed;

import javax.microedition.lcdui.Graphics;

/** Shaded bars, selection bands and frames. */
public final class PaintUtil {

    /** A bar of total width whose first filled pixels are shaded from light to dark. */
    public static void fillBar(Graphics g, int x, int y, int filled, int height, int total,
            int light, int dark) {
        g.setColor(0xe0e0e0);
        g.fillRect(x + filled, y, total - filled, height);
        shade(g, x, y, filled, height, light, dark);
    }

    /** A band shaded from light to dark over its first rows rows, dark below. */
    public static void fillSelection(Graphics g, int x, int y, int width, int height, int rows,
            int light, int dark) {
        int shaded = rows < height ? rows : height;
        shade(g, x, y, width, shaded, light, dark);
        g.setColor(dark);
        g.fillRect(x, y + shaded, width, height - shaded);
    }

    /** A filled round-cornered frame; arc is the corners' diameter. */
    public static void drawFrame(Graphics g, int x, int y, int width, int height, int arc,
            int fill, int stroke) {
        g.setColor(fill);
        g.fillRoundRect(x, y, width, height, arc, arc);
        g.setColor(stroke);
        g.drawRoundRect(x, y, width - 1, height - 1, arc, arc);
    }

    private static void shade(Graphics g, int x, int y, int width, int height, int top, int bottom) {
        for (int i = 0; i < height; i++) {
            int c = 0;
            // each of the three channels in turn
            for (int shift = 16; shift >= 0; shift -= 8) {
                int a = (top >> shift) & 0xff;
                int b = (bottom >> shift) & 0xff;
                c |= (a + (b - a) * i / height) << shift;
            }
            g.setColor(c);
            g.drawLine(x, y + i, x + width - 1, y + i);
        }
    }
}
