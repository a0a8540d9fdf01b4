package unnamed;

/** What a WidgetContainer needs from the item that shows it. */
public interface WidgetHost {
    void repaintRegion(int x, int y, int width, int height);
}
