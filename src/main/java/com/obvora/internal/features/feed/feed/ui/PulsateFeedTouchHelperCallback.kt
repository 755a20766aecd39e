/*
 * Lets feed rows slide left to reveal a delete button instead of being swiped away. The swipe
 * thresholds are set so high that ItemTouchHelper does not finish a swipe, and onSwiped is empty.
 * Instead, onChildDraw clamps the horizontal offset, scales the delete button in step with it and
 * moves only the inner card view. Only view types 1 and 2 are drawn; rows of other types do not
 * move.
 */
package com.obvora.internal.features.feed.feed.ui

import android.graphics.Canvas
import android.view.View

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.obvora.internal.features.feed.viewholder.PulsateCardViewHolder
import com.obvora.internal.features.feed.viewholder.PulsateTalkViewHolder

import kotlin.math.min

internal class PulsateFeedTouchHelperCallback : ItemTouchHelper.Callback() {

    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    /**
     * A velocity this large keeps a fling from counting as a completed swipe.
     */
    override fun getSwipeEscapeVelocity(defaultValue: Float): Float {
        return 16777215f
    }

    /**
     * The threshold is a fraction of the item width; a value far above 1 means no drag distance
     * completes the swipe, so rows are never removed by swiping.
     */
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        return 16777215f
    }

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Drag flags are 0, so rows cannot be dragged even though long-press drag is enabled;
        // swipes are allowed both ways, and onChildDraw then cancels rightward movement.
        return makeMovementFlags(0, ItemTouchHelper.LEFT.or(ItemTouchHelper.RIGHT))
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Returning false reports that no item was moved.
        return false
    }

    /**
     * Left empty, so a swipe by itself removes no item.
     */
    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            val clickView: View?
            val target: CardView?
            when (viewHolder.itemViewType) {
                // Each branch picks the delete button to scale and the card view to move for its
                // view type.
                2 -> {
                    val pulsateTalkViewHolder = viewHolder as PulsateTalkViewHolder
                    clickView = pulsateTalkViewHolder.mBinding.imageButtonDelete
                    target = pulsateTalkViewHolder.mBinding.cardTalkContent.cardView
                }
                1 -> {
                    val pulsateCardViewHolder = viewHolder as PulsateCardViewHolder
                    clickView = pulsateCardViewHolder.mBinding.imageButtonDelete
                    target = pulsateCardViewHolder.mBinding.cardContent.cardView
                }
                else -> {
                    clickView = null
                    target = null
                }
            }
            if (clickView != null && target != null) {
                var clampedDeltaX = dX;
                val deleteScale: Float;
                // While the finger is down, the offset is negated so that leftward movement
                // becomes positive and rightward becomes 0, capped at the full width. For example,
                // width 600, translationX 0 and dX -120 give 120.
                if (isCurrentlyActive) {
                    // Prevent the swipe from going further than your own view width.
                    // Also disallows backwards swipes.
                    clampedDeltaX =
                        min(
                            -min(
                                0.0f,
                                if (target.translationX < 0.0f && (target.translationX - dX < -(viewHolder.itemView.width / 6))) (dX + -(viewHolder.itemView.width / 4)) else dX
                            ),
                            viewHolder.itemView.width.toFloat()
                        );
                } else {
                    // After release, a rightward offset snaps closed to 0.
                    if (dX > 0.0f) {
                        clampedDeltaX = 0.0f;
                    } else {
                        // Keep a fully revealed delete button open after release
                        if (clickView.scaleX == 1f && clickView.scaleY == 1f) {
                            // Once the button is fully scaled, the row stays open at least a
                            // quarter width: width 600 and dX -60 give max(60, 150) = 150.
                            clampedDeltaX =
                                (clampedDeltaX * -1).coerceAtLeast((viewHolder.itemView.width / 4).toFloat());
                        } else {
                            // Otherwise the released row follows dX, negated to a positive amount.
                            clampedDeltaX *= -1;
                        }
                    }
                }
                // Scale grows linearly to 1 at a quarter of the width: 120 / (600 / 4) = 0.8. The
                // divisor uses integer division, so widths under 4 give 0, and a 0 offset then
                // yields NaN.
                deleteScale = (clampedDeltaX / (viewHolder.itemView.width / 4)).coerceAtMost(1.0f);
                // Skipping NaN keeps the button's previous scale instead of setting an invalid
                // one.
                if (!deleteScale.isNaN()) {
                    clickView.scaleX = deleteScale
                    clickView.scaleY = deleteScale
                }
                target.cardElevation = 7F
                // Negating again turns the positive offset back into a leftward translation.
                target.translationX = clampedDeltaX * -1
                // Only the card view is passed, so the delete button underneath stays still while
                // the card slides.
                getDefaultUIUtil().onDraw(
                    c,
                    recyclerView,
                    target,
                    clampedDeltaX * -1,
                    dY,
                    actionState,
                    isCurrentlyActive
                )
            }

        }
    }

}
