/*
 * Describes one list row made of an optional image and optional text, drawn left-aligned from x 0
 * at a caller-given top y.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ListItem
  {
  public Image image;
  public String text;

  public final void paint (Graphics g, int y)
    {
    int x = 0;
	if (image != null)
      {
      g.drawImage(image, 0, y, Graphics.TOP | Graphics.LEFT);
      // Text starts two pixels past the image's right edge.
      x += image.getWidth() + 2;
      }
	if (text != null)
	  g.drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

  public final int measure (Font font)
    {
  	int h = font.getHeight();
	// The row is as tall as the taller of one font line and the image.
	if (image != null && image.getHeight() > h)
	  h = image.getHeight();
    return h;
    }

  } // class
