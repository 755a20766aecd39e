package listeners;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose rows can be dragged to a new position.
 */
public interface ItemTouchAdapter {
    /**
     * @return true if the row was moved
     */
    boolean onItemMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target);

    /** Told when a drag or swipe of a row ends, with the action that ended it. */
    void onItemClear(RecyclerView.ViewHolder viewHolder, int action);

    /**
     * @return true if the row at the position is a header, which cannot be dragged
     */
    default boolean isHeader(int position) {
        return false;
    }
}
