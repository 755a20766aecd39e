package com.alvetec.rdcframework.views

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.activities.RegistrationView
import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.viewmodel.DepositViewModel

class ViewHolderDepositItemPager(
        context: Context,
        depositFragment: RegistrationView,
        private val viewModel: DepositViewModel,
        itemView: View
        ) : RecyclerView.ViewHolder(itemView) {

    val recyclerView = itemView.findViewById<View>(R.id.pager) as RecyclerView
    private var items: List<DepositItem>? = null
    private var currentPosition = -1

    /**
     * Returns null until a deposit is loaded or while no item is selected, so callers must handle
     * a missing holder.
     */
    fun getCurrentViewHolder(): DepositItemViewHolder? {
        if (viewModel.loadDeposit()?.value == null) {
            return null
        }
        val index = viewModel.selectedIndex.value!!
        if (index < 0) {
            return null
        }
        // Only finds a holder for a page that is currently laid out; an off-screen selection also
        // yields null.
        return recyclerView.findViewHolderForAdapterPosition(index) as DepositItemViewHolder?
    }

    /**
     * Horizontal list that a PagerSnapHelper turns into one-page-at-a-time paging.
     */
    private val layoutManager = object: LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {

        // Prevent scrolling to a child that contains a focused edit text.
        override fun requestChildRectangleOnScreen(parent: RecyclerView, child: View, rect: Rect, immediate: Boolean): Boolean {
            val viewgroup = child as ViewGroup
            val focus = viewgroup.focusedChild
            if (focus is EditText) {
                return false
            }
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate)
        }
        // Same focus rule for the overload that reports whether the focused child is visible, so
        // neither entry point can scroll the pager.
        override fun requestChildRectangleOnScreen(parent: RecyclerView, child: View, rect: Rect, immediate: Boolean, focusedChildVisible: Boolean): Boolean {
            val viewgroup = child as ViewGroup
            val focus = viewgroup.focusedChild
            if (focus is EditText) {
                return false
            }
            return super.requestChildRectangleOnScreen(parent, child, rect, immediate, focusedChildVisible)
        }
    }

    private val adapter = PagerAdapter(context, depositFragment)

    inner class PagerAdapter(
            val context: Context,
            val depositFragment: RegistrationView
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // Reports one page before items arrive so a placeholder page is bound with a null item.
        override fun getItemCount() = items?.size ?: 1

        override fun getItemId(position: Int): Long {
            val item = items?.get(position)

            // Placeholder pages all share id 0, which stable ids tolerate only because there is at
            // most one of them.
            return item?.id ?: 0L
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_deposit_item, parent, false)
            return DepositItemViewHolder(context, depositFragment, viewModel, layout)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder as DepositItemViewHolder
            holder.bind(
                    items?.get(position)
            )
        }

        // Animates only when the target differs from the page last requested; repeating the same
        // index jumps instantly to re-align a page left between snaps.
        fun moveToPosition(index: Int) {
            if (index != currentPosition) {
                recyclerView.smoothScrollToPosition(index)
            } else {
                recyclerView.scrollToPosition(index)
            }
            currentPosition = index
        }
    }

    private val snapHelper = PagerSnapHelper()

    /**
     * Position of the page the snap helper would settle on, or NO_POSITION when no child is laid
     * out.
     */
    private fun getSnapPosition(): Int {
        val snapView = snapHelper.findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        return layoutManager.getPosition(snapView)
    }

    fun refreshCurrentItem() {
        val index = viewModel.selectedIndex.value!!
        if (index >= 0) {
            adapter.notifyItemChanged(index)
        }
    }

    init {
        recyclerView.layoutManager = layoutManager
        // Must be set before the adapter is attached; RecyclerView rejects changing stable ids
        // once observers are registered.
        adapter.setHasStableIds(true)
        snapHelper.attachToRecyclerView(recyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter

        // Restores the saved page without animation when the holder is rebuilt for an existing
        // deposit.
        if (viewModel.loadDeposit()?.value != null) {
            currentPosition = viewModel.selectedIndex.value!!
            recyclerView.scrollToPosition(currentPosition)
        }

        recyclerView.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Waits for idle so the selection changes once per completed swipe, not on every
                // scroll frame; the guard stops the selection observer from feeding the same index
                // back.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val position = getSnapPosition()
                    if (currentPosition != position) {
                        currentPosition = position
                        viewModel.setSelectedIndex(position)
                    }
                }
            }
        })

        viewModel.selectedIndex.observe(depositFragment, Observer<Int>() {
            adapter.moveToPosition(it)
        })

        viewModel.loadDepositItems()!!.observe(depositFragment, Observer<List<DepositItem>?>() {
            it?.let {
                if (items == null) {
                    // First time.
                    items = it
                    adapter.notifyDataSetChanged()
                } else {
                    // Check what has changed and apply those updates.
                    val diffUtil = DepositItem.differ.calculateDiff(items!!, it)
                    // Items must be replaced before dispatching, because the adapter reads them
                    // while applying the updates.
                    items = it
                    diffUtil.dispatchUpdatesTo(adapter)
                }
                val index = viewModel.selectedIndex.value!!
                adapter.moveToPosition(index)
                // Re-shows the selected item in its page so edits arriving in the new list appear
                // even if that page was not rebound.
                getCurrentViewHolder()?.bind(items!![index])
            }
        })
    }
}
