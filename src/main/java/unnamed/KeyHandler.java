package unnamed;

/** An item that acts when a key is released. */
public interface KeyHandler {
    void keyReleased(int keyCode);
}
