/*
 * Callback that draws a PaintedBox on a given Graphics.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/** Paints a PaintedBox. */
public interface BoxPainter {
    void paintItem(Graphics g, PaintedBox item);
}
