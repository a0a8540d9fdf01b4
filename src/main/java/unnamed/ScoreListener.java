package unnamed;

import javax.microedition.lcdui.Graphics;

/** Paints a CanvasItem2. */
public interface ScoreListener {
    void paintItem(Graphics g, CanvasItem2 item);
}
