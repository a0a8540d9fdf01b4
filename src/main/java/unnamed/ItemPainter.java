package unnamed;

import javax.microedition.lcdui.Graphics;

/** Measures and paints the entries of a ScrollableList. */
public interface ItemPainter {
    /** Fills size with the entry's width, height and number of animation frames. */
    void measureItem(ScrollableList list, int index, int[] size);

    void paintItem(Graphics g, ScrollableList list, int y, int index, int frame);
}
