/*
 * Draws rows of a statistics panel in the small system font: a label, a right-aligned number
 * column and, when a percentage is given, its text and a filled bar that reaches coordinate w.
 * Each draw method returns the height it used, so callers can add it to y for the next row.
 * drawFractionRow calls drawPercentRow without digits and then writes "digits/total" into the same
 * number column.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class GraphicsUtil
{
	public static int drawPercentRow(Graphics g, int x, int y, int w, int labelWidth, String label, int digits, int percent, int barStyle)
	{
		int offset = 0;
		int spacing = 8;

		Font font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
		g.setFont(font);
		g.setColor(0x0);
		g.drawString(label,x,y,Graphics.TOP|Graphics.LEFT);
		// The number column's right edge lies one "99" width past the label column plus spacing,
		// so numbers of up to two digits align there.
		offset = labelWidth + spacing + font.stringWidth("99");

		if (digits >= 0)
		{
			g.drawString(Integer.toString(digits),x+offset,y,Graphics.TOP|Graphics.RIGHT);
		}

		// A percent of 0 draws neither the percentage text nor the bar, so such a row shows only
		// the label and digits.
		if (percent != 0)
		{
			offset += spacing + font.stringWidth("100%");
			StringBuffer percentBuf = new StringBuffer(); percentBuf.append(Integer.toString(percent)); percentBuf.append('%');
			g.drawString(percentBuf.toString(),x+offset,y,Graphics.TOP|Graphics.RIGHT);
			offset += spacing;

			// the bar runs up to the coordinate w
			int barWidth = w - (x + offset) - 2;

			// With percent 75 and barWidth 80 the filled part is 60 pixels; integer division
			// rounds down.
			int greenWidth = percent * barWidth / 100;
			int height = font.getBaselinePosition();

			// A barStyle other than 0, 1 or 2 fills nothing, but the outline below is still drawn.
			switch (barStyle)
			{
				case 0:
					PaintUtil.fillBar(g,x+offset,y,greenWidth,height,barWidth,0x666666,0x000000);
					break;
				case 1:
					PaintUtil.fillBar(g,x+offset,y,greenWidth,height,barWidth,0x0000FF,0x000099);
					break;
				case 2:
					PaintUtil.fillBar(g,x+offset,y,greenWidth,height,barWidth,0xFF0000,0x990000);
					break;
			}

			g.setColor(0x0);
			g.drawRect(x+offset,y,barWidth,height);
		}

		return font.getHeight() - 1;
	}

	public static int drawFractionRow(Graphics g, int x, int y, int w, int labelWidth, String label, int digits, int total, int barStyle)
	{
		int percent = 0;

		// A total of zero or less leaves percent at 0, which avoids a division by zero and draws
		// no bar; 3 of 4 gives 75.
		if (total > 0)
			percent = digits * 100 / total;

		int h = drawPercentRow(g, x, y, w, labelWidth, label, -1, percent, barStyle);

		if (total > 0)
		{
			int spacing = 8;
			// Repeats drawPercentRow's offset so the fraction lands in the column where digits
			// would have gone.
			int offset = labelWidth + spacing + Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL).stringWidth("99");

			StringBuffer buf = new StringBuffer();
			buf.append(digits);
			buf.append('/');
			buf.append(total);
			g.setColor(0x0);
			g.drawString(buf.toString(),x+offset,y,Graphics.TOP|Graphics.RIGHT);
		}

		return h;
	}

	public static int drawDivider(Graphics g, int x, int y, int w)
	{
		g.setColor(0x00c0c0c0);
		g.drawLine(x,y,x+w,y);

		// Dividers always take a fixed 3 pixels of height.
		return 3;
	}

	/**
	Returns the height of a line of text in the small system font
	*/
	public static int getTextHeight()
	{
		Font font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
		return font.getHeight() - 1;
	}

	public static int getSpacing()
	{
		return 3;
	}
}
