/*
 * Holds a fixed rectangle set from the last four constructor values, draws and updates nothing,
 * and answers onPointer with trigger(0) whatever the coordinates.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ActionWidget extends VisualComponent {

    public ActionWidget(int value1, int value2, int value3, int value4, int value5) {
        super(value1);
        this.x = value2;
        this.y = value3;
        this.width = value4;
        this.height = value5;
    }

    public final void onPointer(int px, int py) {
        this.trigger(0);
    }

    public final void paint(Graphics graphics) {
    }

    public final void update() {
    }
}
