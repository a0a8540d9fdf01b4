package unnamed;

import com.intelligolf.midlet.IntelliGolf;

import java.util.Enumeration;

import javax.microedition.lcdui.CustomItem;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

public class CanvasItem extends CustomItem implements WidgetHost {

    private WidgetContainer container;
    public int width;
    public int height;
    public boolean focused;

    /**
     * Fixed-size item: the minimum and preferred sizes both report the width and height given
     * here, whatever the hints.
     */
    public CanvasItem(Display display, int width, int height) {
        // Call the superclass constructor with a null label
        super(null);
        // Initialize input parameters
        this.width = width;
        this.height = height;
        // Set layout pattern for the item
        setLayout(LAYOUT_2);
        // Create a new widget container instance
        this.container = new WidgetContainer(this, display, this.width, this.height);
        // Check if key release events are supported
        int interactionModes = getInteractionModes();
        // Mask 8 is CustomItem.KEY_RELEASE, so drag mode is on only when key releases are
        // delivered to this item.
        this.container.dragMode = (interactionModes & 8) != 0;
    }

    public int getMinContentHeight() {
        // Return the predefined constant height value
        return this.height;
    }

    public int getMinContentWidth() {
        // Return the predefined constant width value
        return this.width;
    }

    public int getPrefContentHeight(int heightHint) {
        // Return the constant height value, ignoring the height hint
        return this.height;
    }

    public int getPrefContentWidth(int widthHint) {
        // Return the constant width value, ignoring the width hint
        return this.width;
    }

    /**
     * Always returns true, so every traversal is consumed here. Only the entering call, made while
     * not yet focused, zeroes visibleRect.
     */
    public boolean traverse(int direction, int viewportWidth, int viewportHeight, int[] visibleRect) {
        // If not already focused, clear the visible rectangle
        if (!this.focused) {
            for (int i = 0; i < visibleRect.length; ++i) {
                visibleRect[i] = 0;
            }
        }
        // Device-specific handling of navigation keys
        if (IntelliGolf.mfg == 4 || IntelliGolf.phone == 1) {
            // Directions are Canvas game actions: 1 UP, 2 LEFT, 5 RIGHT, 6 DOWN. Once the item is
            // focused, each one is forwarded as key code 0 with the direction as the game action.
            // The entering traversal itself is never forwarded.
            switch (direction) {
                case 1:
                case 2:
                case 5:
                case 6:
                    // If we're already focused and a navigation key was pressed,
                    // simulate pressing key 0 with the appropriate action
                    if (this.focused) {
                        this.handleKey(0, direction);
                    }
                    break;
                // All other keys are ignored
            }
        }
        // Mark this item as focused for future traversal events
        this.focused = true;
        // Return whether the item is now focused (always true)
        return this.focused;
    }

    /**
     * Clearing focus makes the next traverse() zero visibleRect again and keeps that first move
     * from being forwarded.
     */
    public void traverseOut() {
        this.focused = false;
    }

    /**
     * Widgets are active only while the item is shown, and hideNotify() turns them all off again.
     */
    public void showNotify() {
        // Notify the container that the item is shown
        this.container.setAllActive(true);
    }

    public void hideNotify() {
        // Notify the container that the item is hidden
        this.container.setAllActive(false);
    }

    /**
     * The two int arguments are ignored, and all painting goes through the container.
     */
    public void paint(Graphics graphics, int x, int y) {
        // Simply delegate to paintContent method
        this.paintContent(graphics);
    }

    public final void paintContent(Graphics graphics) {
        // Pass the graphics context to the container to paint all contained widgets
        this.container.paint(graphics);
    }

    public final void addWidget(VisualComponent widget) {
        this.container.add(widget);
    }

    public final void addWidgetAt(VisualComponent widget, int layer) {
        // Add the widget to the container at the specified layer
        this.container.addAtLayer(widget, layer);
    }

    public final VisualComponent getWidget(int id) {
        // Retrieve and return the widget with the specified ID from the container
        return this.container.findById(id);
    }

    public final Display getDisplay() {
        // Return the display from the container
        return this.container.display;
    }

    public final Enumeration widgets() {
        return this.container.elements();
    }

    public final void setHandler(ItemActionListener listener) {
        this.container.listener = listener;
    }

    public final void setCellText(int cellId, String text) {
        // Delegate the text setting operation to the container
        this.container.setTextById(cellId, text);
    }

    public final void setStyle(int style) {
        this.container.backgroundColor = style;
    }

    public final void repaintRegion(int x, int y, int width, int height) {
        repaint(x, y, width, height);
    }

    public final void moveCursor(int tabIndex, int direction, int offset) {
        this.container.setSelectedByGroup(tabIndex, direction, offset);
    }

    public final void selectIndex(int widgetId) {
        this.container.focusById(widgetId);
    }

    public final void setDirection(int direction) {
        this.container.moveFocus(direction);
    }

    public final void focus(VisualComponent widget) {
        this.container.focus(widget);
    }

    public void pointerPressed(int touchX, int touchY) {
        this.container.pointerPressed(touchX, touchY);
    }

    public void pointerReleased(int touchX, int touchY) {
        this.container.pointerReleased(touchX, touchY);
    }

    /**
     * The container receives the raw key code together with its game action. traverse() uses the
     * same path with key code 0.
     */
    public void keyPressed(int physicalKey) {
        int gameAction = ((CustomItem)this).getGameAction(physicalKey);
        this.handleKey(physicalKey, gameAction);
    }

    public void handleKey(int key, int action) {
        this.container.keyPressed(key, action);
    }

    /**
     * Any key release, whatever the key, ends the container's current touch.
     */
    public void keyReleased(int physicalKey) {
        int gameAction = ((CustomItem)this).getGameAction(physicalKey);
        this.container.releaseTouch();
    }

    public final boolean supportsRelease() {
        // Check if pointer press events are supported
        int modes = getInteractionModes();
        return (modes & 32) != 0;
    }

    public final void addWidgetWith(VisualComponent widget, int x, Object object) {
        this.container.notifyListener(widget, x, object);
    }

    public final void refresh() {
        this.container.activateFocused();
    }
}
