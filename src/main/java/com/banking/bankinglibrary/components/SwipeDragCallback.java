/*
 * ItemTouchHelper asks this callback, for each touched row, which moves are allowed and then
 * reports the gesture through it. getMovementFlags decides per row, onMove and onSwiped pass the
 * result to the adapter, and onSelectedChanged and clearView tell the row's holder when it is
 * picked up and when it settles again. While a row moves, onChildDraw lets an optional listener
 * draw it instead of the default drawing.
 */
package com.banking.bankinglibrary.components;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import listeners.ItemTouchAdapter;
import listeners.ItemTouchViewHolder;

/**
 * Hands the swipes and drags of a list's rows to its adapter: a drag moves a row, a swipe ends in
 * onItemClear with the swipe direction. Header rows can be neither dragged nor swiped. Both
 * gestures are off until enabled.
 */
public class SwipeDragCallback extends ItemTouchHelper.Callback {

    /**
     * Consulted each time ItemTouchHelper draws a row that is being swiped or dragged.
     */
    public interface ChildDrawListener {
        /**
         * @return true when the listener has drawn the row itself, so the default drawing is skipped
         */
        boolean onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive);
    }

    public final ItemTouchAdapter adapter;
    public final ChildDrawListener childDrawListener;
    /**
     * Read by ItemTouchHelper through isItemViewSwipeEnabled, so a change takes effect for the
     * next gesture.
     */
    public boolean swipeEnabled;
    public boolean longPressDragEnabled;

    public SwipeDragCallback(ItemTouchAdapter adapter) {
        // Without a listener every moving row gets the default drawing.
        this(adapter, null);
    }

    public SwipeDragCallback(ItemTouchAdapter adapter, ChildDrawListener childDrawListener) {
        this.adapter = adapter;
        this.childDrawListener = childDrawListener;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // A row that is being removed can report NO_POSITION (-1), which isHeader then receives as
        // it stands.
        if (adapter.isHeader(viewHolder.getAdapterPosition())) {
            // No flags at all, so a header neither drags nor swipes.
            return 0;
        }
        // Drag flags up and down, swipe flags toward start and end, so the left and right sides
        // follow the layout direction.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // The adapter reorders its rows, and the boolean it returns tells ItemTouchHelper whether
        // the move took place.
        return adapter.onItemMove(recyclerView, source, target);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemClear(viewHolder, direction);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Both swiping and dragging count as picking the row up. The idle state arrives without a
        // holder, so it is excluded here.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemSelected();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Runs once the gesture and its settle animation are over. The default reset comes first,
        // so the holder's onItemClear has the last word on the row's look.
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof ItemTouchViewHolder) {
            ((ItemTouchViewHolder) viewHolder).onItemClear();
        }
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // The default drawing runs when there is no listener or when the listener returns false.
        if (childDrawListener == null
                || !childDrawListener.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }
}
