/*
 * Shows a horizontal, snapping strip of front-image thumbnails for the deposit items held by the
 * view model, and keeps the strip in step with two LiveData streams from it. The item-list stream
 * replaces the shared items list: a full refresh the first time, and a diff after that. The
 * selected-index stream scrolls to the new position and restyles both the old and the new
 * thumbnail. Tapping a thumbnail only writes the index back to the view model, so every selection
 * change goes through that observer. The selected index must already have a value when this holder
 * is built.
 */
package com.alvetec.rdcframework.views

import listeners.OnItemClickListener
import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.activities.RegistrationView
import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.viewmodel.DepositViewModel

/**
 * View holder for the horizontal list thumbnail view of the captured images
 */
class ScrubberViewHolder(context: Context, depositFragmentInterface: RegistrationView, mDepositViewModel: DepositViewModel, l: View) : RecyclerView.ViewHolder(l) {
    private val viewModel: DepositViewModel = mDepositViewModel
    private val recyclerView: RecyclerView = itemView.findViewById(R.id.horizontalScrubber)
    private val adapter: ScrubberAdapter = ScrubberAdapter(context)
    /**
     * Stays null until the first non-null list arrives; while null, the adapter shows a single
     * placeholder cell.
     */
    private var items: List<DepositItem>? = null
    private val theme: AmountFormatter = AmountFormatter.companion.getInstance()
    private val scale: Float
    /**
     * Last position given to selectPosition, kept so the previous thumbnail can be restyled when
     * the selection moves.
     */
    private var selectedPosition = 0

    inner class ScrubberAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private val depositModel: DepositModel = DepositModel.getInstance()

        override fun getItemCount(): Int {
            // Shows one placeholder cell before any list arrives. For example, null gives 1 and
            // three items give 3, but an empty list gives 0.
            return if (items != null) items!!.size else 1
        }

        override fun getItemId(position: Int): Long {
            // Feeds the stable ids turned on at construction, falling back to 0 when the item or
            // its id is null.
            return if (items != null) (items!![position]?.getId() ?: 0) else 0
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as ScrubberItemViewHolder, position)
        }

        fun bindItem(itemViewHolder: ScrubberItemViewHolder, position: Int) {
            // Placeholder cell: highlight border, no amount, and hidden from accessibility
            // services because it stands for no item.
            if (items == null) {
                itemViewHolder.frontImage.setBorderColor(theme.resolveHighlight(mContext))
                itemViewHolder.subtitle.setVisibility(View.INVISIBLE)
                itemViewHolder.frontImage.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
                return
            }
            val item = items!![position]

            itemViewHolder.frontImage.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            // The spoken index counts from 1, so position 0 is described as thumbnail 1.
            itemViewHolder.frontImage.contentDescription = mContext.getString(R.string.rdc_image_thumb_accessible, position + 1)


            // Only a positive amount is shown. INVISIBLE rather than GONE keeps the cell's layout
            // space.
            if (item.getAmount() > 0) {
                itemViewHolder.subtitle.text = theme.currencyFormat.format(item.getAmount())
                itemViewHolder.subtitle.visibility = View.VISIBLE
            } else {
                itemViewHolder.subtitle.visibility = View.INVISIBLE
            }

            // The requested size scales 108 by display density, e.g. 108 × 2.0 = 216 at density
            // 2.0. An item not yet captured has no image (null), which empties a reused cell.
            depositModel.loadImage(item, DepositItem.RDCImageType.FRONTCOLOR, (108 * scale).toInt(), object : DepositItem.BitmapCallback {
                override fun onBitmapLoaded(bitmap: Bitmap?) {
                    itemViewHolder.frontImage.setImageBitmap(bitmap)
                }
            })
            // Border and alpha are set right away, without waiting for the bitmap callback.
            updateItemState(itemViewHolder, position)
        }

        /**
         * Border priority: errors give the warning colour. Success needs captured, not processing,
         * a positive amount and valid. Anything else, including uncaptured items, gets the
         * highlight colour. Once a deposit is loaded, only the selected cell is opaque, so with
         * index 2 selected, position 0 gets alpha 0.5.
         */
        fun updateItemState(holder: ScrubberItemViewHolder, position: Int) {
            // Does nothing until the first items list has arrived.
            val item = (items ?: return)[position]
            if (item.isCaptured()) {
                val borderColor: Int
                if (item.hasErrors()) {
                    borderColor = theme.resolveWarning(mContext)
                } else if (!item.isProcessing() && item.getAmount() > 0.0 && item.isValid()) {
                    borderColor = theme.resolveSuccess(mContext)
                } else {
                    borderColor = theme.resolveHighlight(mContext)
                }
                holder.frontImage.setBorderColor(borderColor)
            } else {
                holder.frontImage.setBorderColor(theme.resolveHighlight(mContext))
            }
            val depostItem = viewModel.loadDeposit()
            val alpha: Float
            if (depostItem != null && depostItem.value != null) {
                val selected = viewModel.selectedIndex.value
                alpha = if (selected != null && selected == position) 1.0f else 0.5f
            } else {
                alpha = 1.0f
            }
            holder.frontImage.alpha = alpha
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_scrubber_item, parent, false)
            // The click does not touch the strip itself; the selectedIndex observer then calls
            // selectPosition.
            return ScrubberItemViewHolder(view, object : OnItemClickListener {
                override fun onItemClick(v: View, position: Int) {
                    viewModel.setSelectedIndex(position)
                }
            })
        }

        /**
         * A new position gets a smooth scroll and a restyle of the old holder, which dims it. The
         * same position just jumps there. Holders that are off screen are null here and get their
         * style when they are next bound.
         */
        fun selectPosition(position: Int) {
            if (position != this@ScrubberViewHolder.selectedPosition) {
                recyclerView.smoothScrollToPosition(position)
                if (this@ScrubberViewHolder.selectedPosition >= 0) {
                    val holder = recyclerView.findViewHolderForAdapterPosition(this@ScrubberViewHolder.selectedPosition) as ScrubberItemViewHolder?
                    if (holder != null)
                        updateItemState(holder, this@ScrubberViewHolder.selectedPosition)
                }
            } else {
                recyclerView.scrollToPosition(position)
            }

            val holder = recyclerView.findViewHolderForAdapterPosition(position) as ScrubberItemViewHolder?
            if (holder != null)
                updateItemState(holder, position)

            this@ScrubberViewHolder.selectedPosition = position
        }
    }

    /**
     * Forwards taps on the thumbnail to the listener, along with the holder's current adapter
     * position.
     */
    class ScrubberItemViewHolder(l: View, listener: OnItemClickListener?) : RecyclerView.ViewHolder(l), View.OnClickListener {
        val frontImage: BorderedImageView
        val subtitle: AppCompatTextView
        private val listener: OnItemClickListener?

        init {
            frontImage = itemView.findViewById<View>(R.id.frontImage) as BorderedImageView
            subtitle = itemView.findViewById<View>(R.id.textSubtitle) as AppCompatTextView

            this.listener = listener

            val theme: AmountFormatter = AmountFormatter.companion.getInstance()

            frontImage.setOnClickListener(this)

            DialogHelper.applyTypeface(subtitle, theme.secondaryTypeface)
        }

        override fun onClick(v: View) {
            if (listener != null) {
                // The position can be RecyclerView.NO_POSITION while a layout update is pending;
                // it is passed on unchanged.
                listener.onItemClick(v, getAdapterPosition())
            }
        }
    }

    init {
        // Density factor used to size the thumbnail image requests.
        scale = theme.displayDensity(context)
        recyclerView.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        recyclerView.setHasFixedSize(true)
        // Set before setAdapter, because RecyclerView rejects a stable-id change once the adapter
        // has observers.
        adapter.setHasStableIds(true)
        // After a fling, the nearest thumbnail snaps into place.
        LinearSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.setAdapter(adapter)
        // Throws if the view model's selected index has no value yet.
        selectedPosition = mDepositViewModel.selectedIndex.value!!
        recyclerView.smoothScrollToPosition(selectedPosition)
        // Both observers stop with the lifecycle of the passed RegistrationView.
        mDepositViewModel.selectedIndex.observe(depositFragmentInterface, Observer { position -> adapter.selectPosition(position) })

        val model = mDepositViewModel.loadDepositItems()
        if (model != null) {
            model.observe(depositFragmentInterface, object : Observer<List<DepositItem>?> {
                override fun onChanged(liveData: List<DepositItem>?) {
                    if (liveData == null) {
                        return
                    }
                    // The first list is applied as a full refresh, since there is no earlier list
                    // to diff against and the count changes from the one placeholder.
                    if (items == null) {
                        items = liveData
                        adapter.notifyDataSetChanged()
                    } else {
                        val result = DepositItem.differ.calculateDiff(items!!, liveData)
                        // Items are replaced before the diff is dispatched, because the rebinds it
                        // triggers read the new list.
                        items = liveData
                        result.dispatchUpdatesTo(adapter)
                    }
                    // The selection is applied again after each list change, so restyled or moved
                    // cells match the current index.
                    val index = mDepositViewModel.selectedIndex.value!!
                    adapter.selectPosition(index)
                }
            })
        }
    }
}
