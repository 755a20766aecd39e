/*
 * Item decoration that paints a copy of the current section header over the top of a RecyclerView
 * and swallows touches that land on it. For the first visible position it walks back to the
 * nearest position the callback calls sticky. It then builds and binds a private view holder for
 * that position and caches it until the position or view type changes. Full data changes and
 * layout changes drop the cache. If the item at the header's bottom edge is itself sticky, the
 * header is drawn shifted up so the incoming one seems to push it off.
 */
package com.banking.bankinglibrary.components

import android.graphics.Canvas
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.support.ContextUtils
import kotlin.Pair

class FaqItemClickListener(
    recyclerView: RecyclerView,
    private val callback: StickyHeaderCallback
) : RecyclerView.ItemDecoration() {

    /**
     * Cached header position and holder. The holder is never attached to the RecyclerView; it is
     * only measured, laid out and drawn.
     */
    private var stickyHolderPair: Pair<Int, RecyclerView.ViewHolder>? = null
    /**
     * Bottom of the drawn header in pixels; touches at or above this y are intercepted.
     */
    private var stickyBottom = 0

    init {
        val adapter: RecyclerView.Adapter<*>? = recyclerView.adapter
        adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Only full data-set changes reset the cache; item range notifications keep it.
            override fun onChanged() {
                stickyHolderPair = null
            }
        })
        recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View, left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                stickyHolderPair = null
            }
        })
        recyclerView.addOnItemTouchListener(object : RecyclerView.OnItemTouchListener {
            // Returning true takes the event away from the list's children, and the empty
            // onTouchEvent below then drops it, so taps on the header area do nothing.
            override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
                return e.y <= stickyBottom
            }

            override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
            override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
        })
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(canvas, parent, state)
        // Cleared on each draw, so touches pass through again while no header is drawn.
        stickyBottom = 0

        if (parent.layoutManager == null) return
        val topChildPosition: Int
        // LinearLayoutManager reports the first visible position directly; other managers fall
        // back to the first attached child.
        if (parent.layoutManager is LinearLayoutManager) {
            topChildPosition = (parent.layoutManager as LinearLayoutManager?)!!
                .findFirstVisibleItemPosition()
        } else {
            val topChild = parent.getChildAt(0) ?: return
            topChildPosition = parent.getChildAdapterPosition(topChild)
        }
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return
        }
        val startView: View = getStickyHeaderView(topChildPosition, parent) ?: return
        measureAndLayout(parent, startView)

        val startBottom = startView.bottom
        stickyBottom = startBottom
        // When no child spans the header's bottom edge, nothing is drawn this frame, though
        // stickyBottom stays set.
        val childInContact = findChildAtY(parent, startBottom) ?: return
        if ((callback.isSticky(parent.getChildAdapterPosition(childInContact)))) {
            drawPushedHeader(canvas, startView, childInContact)
        } else {
            drawView(canvas, startView)
        }
    }

    /**
     * Walks back from the given position until the callback reports a sticky one. With headers at
     * 0 and 5, position 7 gives 5 and position 3 gives 0. Returns NO_POSITION when there is no
     * sticky position at or before it.
     */
    private fun findStickyPosition(adapterPosition: Int): Int {
        var position: Int = adapterPosition
        while (!callback.isSticky(position)) {
            position--
            if (position < 0) {
                return RecyclerView.NO_POSITION
            }
        }
        return position
    }

    private fun getStickyHeaderView(adapterPosition: Int, parent: RecyclerView): View? {
        val adapter = parent.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>? ?: return null

        val stickyPosition = findStickyPosition(adapterPosition)
        if (stickyPosition == RecyclerView.NO_POSITION) {
            return null
        }

        val stickyViewType = adapter.getItemViewType(stickyPosition)

        // Rebuilds when there is no cache, the header position has moved, or the view type at that
        // position has changed.
        if (stickyHolderPair == null || stickyHolderPair?.first != stickyPosition ||
            stickyHolderPair!!.second!!.itemViewType != stickyViewType
        ) {
            val stickyViewHolder = adapter.createViewHolder(parent, stickyViewType) ?: return null
            adapter.onBindViewHolder(stickyViewHolder, stickyPosition)
            val stickyHeaderView: View = stickyViewHolder!!.itemView
            measureAndLayout(parent, stickyHeaderView)
            stickyHolderPair = stickyPosition to stickyViewHolder
        }
        return stickyHolderPair?.second?.itemView
    }

    private fun drawPushedHeader(canvas: Canvas, stickyHeader: View, itemInContact: View) {
        canvas.save()
        // Shifts the header up so its bottom meets the top of the incoming sticky item. An item
        // top of 40 and a header height of 60 draw the header at -20.
        canvas.translate(
            0f, (itemInContact.top - stickyHeader.height).toFloat()
        )
        stickyHeader.draw(canvas) // draw the pushed header
        canvas.restore()
    }

    private fun drawView(canvas: Canvas, sticky: View) {
        canvas.save()
        canvas.translate(0f, 0f)
        sticky.draw(canvas)
        canvas.restore()
    }

    private fun findChildAtY(parent: RecyclerView, y: Int): View? {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // Picks the first child whose span contains y, with its bottom widened by 2 dp so a
            // child ending just above the header edge still counts.
            if (child.bottom + ContextUtils.dpToPx(parent.context, 2) > y && child.top <= y) {
                return child
            }
        }
        return null
    }

    /**
     * Measures at the parent's exact width and an unconstrained height, both less padding,
     * honoring the header's layout params, then lays it out at the origin. It relies on
     * header.layoutParams being set.
     */
    private fun measureAndLayout(parent: ViewGroup, header: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidthSpec: Int = ViewGroup.getChildMeasureSpec(widthSpec,
            parent.paddingLeft + parent.paddingRight, header.layoutParams.width)
        val childHeightSpec: Int = ViewGroup.getChildMeasureSpec(heightSpec,
            parent.paddingTop + parent.paddingBottom, header.layoutParams.height)
        header.measure(childWidthSpec, childHeightSpec)
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
    }

    /**
     * Indicates if a view is a sticky header.
     */
    interface StickyHeaderCallback {
        /**
         * Receives an adapter position, not a view.
         */
        fun isSticky(view: Int): Boolean
    }
}
