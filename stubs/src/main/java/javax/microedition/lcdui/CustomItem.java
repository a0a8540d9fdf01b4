// Stand-in for the phone's CustomItem input (not app code; see below).
package javax.microedition.lcdui;

/*
 * What this is: a replacement for MicroEmulator 2.0.4's javax.microedition.lcdui.CustomItem,
 * put ahead of the emulator jar on the class path at run time. The emulator's own
 * CustomItem takes no input: it is not focusable, never calls traverse, and answers 0 for
 * getGameAction and getInteractionModes. On a phone the app's CanvasItem screens take keys.
 *
 * This one is focusable, so the emulator's Form focuses it when shown (setFocus) and hands
 * it keys: FIRE arrives as select(), every other key as keyPressed(int); UP and DOWN also
 * ask traverse whether the item keeps the focus. Focus given and taken calls showNotify +
 * traverse(NONE) and traverseOut + hideNotify. It claims no pointer modes and no key
 * releases, since the emulator's Form passes no taps and no key releases to items.
 * Painting and sizes work as in the emulator's class.
 */
public abstract class CustomItem extends Item {

    protected static final int TRAVERSE_HORIZONTAL = 1;
    protected static final int TRAVERSE_VERTICAL = 2;
    protected static final int KEY_PRESS = 4;
    protected static final int KEY_RELEASE = 8;
    protected static final int KEY_REPEAT = 0x10;
    protected static final int POINTER_PRESS = 0x20;
    protected static final int POINTER_RELEASE = 0x40;
    protected static final int POINTER_DRAG = 0x80;
    protected static final int NONE = 0;

    int width;
    int height;

    protected CustomItem(String label) {
        super(label);
    }

    public int getGameAction(int keyCode) {
        return Display.getGameAction(keyCode);
    }

    protected final int getInteractionModes() {
        return TRAVERSE_HORIZONTAL | TRAVERSE_VERTICAL | KEY_PRESS;
    }

    protected abstract int getMinContentHeight();

    protected abstract int getMinContentWidth();

    protected abstract int getPrefContentHeight(int width);

    protected abstract int getPrefContentWidth(int height);

    protected abstract void paint(Graphics g, int w, int h);

    protected void showNotify() {
    }

    protected void hideNotify() {
    }

    protected void sizeChanged(int w, int h) {
    }

    protected final void invalidate() {
        repaintOwner();
    }

    protected final void repaint() {
        super.repaint();
    }

    protected final void repaint(int x, int y, int w, int h) {
        super.repaint();
    }

    protected void keyPressed(int keyCode) {
    }

    protected void keyReleased(int keyCode) {
    }

    protected void keyRepeated(int keyCode) {
    }

    protected void pointerPressed(int x, int y) {
    }

    protected void pointerReleased(int x, int y) {
    }

    protected void pointerDragged(int x, int y) {
    }

    protected boolean traverse(int dir, int viewportWidth, int viewportHeight, int[] visRect) {
        return false;
    }

    protected void traverseOut() {
    }

    // ---- the emulator's package-private Item methods ----

    int paint(Graphics g) {
        width = getPrefContentWidth(-1);
        height = getPrefContentHeight(-1);
        paintContent(g);
        // the label's height; the Form moves on by the height returned
        g.translate(0, super.getHeight());
        paint(g, width, height);
        return height;
    }

    int getHeight() {
        return super.getHeight() + height;
    }

    boolean isFocusable() {
        return true;
    }

    void setFocus(boolean focus) {
        boolean had = hasFocus();
        super.setFocus(focus);
        if (focus && !had) {
            showNotify();
            callTraverse(NONE);
        } else if (!focus && had) {
            traverseOut();
            hideNotify();
        }
    }

    /** UP or DOWN: 0 keeps the focus here, Integer.MAX_VALUE lets the Form move it on. */
    int traverse(int gameAction, int top, int bottom, boolean hasFocus) {
        return callTraverse(gameAction) ? 0 : Integer.MAX_VALUE;
    }

    /** FIRE: the Form selects the focused item; the item gets FIRE's key code. */
    boolean select() {
        keyPressed(Display.getKeyCode(Canvas.FIRE));
        return true;
    }

    private boolean callTraverse(int dir) {
        int w = width > 0 ? width : getPrefContentWidth(-1);
        int h = height > 0 ? height : getPrefContentHeight(-1);
        return traverse(dir, w, h, new int[] { 0, 0, w, h });
    }
}
