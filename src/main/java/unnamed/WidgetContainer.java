package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/**
 * Holds the widgets of a CanvasItem: paints them, moves the focus among them with the
 * arrow keys, hands keys and taps to them and reports their events to the listener.
 * Widgets added at a layer form a column: up/down moves along the column, left/right
 * to the same row of the next layer; elsewhere the focus follows the order of adding.
 */
public final class WidgetContainer {

    static final int FOCUS_COLOR = 0x0066cc;

    public Display display;
    public ItemActionListener listener;
    public int backgroundColor = 0xffffff;
    public boolean dragMode;    // the host reports key releases, so FIRE shows a pressed widget

    VisualComponent focused;
    VisualComponent pressed;

    private WidgetHost host;
    private int width, height;
    private Vector widgets = new Vector();
    private Vector layers = new Vector();   // Vector of the widgets of each layer

    public WidgetContainer(WidgetHost host, Display display, int width, int height) {
        this.host = host;
        this.display = display;
        this.width = width;
        this.height = height;
    }

    public void add(VisualComponent w) {
        w.canvas = this;
        widgets.addElement(w);
        w.repaint();
    }

    public void addAtLayer(VisualComponent w, int layer) {
        w.layer = layer;
        if (layers.size() <= layer) {
            layers.setSize(layer + 1);
        }
        Vector column = (Vector) layers.elementAt(layer);
        if (column == null) {
            column = new Vector();
            layers.setElementAt(column, layer);
        }
        column.addElement(w);
        add(w);
    }

    public Enumeration elements() {
        return widgets.elements();
    }

    public VisualComponent findById(int id) {
        for (int i = 0; i < widgets.size(); i++) {
            VisualComponent w = (VisualComponent) widgets.elementAt(i);
            if (w.id == id) {
                return w;
            }
        }
        return null;
    }

    public void setTextById(int id, String text) {
        VisualComponent w = findById(id);
        if (w != null) {
            w.setText(text);
        }
    }

    public void repaint(int x, int y, int w, int h) {
        host.repaintRegion(x, y, w, h);
    }

    public void paint(Graphics g) {
        g.setColor(backgroundColor);
        g.fillRect(0, 0, width, height);
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        for (int i = 0; i < widgets.size(); i++) {
            VisualComponent w = (VisualComponent) widgets.elementAt(i);
            if (w.enabled && w.visible && w.x < cx + cw && w.x + w.width >= cx
                    && w.y < cy + ch && w.y + w.height >= cy) {
                w.paint(g);
            }
        }
        VisualComponent f = focused;
        if (f != null && f.enabled && f.visible) {
            g.setColor(FOCUS_COLOR);
            g.drawRect(f.x - 1, f.y - 1, f.width + 1, f.height + 1);
        }
    }

    // ---- focus ----

    private static boolean canFocus(VisualComponent w) {
        return w.focusable && w.enabled && w.visible;
    }

    /** Gives w the focus and reports event 1 for it. */
    public void focus(VisualComponent w) {
        if (w == focused) {
            return;
        }
        VisualComponent old = focused;
        focused = w;
        if (old != null) {
            old.repaint();
        }
        if (w != null) {
            w.repaint();
            notifyListener(w, 1, null);
        }
    }

    public void focusById(int id) {
        VisualComponent w = findById(id);
        if (w != null) {
            focus(w);
        }
    }

    /**
     * Focuses the widget at row of layer, or, stepping in direction (Canvas.UP or
     * DOWN; 0 = no step), the nearest one that can take the focus. False if none.
     */
    public boolean setSelectedByGroup(int layer, int direction, int row) {
        Vector column = layer < layers.size() ? (Vector) layers.elementAt(layer) : null;
        int step = direction == Canvas.UP ? -1 : 1;
        while (column != null && row >= 0 && row < column.size()) {
            VisualComponent w = (VisualComponent) column.elementAt(row);
            if (canFocus(w)) {
                focus(w);
                return true;
            }
            if (direction == 0) {
                break;
            }
            row += step;
        }
        return false;
    }

    /** Moves the focus in an arrow direction (Canvas.UP, DOWN, LEFT, RIGHT). */
    public void moveFocus(int direction) {
        VisualComponent f = focused;
        int back = direction == Canvas.UP || direction == Canvas.LEFT ? -1 : 1;
        if (f != null && f.layer > 0) {
            Vector column = (Vector) layers.elementAt(f.layer);
            int row = column.indexOf(f);
            if (direction == Canvas.LEFT || direction == Canvas.RIGHT) {
                for (int l = f.layer + back; l > 0 && l < layers.size(); l += back) {
                    if (setSelectedByGroup(l, 0, row)) {
                        return;
                    }
                }
            } else if (setSelectedByGroup(f.layer, direction, row + back)) {
                return;
            } else {
                // leave the column at its end
                f = (VisualComponent) (back > 0 ? column.lastElement() : column.firstElement());
            }
        }
        // the order of adding: the next (or previous) widget that can take the focus;
        // with none focused, the first one
        int i = f == null ? -1 : widgets.indexOf(f);
        if (f == null) {
            back = 1;
        }
        for (i += back; i >= 0 && i < widgets.size(); i += back) {
            VisualComponent w = (VisualComponent) widgets.elementAt(i);
            if (canFocus(w)) {
                focus(w);
                return;
            }
        }
    }

    // ---- input ----

    /** A key: arrows move the focus, FIRE presses, other keys go to the focused widget
        and then to the listener as event 4. */
    public void keyPressed(int keyCode, int action) {
        VisualComponent w = focused != null && focused.enabled ? focused : null;
        // character keys (digits, '#', letters) are never arrows or FIRE
        if (keyCode >= 32) {
            action = 0;
        }
        boolean arrow = action == Canvas.UP || action == Canvas.DOWN
                || action == Canvas.LEFT || action == Canvas.RIGHT;
        if (arrow && (w == null || !w.usesKey(action))) {
            moveFocus(action);
        } else if (w != null) {
            if (action == Canvas.FIRE && dragMode) {
                press(w);
            }
            w.onKey(keyCode, action);
            if (!arrow && action != Canvas.FIRE) {
                notifyListener(w, 4, new Integer(keyCode));
            }
        }
    }

    /** Presses the focused widget, as FIRE does. */
    public void activateFocused() {
        if (focused != null && focused.enabled) {
            focused.onKey(0, Canvas.FIRE);
        }
    }

    /** A tap: focuses the topmost focusable widget under it; each widget under it gets it. */
    public void pointerPressed(int px, int py) {
        boolean focusSet = false;
        for (int i = widgets.size() - 1; i >= 0; i--) {
            VisualComponent w = (VisualComponent) widgets.elementAt(i);
            if (w.enabled && w.visible && px >= w.x && px < w.x + w.width
                    && py >= w.y && py < w.y + w.height) {
                if (!focusSet && w.focusable) {
                    focusSet = true;
                    focus(w);
                    press(w);
                }
                w.onPointer(px, py);
            }
        }
    }

    public void pointerReleased(int px, int py) {
        releaseTouch();
    }

    /** Ends the pressed look of the widget last pressed. */
    public void releaseTouch() {
        VisualComponent w = pressed;
        pressed = null;
        if (w != null) {
            w.repaint();
        }
    }

    private void press(VisualComponent w) {
        releaseTouch();
        pressed = w;
        w.repaint();
    }

    public void notifyListener(VisualComponent w, int event, Object data) {
        if (listener != null) {
            listener.onItemEvent(w, event, data);
        }
    }

    /** The canvas was shown (true) or hidden. */
    public void setAllActive(boolean active) {
        for (int i = 0; i < widgets.size(); i++) {
            ((VisualComponent) widgets.elementAt(i)).setActive(active);
        }
    }
}
