/*
 * Shows the user's deposit history in a themed list, fed by the LiveData of a HistoryViewModel and
 * styled through an AmountFormatter singleton. onCreate wires the list to a DepositAdapter, an
 * ItemTouchHelper driven by SwipeToDeleteCallback, and a pull-to-refresh layout that calls
 * startRefresh on the view model. The adapter keeps its own copy of the deposits plus a cached row
 * count (deposits plus one footer row), and every change to that copy goes through
 * updateEmptyState before RecyclerView is notified. Deleting a held deposit, by swipe or by long
 * press, goes through deleteWithUndo. That method removes the row locally, shows an undo snackbar
 * and, a little after it closes, passes the deposit to loadHistoryDetail unless undo was pressed.
 * DepositViewHolder renders the status title, amount, item count and tinted status icon for each
 * row.
 */
package com.alvetec.rdcframework.activities

import listeners.OnItemClickListener
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.deposit.DepositDetail
import app.ui2.ProgressDialogHelper
import com.google.android.material.snackbar.Snackbar
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.network.NetworkQueue
import com.alvetec.rdcframework.utility.EventManager
import com.alvetec.rdcframework.viewmodel.HistoryViewModel
import com.alvetec.rdcframework.views.AmountFormatter
import com.alvetec.rdcframework.views.DialogHelper
import com.alvetec.rdcframework.views.FooterViewHolder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Shows the deposit history list with pull to refresh and swipe to delete.
 */
class DepositHistoryActivity: AppCompatActivity() {
    /**
     * Holds the activity itself and is assigned first in onCreate; the inner adapter, view holder
     * and listeners resolve resources and colors through it, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var context: DepositHistoryActivity
    /**
     * Supplies the theme resource, colors, typefaces and currency format used by the activity, by
     * every view holder and by the swipe drawing code.
     */
    lateinit var schema: AmountFormatter
    private lateinit var historyViewModel: HistoryViewModel
    lateinit var recyclerView: RecyclerView
    /**
     * deleteWithUndo reaches the deposit list through this field, so it must refer to the same
     * adapter instance that is attached to the list.
     */
    private lateinit var depositsAdapter: DepositAdapter
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Nullable because the layout lookup may find no label; every use goes through a safe call, so
     * a missing label only skips the empty-state message.
     */
    private var emptyLabel: AppCompatTextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        context = this
        super.onCreate(savedInstanceState)
        // Runs before any of the adapter's DepositModel.getInstance() calls further down.
        DepositModel.initialize(this)

        // apply theme before loading views
        this.schema = AmountFormatter.companion.getInstance()
        // setTheme must run before setContentView so the inflated views use the theme; a value of
        // zero or less means no theme is configured and the activity keeps its declared one.
        val themeRes = schema.themeResource
        if (themeRes > 0) { setTheme(themeRes) }

        setContentView(R.layout.rdc_activity_history)

        // set up the toolbar as the action bar
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
        DialogHelper.styleToolbar(this,toolbar)
        // Set after the toolbar becomes the action bar, so the title appears in the toolbar.
        context.title = context.resources.getString(R.string.rdc_deposit_history)

        // The color and typeface are applied only when the label exists in the layout.
        emptyLabel = findViewById<AppCompatTextView>(R.id.labelEmpty)?.also {
            it.setTextColor(schema.resolveSubtitle(context))
            DialogHelper.applyTypeface(it, schema.primaryTypeface)
        }
        recyclerView = findViewById(R.id.listDeposits)

        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager

        if (schema.showDividers) {
            val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
            recyclerView.addItemDecoration(dividerItemDecoration)
        }

        // setup recyclerView adapter
        depositsAdapter = DepositAdapter(this)
        recyclerView.adapter = depositsAdapter
        historyViewModel = ViewModelProvider(this).get(HistoryViewModel::class.java)
        // Each emission carries the full history list; the first one replaces the adapter's null
        // list, and later ones are diffed against the copy the adapter already holds.
        historyViewModel.getHistoryItems().observe(this, Observer { depositHistory ->
            depositsAdapter.notifyDataSetChanged()
            depositsAdapter.submitDeposits(depositHistory)
        })

        // add swipe functionality to the recycler view list
        val swipeHandler = SwipeToDeleteCallback(depositsAdapter, applicationContext)
        val itemTouchHelper = ItemTouchHelper(swipeHandler)
        itemTouchHelper.attachToRecyclerView(recyclerView)

        // pull to refresh depositHistory
        swipeRefreshLayout = findViewById(R.id.swipeContainer)
        // The spinner takes the schema's action color on its background color, and a pull passes
        // this layout object itself to startRefresh.
        swipeRefreshLayout.apply {
            setColorSchemeColors(schema.resolveAction(this@DepositHistoryActivity.context))
            setProgressBackgroundColorSchemeColor(schema.resolveBackground(this@DepositHistoryActivity.context))
            setOnRefreshListener {
                historyViewModel.startRefresh(swipeRefreshLayout)
            }
        }
    }

    /**
     * Only the up arrow is handled; returning false for anything else leaves the item to the
     * framework's default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // handle back/up navigation
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return false
    }

    /**
     * Cached PDFs are cleared asynchronously through the same NetworkQueue that loadDetail uses to
     * fetch reports, before the activity is torn down.
     */
    override fun onDestroy() {
        NetworkQueue.getInstance().deleteCachedPdfsAsync()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    /**
     * Inner so it can reach the activity's emptyLabel, recyclerView, historyViewModel and
     * swipeRefreshLayout. Inside member functions, context resolves to the activity's property,
     * not the constructor parameter.
     */
    inner class DepositAdapter(context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * A null list means history has not arrived yet. itemCount is only recomputed by
         * updateEmptyState, so any change to the list must be followed by that call before a
         * notify call.
         */
        private var deposits: ArrayList<DepositDetail>? = null
        private var itemCount: Int = 0

        // the undo action is showing
        var undoShowing = false

        /**
         * View type codes. heldViewType is public because SwipeToDeleteCallback compares against
         * it, and undoShowing, set by the snackbar callbacks, blocks new swipes while an undo is
         * pending.
         */
        private var acceptedViewType = 0
        val heldViewType = 1
        private val deletedViewType = 2
        private val footerViewType = 3

        init {
            updateEmptyState()
        }

        /**
         * Reports the cached count, for example 3 deposits give 4 rows (0 to 2 deposits, 3 the
         * footer), while 0 deposits give 0 rows.
         */
        override fun getItemCount(): Int {
            return itemCount
        }

        /**
         * The last row is always the footer. Other rows map the exact, case-sensitive status text,
         * and any unknown status yields -1, which onCreateViewHolder rejects.
         */
        override fun getItemViewType(position: Int): Int {
            if (position == itemCount - 1) {
                // last item
                return footerViewType
            }

            // The position indexes the deposit list directly because the footer comes after all
            // deposits.
            val status: String = deposits!![position].statusText
            return when (status) {
                "Accepted" -> acceptedViewType
                "Held for Review" -> heldViewType
                "Deleted" -> deletedViewType
                else -> -1
            }
        }

        /**
         * Footer holders fall through without binding; only deposit rows are filled.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is DepositViewHolder) {
                try {
                    val deposit: DepositDetail = deposits!![position]
                    holder.bind(deposit)

                    // Only held-for-review rows get the long-press delete menu; any other row has
                    // its long-click listener cleared.
                    if (deposit.statusText == "Held for Review"){
                        holder.itemView.setOnLongClickListener { v ->
                            val popup = PopupMenu(context, v)
                            popup.menuInflater.inflate(R.menu.menu_context_delete, popup.menu)

                            popup.setOnMenuItemClickListener { item ->
                                val currentPosition = holder.bindingAdapterPosition
                                if (currentPosition != RecyclerView.NO_POSITION) {
                                    deleteWithUndo(holder, currentPosition)
                                }
                                false
                            }
                            popup.show()
                            true // consume the click
                        }
                    } else {
                        // disable long click
                        holder.itemView.setOnLongClickListener(null)
                    }

                } catch (e: Exception) {
                    // Any exception while binding is printed and swallowed, so the row keeps
                    // whatever it showed before.
                    e.printStackTrace()
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                // All three deposit statuses share one row layout; bind sets the status-specific
                // text and icon.
                acceptedViewType, deletedViewType, heldViewType -> {
                    val view = LayoutInflater.from(parent.context)
                        .inflate(R.layout.rdc_list_deposit_history_item, parent, false)

                    DepositViewHolder(view, object : OnItemClickListener {
                        override fun onItemClick(view: View, position: Int) {

                            // nothing to open while the list is empty
                            if (position == 0 && deposits!!.size == 0) {
                                return
                            }
                            // The position comes from the holder's adapterPosition at click time
                            // and picks the deposit whose detail is loaded.
                            loadDetail(deposits!![position]) // open item detail
                        }
                    })
                }
                footerViewType -> {
                    val footerView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.rdc_list_footer, parent, false)
                    FooterViewHolder(footerView)
                }
                else -> throw IllegalArgumentException("unexpected viewType: $viewType")
            }
        }

        /**
         * The first call copies the list and refreshes everything. Later calls diff the held list
         * against the new one by itemId, swap in the new copy, recompute the count and then
         * dispatch the changes.
         */
        fun submitDeposits(depositHistory: List<DepositDetail>) {

            if (deposits == null) {
                // A copy is held so that removeAt and add in this adapter never change the list
                // the LiveData emitted.
                deposits = ArrayList(depositHistory)
                updateEmptyState()
                notifyDataSetChanged()
            } else {
                // calculateDiff runs synchronously and its callbacks read deposits as the old
                // list, so deposits may only be reassigned after it returns.
                val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        val newProduct = depositHistory[newItemPosition]
                        val oldProduct = deposits!![oldItemPosition]
                        return newProduct.itemId == oldProduct.itemId
                    }

                    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                        return deposits!![oldItemPosition].itemId == depositHistory[newItemPosition].itemId
                    }

                    override fun getNewListSize(): Int {
                        return depositHistory.size
                    }

                    override fun getOldListSize(): Int {
                        return deposits!!.size
                    }
                })

                // The new list and count are set before dispatching, so getItemCount already
                // reflects the new data when RecyclerView applies the updates.
                deposits = ArrayList(depositHistory)
                updateEmptyState()
                diffResult.dispatchUpdatesTo(this@DepositAdapter)
            }
        }

        /**
         * Shows/hides the empty state message depending on if we have history items
         */
        fun updateEmptyState() {

            // deposits not loaded yet
            if (deposits == null) {
                // While loading, the label shows the loading text and the list reports no rows.
                emptyLabel?.text = context.resources.getString(R.string.rdc_loading)
                emptyLabel?.visibility = View.VISIBLE
                itemCount = 0
                return
            }

            itemCount = deposits!!.size
            emptyLabel?.let {
                // show message if we have no deposit history
                if (itemCount == 0) {
                    it.text = context.resources.getString(R.string.rdc_list_empty_deposit_history)
                    it.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                }
            }

            // + 1 for a footer item
            if (itemCount > 0) {
                // The footer row is added only when there is at least one deposit, so an empty
                // history shows just the label.
                itemCount += 1
            }
        }

        /**
         * The delete event is logged before the range check, so an out-of-range position is still
         * logged but changes nothing. The held-for-review count is decremented with postValue, and
         * a missing value is treated as 0.
         */
        fun removeDeposit(position: Int) {
            EventManager.logEvent(EventManager.RDCUserEvents.deleteHistoryItem)
            if (position >= (deposits?.size ?: 0))
                return
            deposits?.removeAt(position)

            // update the deposit count
            DepositModel.getInstance().apply {
                val depositCount: Int = this.heldForReviewCount.value ?: 0
                this.heldForReviewCount.postValue(depositCount - 1)
            }

            // update message if we no longer have any deposits
            updateEmptyState()

            // update ui
            if ((deposits?.size ?: 0) > 0) {
                // With rows left, only the removed row animates out. Removing the last deposit
                // also drops the footer (itemCount 2 becomes 0), so the whole list is refreshed
                // instead.
                notifyItemRemoved(position) // update item
            } else {
                notifyDataSetChanged() // refresh whole list since last deposit has been removed
            }
        }

        /**
         * Runs the given Runnable once the request finishes, whether a response arrived or the
         * call failed, and ignores the response body.
         */
        private inner class DeleteRequestCallback(private val callback: Runnable): Callback<Void> {

            override fun onResponse(call: Call<Void>, response: Response<Void>) {
                callback.run()
            }

            override fun onFailure(call: Call<Void>, t: Throwable) {
                callback.run()
            }
        }

        /**
         * Shows a progress dialog, then requests the report for this deposit's itemId and status.
         * The fully qualified name selects the package-level DeleteRequestCallback rather than
         * this adapter's private inner class of the same simple name, and the Runnable dismisses
         * the dialog.
         */
        fun loadDetail(deposit: DepositDetail) {
            // displays progress dialog while deposit detail is loading
             val loadingMessage: String = context.resources.getString(R.string.rdc_loading)
             ProgressDialogHelper.show(context, loadingMessage)

             val onClearLogsCallback = Runnable {
                    // clear progress dialog
                    ProgressDialogHelper.dismiss()
                }

             // request this deposit from the server
             NetworkQueue.getInstance().fetchReport(
                deposit.itemId,
                deposit.statusText,
                com.alvetec.rdcframework.activities.DeleteRequestCallback(onClearLogsCallback, context)
            )
        }

        /**
         * Reinserts the deposit at its old index and increments the held-for-review count. Here a
         * null count throws because of the non-null assertion.
         */
        fun restoreDeposit(position: Int, history: DepositDetail) {
            deposits?.add(position,history)

            // update the deposit count
            DepositModel.getInstance().apply {
                val depositCount: Int = this.heldForReviewCount.value!!
                this.heldForReviewCount.postValue(depositCount + 1)
            }
            updateEmptyState()

            // Restoring into an empty list makes itemCount go from 0 to 2, because the footer
            // returns too, so a single insert notification would not match and everything is
            // rebound.
            if (deposits?.size == 1){
                // re-bind all rows because we have added back a previously deleted row that was a singular item in a list
                notifyDataSetChanged()
            } else {
                notifyItemInserted(position) // re-insert the item into the same position
            }
        }

        /**
         * Captures the deposit before removing it so undo can reinsert it at the same position.
         * The one-element array is a mutable flag shared by the undo action and the delayed task.
         * The snackbar stays for 4000 ms, and its shown and dismissed callbacks toggle
         * undoShowing.
         */
        fun deleteWithUndo(holder: RecyclerView.ViewHolder, position: Int) {

             // assume no one canceled the undo
            val deleteCancel = booleanArrayOf(false)
            // Reads through the activity's adapter field, which is this same adapter.
            val deposit = depositsAdapter.deposits!![position]
            val snackbar = Snackbar
                .make(
                    holder.itemView,
                    context?.resources?.getString(R.string.rdc_deposit_deleted) ?: "",
                    4000
                )
            val undoMessage: String? = context?.resources?.getString(R.string.rdc_undo)
            snackbar.setAction(undoMessage) { view ->
                EventManager.logEvent(EventManager.RDCUserEvents.deleteUndoHistoryItem)

                // they had second thoughts
                deleteCancel[0] = true
                // put the deleted item back where it was
                restoreDeposit(position, deposit)
                // Scrolls so the restored row is visible again.
                recyclerView.scrollToPosition(position)
            }
            snackbar.addCallback(object : Snackbar.Callback() {
                override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                    undoShowing = false
                    super.onDismissed(transientBottomBar, event)
                }

                override fun onShown(sb: Snackbar) {
                    undoShowing = true
                    super.onShown(sb)
                }
            })
            snackbar.show()

            // disable pull to refresh until the undo timeout expires
            val account = DepositModel.getInstance().getSelectedAccountLive().value
            // Removal, refresh locking and the delayed task only happen when an account is
            // selected; with none selected, the snackbar still appears but the row stays.
            account?.let {
                // handles unlocking the pullToRefresh after a deposit is deleted after the undo timer expires

                val handler = Handler(Looper.getMainLooper())
                // The delayed task runs on the main thread 4250 ms later, after the 4000 ms
                // snackbar. Unless undo was pressed, it passes the account and deposit to
                // loadHistoryDetail, and in either case it re-enables pull-to-refresh.
                handler.postDelayed({
                    // if they clicked the undo button, then the deleteCancel boolean is true
                    // and we skip this operation
                    if (!deleteCancel[0]) {
                        historyViewModel.loadHistoryDetail(it, deposit, null)
                    }
                    swipeRefreshLayout.isEnabled = true
                }, 4250L) // ensure timing is slightly after the snackbar disappears
                // Pull-to-refresh is disabled before the row is removed, so a refresh cannot bring
                // the row back while the undo is still pending.
                swipeRefreshLayout.isEnabled = false
                removeDeposit(position)
            }
        }
    }

    /**
     * Handles events from the deposit item on the list
     */
    inner class DepositViewHolder(
        itemView: View,
        private val clickListener: OnItemClickListener?) :
        RecyclerView.ViewHolder(itemView), View.OnClickListener {

        /**
         * The row's views are looked up once per holder, not on every bind.
         */
        private val statusIcon: ImageView = itemView.findViewById(R.id.iconRow)
        private val titleLabel: AppCompatTextView = itemView.findViewById(R.id.textLabel)
        private val valueLabel: AppCompatTextView = itemView.findViewById(R.id.valueLabel)
        private val subtitleLabel: AppCompatTextView = itemView.findViewById(R.id.textSubtitle)
        private val valueSubtitleLabel: AppCompatTextView = itemView.findViewById(R.id.valueSubtitle)

        /**
         * Click handling, typefaces and text colors are set once when the holder is created; bind
         * only changes the content.
         */
        init {
            itemView.setOnClickListener(this)
            val formatter: AmountFormatter = AmountFormatter.companion.getInstance()
            DialogHelper.applyTypeface(titleLabel, formatter.primaryTypeface)
            DialogHelper.applyTypeface(valueLabel, formatter.primaryTypeface)
            DialogHelper.applyTypeface(subtitleLabel, formatter.secondaryTypeface)
            DialogHelper.applyTypeface(valueSubtitleLabel, formatter.secondaryTypeface)

            titleLabel.setTextColor(formatter.resolvePrimaryText(itemView.context))
            valueLabel.setTextColor(formatter.resolvePrimaryText(itemView.context))
            subtitleLabel.setTextColor(formatter.resolveSubtitle(itemView.context))
            valueSubtitleLabel.setTextColor(formatter.resolveSubtitle(itemView.context))
        }

        /**
         * The title is the localized status plus " #" and the itemId, so a held deposit 42 gives
         * "<held text> #42". Title matching ignores case but the icon switch below does not, and
         * any other status leaves the title and icon from the previous binding.
         */
        fun bind(deposit: DepositDetail) {

            if (deposit.statusText.equals("Accepted", ignoreCase = true)) {
                // Inside this inner class, context and resources both resolve to the enclosing
                // activity's.
                titleLabel.text = context.resources.getString(R.string.rdc_disposition_accepted) + " #" + deposit.itemId
            } else if(deposit.statusText.equals("Held for Review", ignoreCase = true)) {
                titleLabel.text = resources.getString(R.string.rdc_disposition_held_for_review) + " #" + deposit.itemId
            } else if(deposit.statusText.equals("Deleted", ignoreCase = true)) {
                titleLabel.text = resources.getString(R.string.rdc_disposition_deleted) + " #" + deposit.itemId
            }

            // Fills the rdc_submitted pattern with the deposit's description.
            subtitleLabel.text = String.format(
                resources.getString(R.string.rdc_submitted),
                deposit.description
            )

            // Amounts go through the schema's currency format.
            valueLabel.text = schema.currencyFormat.format(deposit.amount)
            // Picks the plural form by quantity and also passes quantity as the format argument,
            // so 1 and 3 can use different wording.
            valueSubtitleLabel.text = resources.getQuantityString(
                R.plurals.rdc_items,
                deposit.quantity,
                deposit.quantity
            )

            // set icon and tint color based on status
            when(deposit.statusText){
                "Deleted" -> {
                    // Deleted rows get the delete icon in the schema's delete color, and their
                    // item-count text is blanked.
                    val drawable = DialogHelper.getTintedDrawable(context,R.drawable.rdc_delete, schema.resolveDelete(context))
                    statusIcon.setImageDrawable(drawable)
                    // deleted deposits show no item count
                    valueSubtitleLabel.text = ""
                }
                "Held for Review" -> {
                    val drawable = DialogHelper.getTintedDrawable(context,R.drawable.rdc_review, schema.resolveHighlight(context))
                    statusIcon.setImageDrawable(drawable)
                }
                "Accepted" -> {
                    val drawable = DialogHelper.getTintedDrawable(context,R.drawable.rdc_accept, schema.resolveSuccess(context))
                    statusIcon.setImageDrawable(drawable)
                }
            }
        }

        /**
         * The event is logged and the click forwarded only when a listener was given, using the
         * holder's current adapter position.
         */
        override fun onClick(v: View) {
            clickListener?.let {
                EventManager.logEvent(EventManager.RDCUserEvents.viewHistoryItem)
                it.onItemClick(v, adapterPosition)
            }
        }
    }

    /**
     * Enables deleting/undoing pending deposits (but not those already accepted by the bank)
     */
    inner class SwipeToDeleteCallback(private val adapter: DepositAdapter, private val context: Context): ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

        /**
         * Both sizes are raw pixel values used directly as coordinates in getIconRect.
         */
        private val buttonWidth = 75
        private val iconSize = 75;

        // fields reused across draw calls
        private var itemTop = 0
        private var itemBottom = 0
        private var swipeLeft = 0
        private var swipeRight = 0
        private var iconTop = 0
        private var iconBottom = 0
        private var iconLeft = 0
        private var iconRight = 0
        private var iconMargin = 0

        /**
         * Construct a rectangle where the colored swipe indicator will be drawn
         */
        private fun getSwipeRect(direction: Int, dX: Float, viewHolder: RecyclerView.ViewHolder): Rect {
            itemTop = viewHolder.itemView.top
            itemBottom = viewHolder.itemView.bottom
            // Left swipes have negative dX, so the rect runs from right plus dX to the right edge;
            // with right 1080 and dX -200 it spans 880 to 1080. Right swipes span from the left
            // edge to dX.
            if (direction == ItemTouchHelper.LEFT) {
                swipeLeft = viewHolder.itemView.right + dX.toInt()
                swipeRight = viewHolder.itemView.right
            } else {
                swipeLeft = viewHolder.itemView.left
                swipeRight = dX.toInt()
            }

            return Rect(swipeLeft, itemTop, swipeRight, itemBottom)
        }

        /**
         * Calculate where the icon should be drawn for the trash icon
         */
        private fun getIconRect(redRect: Rect, direction: Int): Rect {
            // Centers an iconSize-tall icon vertically; for a 200 px rect, margin is 100 - 37 =
            // 63, so the icon runs from top+63 to bottom-63, which is 74 px tall.
            iconMargin = (redRect.height() / 2) - (iconSize / 2)
            iconTop = redRect.top + iconMargin
            iconBottom = redRect.bottom - iconMargin

            // start inset by the margin on both sides
            iconLeft = redRect.left + iconMargin
            iconRight = redRect.right - iconMargin

            // For right swipes wide enough to fit, the right edge is fixed at buttonWidth +
            // iconMargin (138 for margin 63), giving a 75 px icon near the left edge. For left
            // swipes, iconLeft moves to iconRight - 75. Otherwise the icon spans the inset rect.
            if (direction == ItemTouchHelper.RIGHT) {
                // swiping right: keep the icon near the left edge
                if (redRect.right > iconLeft + buttonWidth + iconMargin) {
                    iconRight = buttonWidth + iconMargin
                }
            } else {
                // swiping left: keep the icon near the right edge
                if (redRect.left < iconRight - buttonWidth - iconMargin) {
                    iconLeft = iconRight - buttonWidth
                }
            }
            return Rect(iconLeft, iconTop, iconRight, iconBottom)
        }

        /**
         * Drag is always off, and swiping is allowed only on held-for-review rows while no undo
         * snackbar is showing; the footer row reports the footer type and is never swipeable.
         */
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            val position = viewHolder.adapterPosition
            var swipeFlags = 0

            // only allow swiping for items that have not been submitted to the bank yet
            if (!adapter.undoShowing && adapter.getItemViewType(position) == adapter.heldViewType) {
                swipeFlags = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            }
            return ItemTouchHelper.Callback.makeMovementFlags(0, swipeFlags)
        }

        /**
         * Reordering is not supported; with drag flags of 0 this is not reached.
         */
        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            return false
        }

        /**
         * A swipe goes through the same undo flow as the long-press menu, using the holder's
         * current position.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            val position = viewHolder.bindingAdapterPosition
            adapter.deleteWithUndo(viewHolder, position)
        }

        /**
         * super draws the row at its offset first, then the red rect and icon are drawn. A new
         * Paint and tinted drawable are created on every frame.
         */
        override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

            // swipe direction from the horizontal offset
            val direction = if (dX > 0) ItemTouchHelper.RIGHT else ItemTouchHelper.LEFT

            val p = Paint()
            p.color = schema.resolveDelete(context)
            val icon = DialogHelper.getTintedDrawable(context,R.drawable.rdc_delete, schema.resolveTint(context))

            // calculate the rectangle and icon which should be drawn for the icon indicator when swiping
            val drawButtonRect = getSwipeRect(direction, dX, viewHolder)
            c.drawRect(drawButtonRect, p)

            val iconRect = getIconRect(drawButtonRect, direction)
            icon.bounds = iconRect

            // if the icon will actually fit within the bounds of the screen, then it is possible
            // the icon can be rendered correctly.
            if(icon.bounds.width() > 0 && icon.bounds.height() > 0){
                icon.draw(c)
            }
        }
    }
}
