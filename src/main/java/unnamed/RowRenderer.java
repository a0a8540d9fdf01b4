package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the rows of a statistics table with GraphicsUtil: a label, the value over all
 * holes (index 3 of the sums and counts) and, for shares, a percentage bar.
 * Row styles: 0 a whole average, 1 a share (count of total), 2 an average to one decimal.
 */
public final class RowRenderer {

    private static final int SPACING = 8;   // GraphicsUtil's gap between columns

    public int rowHeight;
    private int width;
    private int labelWidth;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public RowRenderer(int width, String widestLabel) {
        this.width = width;
        labelWidth = font.stringWidth(widestLabel);
        rowHeight = GraphicsUtil.getTextHeight();
    }

    public static int separatorHeight() {
        return GraphicsUtil.getSpacing();
    }

    /** Captions over the value and percentage columns, and a line under them. */
    public int drawHeader(Graphics g, int x, int y, int w) {
        int valueX = x + labelWidth + SPACING + font.stringWidth("99");
        g.setFont(font);
        g.setColor(0);
        g.drawString("\u00d8", valueX, y, Graphics.TOP | Graphics.RIGHT);
        g.drawString("%", valueX + SPACING + font.stringWidth("100%"), y, Graphics.TOP | Graphics.RIGHT);
        return rowHeight + GraphicsUtil.drawDivider(g, x, y + rowHeight + 1, w - 2 * x);
    }

    public int drawRow(Graphics g, int x, int y, String label, int[] sums, int[] counts, int style) {
        int sum = sums[3];
        int count = counts[3];
        if (style == 1) {
            return GraphicsUtil.drawFractionRow(g, x, y, width, labelWidth, label, sum, count, 1);
        }
        if (style == 0) {
            return GraphicsUtil.drawPercentRow(g, x, y, width, labelWidth, label,
                    count > 0 ? sum / count : -1, 0, 0);
        }
        int h = GraphicsUtil.drawPercentRow(g, x, y, width, labelWidth, label, -1, 0, 0);
        if (count > 0) {
            g.drawString(Format.toFixed((sum * 10 + count / 2) / count, 0),
                    x + labelWidth + SPACING + font.stringWidth("99"), y, Graphics.TOP | Graphics.RIGHT);
        }
        return h;
    }

    public int drawSeparator(Graphics g, int x, int y) {
        return GraphicsUtil.drawDivider(g, x, y + 1, width - 2 * x);
    }
}
