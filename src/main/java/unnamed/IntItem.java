package unnamed;

/** A widget whose value is a selected index. */
public interface IntItem {
    int getSelectedIndex();

    void setSelectedIndex(int index);
}
