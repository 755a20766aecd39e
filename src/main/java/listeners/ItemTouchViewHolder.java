package listeners;

/**
 * A row that shows when it is picked up for a drag and when it is let go.
 */
public interface ItemTouchViewHolder {
    void onItemSelected();

    void onItemClear();
}
