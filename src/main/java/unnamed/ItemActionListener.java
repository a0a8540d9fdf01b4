package unnamed;

/** Receives the events of a canvas' widgets: 0 pressed, 1 got focus, 2 value changed,
    4 a key code (an Integer in data). */
public interface ItemActionListener {
    void onItemEvent(VisualComponent item, int event, Object data);
}
