/*
 * Shows a deposit screen as a RecyclerView with a fixed set of rows, driven by LiveData from
 * DepositViewModel and the shared DepositModel. onCreate must run first: it sets the activity,
 * model, formatter, adapter and view model, attaches the observers and registers two activity
 * result launchers, and onCreateView then attaches the adapter and registers a broadcast receiver
 * that onDestroyView removes. The deposit observer stores the latest DepositState in a fragment
 * field and hands it to the adapter, while the item list observer compares each new list with the
 * previous one to select new items, open the camera and schedule tooltips. Submission runs from
 * hideLoading through an optional interceptor and a confirmation dialog to DepositSubmitActivity,
 * and camera capture runs through showCamera, with permission answers returning under request
 * codes 100 and 101. The companion object holds the registration prompt flag and the last auto
 * mode, which are shared by every instance.
 */
package com.alvetec.rdcframework.activities

import android.Manifest
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.api.RDCDepositContinuationMethod
import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.DepositState
import com.alvetec.rdcframework.utility.EventManager
import com.alvetec.rdcframework.viewmodel.DepositViewModel
import com.alvetec.rdcframework.views.AccountViewHolder
import com.alvetec.rdcframework.views.ActionsViewHolder
import com.alvetec.rdcframework.views.AmountFormatter
import com.alvetec.rdcframework.views.BadgeDrawable
import com.alvetec.rdcframework.views.DialogHelper
import com.alvetec.rdcframework.views.FooterViewHolder
import com.alvetec.rdcframework.views.HeaderItemViewHolder
import com.alvetec.rdcframework.views.HeaderViewHolder
import com.alvetec.rdcframework.views.ScrubberViewHolder
import com.alvetec.rdcframework.views.ViewHolderDepositItemPager
import executors.AppExecutors
import app.rdc.ContinuationAction
import app.rdc.DepositAccount
import app.rdc.DepositBatch
import integration.DepositSubmitItem
import java.io.Serializable
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import app.ui2.TooltipHelper

/**
 * DepositFragment handles the Remote Deposit Capture deposit functions.
 * History of deposits, viewing and accepting deposit items, submitting the deposit for processing.
 */
class DepositFragment : Fragment(), RegistrationView {
    /**
     * Shared DepositModel singleton, assigned in onCreate after DepositModel.initialize; the
     * adapter reads it in getItemCount, so it must be set before the adapter is attached.
     */
    internal lateinit var mModel: DepositModel
    /**
     * Formatter instance that also supplies the divider and hint animation switches, the icon
     * colors and the currency format used here.
     */
    private lateinit var mSchema: AmountFormatter
    private lateinit var mContext: AppCompatActivity
    /**
     * Assigned in onCreateView, so it is null until the view exists and every use goes through a
     * safe call.
     */
    private var recyclerView: RecyclerView? = null
    private lateinit var mAdapter: DepositAdapter
    /**
     * Latest DepositState from the deposit observer, or null when no deposit exists; the submit
     * path dereferences it with !!, so it expects a deposit to be present there.
     */
    private var deposit: DepositState? = null
    /**
     * Previous item list, kept only so that the next emission can be compared with it; null until
     * the first non-null list arrives.
     */
    private var items: List<DepositItem>? = null
    private var rootView: FrameLayout? = null
    internal lateinit var mViewModel: DepositViewModel
    /**
     * Created in onResume when hints are animated and cancelled and cleared in onPause, so at most
     * one timer runs while the fragment is resumed.
     */
    private var refreshTimer: Timer? = null
    /**
     * The three holders below are captured when the adapter creates them, so the hint timer and
     * the tooltips can reach their views; each stays null until its row has been created.
     */
    private var accountViewHolder: AccountViewHolder? = null
    private var pagerViewHolder: ViewHolderDepositItemPager? = null
    private var actionsViewHolder: ActionsViewHolder? = null
    /**
     * Last tooltip built by either tooltip method; dismissed in onDestroy.
     */
    private var tooltip: TooltipHelper? = null
    /**
     * Both launchers are registered in onCreate, because the Activity Result API requires
     * registration before the fragment is started.
     */
    lateinit var cameraActivityResultLauncher: ActivityResultLauncher<Intent>
    lateinit var depositSubmitActivityResultLauncher: ActivityResultLauncher<Intent>

    /**
     * Recycler view adapter
     */
    private inner class DepositAdapter(context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // Adapter copy of the deposit, passed to the actions row on every bind and compared with
        // incoming states in swapDeposit.
        var deposit: DepositState? = null
        var headerViewType = 0
        private val accountViewType = 1
        private val headerItemViewType = 2
        private val pagerViewType = 3
        private val emptyHeaderViewType = 4
        private val scrubberViewType = 5
        private val actionsViewType = 6
        private val footerViewType = 7
        var headerPosition = 0
        private val accountPosition = 1
        private val headerItemPosition = 2
        private val pagerPosition = 3
        // These three positions shift with single-item mode and are recomputed on each
        // getItemCount call.
        var emptyHeaderPosition = 4
        var scrubberPosition = 5
        var actionsPosition = 6
        // Cached by getItemCount and used by getItemViewType to locate the footer.
        var count = 0

        /**
         * @see androidx.recyclerview.widget.RecyclerView.Adapter.getItemCount
         */
        override fun getItemCount(): Int {
            // In single-item mode the totals header and scrubber rows are dropped by moving them
            // to -1, which no real position matches, and the actions row moves up to 4.
            if (mModel.isSingleItemMode()) {
                emptyHeaderPosition = -1
                scrubberPosition = -1
                actionsPosition = 4
            } else {
                emptyHeaderPosition = 4
                scrubberPosition = 5
                actionsPosition = 6
            }
            // Count equals the actions position plus the actions row and the footer: 6 + 2 gives 8
            // rows (0 to 7) normally, and 4 + 2 gives 6 rows (0 to 5) in single-item mode, with
            // the footer always last.
            count = actionsPosition + 2
            return count
        }

        /**
         * @see androidx.recyclerview.widget.RecyclerView.Adapter.getItemViewType
         */
        override fun getItemViewType(position: Int): Int {
            if (position == count - 1) return footerViewType
            if (position == headerPosition) return headerViewType
            if (position == accountPosition) return accountViewType
            if (position == headerItemPosition) return headerItemViewType
            if (position == pagerPosition) return pagerViewType
            if (position == emptyHeaderPosition) return emptyHeaderViewType
            if (position == scrubberPosition) return scrubberViewType
            if (position == actionsPosition) return actionsViewType
            // Any position outside the layout, which the shifted positions never produce for valid
            // indexes, throws.
            throw IllegalArgumentException("unexpected position: $position")
        }

        /**
         * Change the data for this adapter
         * @param q - the data to fill it with
         */
        fun swapDeposit(q: DepositState?) {
            if (mModel.isDebug()) {
                Log.d("RDCFramework", String.format(
                    "DepositFragment: adapter.swapDeposit %s, deposit.member %s",
                    if (q == null) "null" else "not null",
                    if (q == null) "null" else if (q.controller == null) "deposit null" else q.controller!!.member
                ))
            }
            // Deposit ids are compared with 0 standing in for a missing state or controller, so a
            // switch between two deposits, or from none to one, is noticed.
            val c1 = if (deposit != null && deposit!!.controller != null) deposit!!.controller!!.depositId else 0L
            val c2 = if (q?.controller != null) q.controller!!.depositId else 0L
            deposit = q
            if (deposit != null) {
                // A full rebind happens when the new state is unregistered, the deposit id
                // changed, or the state was cleared to null; a registered update for the same id,
                // such as id 5 to id 5, skips notifyDataSetChanged.
                if (!deposit!!.isRegistered || c1 != c2) {
                    notifyDataSetChanged()
                }
            } else {
                notifyDataSetChanged()
            }

            if (deposit != null) {
                if (deposit!!.isReadyToDeposit) {
                    val layoutManager = recyclerView?.layoutManager
                    if (layoutManager is LinearLayoutManager) {
                        // Scrolls only while the first visible row is at or above the actions row,
                        // so a list already scrolled past it is left alone.
                        if (layoutManager.findFirstVisibleItemPosition() <= mAdapter.actionsPosition) recyclerView!!.smoothScrollToPosition(mAdapter.actionsPosition)
                    }
                }
            }
        }

        /**
         * @see androidx.recyclerview.widget.RecyclerView.Adapter.onCreateViewHolder
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val viewHolder: RecyclerView.ViewHolder
            if (viewType == headerViewType) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_header, parent, false)
                val headerViewHolder = HeaderViewHolder(view)
                headerViewHolder.labelView.text = resources.getString(R.string.rdc_accounts_section)
                viewHolder = headerViewHolder
            } else if (viewType == accountViewType) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_deposit_account, parent, false)
                val accountViewHolder = AccountViewHolder(mContext, this@DepositFragment, mViewModel, view)
                this@DepositFragment.accountViewHolder = accountViewHolder
                viewHolder = accountViewHolder
            } else if (viewType == headerItemViewType) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_header_item, parent, false)
                val headerItemViewHolder = HeaderItemViewHolder(view)
                val textObserver = mViewModel.getHeaderText(mContext)
                textObserver.observe(
                    this@DepositFragment,
                    HeaderItemTextObserver(headerItemViewHolder, this@DepositFragment)
                )
                // The delete button removes the item the view model currently has selected and
                // does nothing when no item is selected.
                headerItemViewHolder.getButtonView().setOnClickListener { v: View? ->
                    EventManager.logEvent(EventManager.RDCUserEvents.deleteItem)
                    val item = mViewModel.currentItem
                    if (item != null) {
                        mViewModel.deleteDepositItem(item)
                    }
                }
                viewHolder = headerItemViewHolder
            } else if (viewType == pagerViewType) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_deposit_item_pager, parent, false)
                val pager = ViewHolderDepositItemPager(mContext, this@DepositFragment, mViewModel, view)
                pagerViewHolder = pager
                viewHolder = pager
            } else if (viewType == emptyHeaderViewType) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_header, parent, false)
                val headerViewHolder = HeaderViewHolder(view)
                // The totals header starts blank and gets its text from the deposit totals
                // LiveData observed just below.
                headerViewHolder.labelView.text = ""
                val observer = EmptyHeaderObserver(headerViewHolder)
                mViewModel.getDepositTotals(mContext).observe(this@DepositFragment, observer)
                viewHolder = headerViewHolder
            } else if (viewType == scrubberViewType) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_horizontal_scrubber, parent, false)
                viewHolder = ScrubberViewHolder(mContext, this@DepositFragment, mViewModel, view)
            } else if (viewType == actionsViewType) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_deposit_actions, parent, false)
                val actionsViewHolder = ActionsViewHolder(this@DepositFragment, mViewModel, view)
                this@DepositFragment.actionsViewHolder = actionsViewHolder
                viewHolder = actionsViewHolder
            } else if (viewType == footerViewType) {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.rdc_list_footer, parent, false)
                viewHolder = FooterViewHolder(view)
            } else {
                throw IllegalArgumentException("unexpected viewType: $viewType")
            }
            return viewHolder
        }

        /**
         * @see androidx.recyclerview.widget.RecyclerView.Adapter.onBindViewHolder
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is AccountViewHolder) {
                holder.refreshStatus()
            }
            if (holder is ViewHolderDepositItemPager) {
                holder.refreshCurrentItem()
            }
            if (holder is ActionsViewHolder) {
                holder.updateButtons(deposit)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The hosting activity is cast to AppCompatActivity, so the fragment expects to be hosted
        // by one; the context is needed by the model initialisation and the adapter below.
        mContext = activity as AppCompatActivity
        DepositModel.initialize(mContext)
        mModel = DepositModel.getInstance()
        mSchema = AmountFormatter.companion.getInstance()
        mAdapter = DepositAdapter(mContext)

        // The view model is scoped to this fragment, so it survives configuration changes together
        // with it.
        mViewModel = ViewModelProvider(this)[DepositViewModel::class.java]
        val data = mViewModel.loadDeposit()
        data?.observe(this) { a: DepositState? ->
            if (mModel.isDebug()) String.format(
                    "DepositFragment: model.deposit.observe onChanged deposit=%s member=%s depositId=%d items=%d",
                    a?.toString() ?: "NULL",
                    if (a == null) "" else a.controller!!.member,
                    if (a == null) 0L else a.controller!!.depositId,
                    if (a == null) 0 else a.items!!.size
                )

            val account = mModel.getSelectedAccountLive().value
            // A deposit without a selected account (id 0) is marked unregistered, which also makes
            // swapDeposit rebind every row.
            if ((a != null) && (a.selectedAccountId == 0L)) {
                a.isRegistered = false
            }
            // an account but no deposit yet: start a new one
            if ((account != null) && (a == null)) {
                mModel.createDeposit()
                // The selected index is reset to the first item of the new deposit.
                mViewModel.postSelectedIndex(0)
            }
            // The field is updated before the menu is rebuilt and the adapter is updated, so both
            // the menu code and the hint timer see the new state.
            deposit = a
            mContext.invalidateOptionsMenu()
            mAdapter.swapDeposit(a)
        }

        mViewModel.loadDepositItems()?.observe(this) { list: List<DepositItem>? ->
            if (mModel.isDebug()) String.format(
                "DepositFragment: mViewModel.getDepositItems().observe onChanged #items %d -> %d",
                items?.size ?: 0,
                list?.size ?: 0
            )
            // Null lists are ignored and leave the stored previous list unchanged.
            if (list == null) return@observe

            // a different first item means a different list; take it over without further checks
            if ((items != null) && (items!!.size > 0) && (list.size > 0))
            {
                // When this happens, the new-item, tooltip and error checks below are skipped for
                // this emission.
                if (items!![0].itemId != list[0].itemId)
                {
                    items = list
                    return@observe
                }
            }

            // if a new item has been added, select it and open the front camera
            if ((list.size > 1) && (items != null) && (list.size > items!!.size)) {
                // Only growth beyond one item, with a previous list known, counts as an added
                // item: for example, going from 2 to 3 items selects index 2 and opens the front
                // camera in auto mode via showLoading.
                mViewModel.setSelectedIndex(list.size - 1)
                showLoading()
            }

            if ((items != null) && (list.size == 1)) {
                // With exactly one item before and after, a changed back image hash on an item
                // that has both images and no errors means its back image was just captured, which
                // can trigger the add-item tooltip.
                if ((items!!.size == 1) && !list[0].hasErrors() && list[0].hasFrontImage() &&
                    list[0].hasBackImage() && (list[0].backHash != items!![0].backHash)
                ) {
                    if (TooltipHelper.isTooltipEnabled(mContext, "settings.deposit.showAddItemTooltip"))
                        scheduleAddItemTooltip()
                }
            }

            if (pagerViewHolder != null) {
                // The selected index value is cast to Number, so it must already be set; an index
                // beyond the list size skips the check.
                val value = (mViewModel.selectedIndex.value as Number).toInt()
                if (value < list.size) {
                    val item = list[value]
                    // An item that has a back image and reports errors or warnings schedules the
                    // error details tooltip on its page.
                    if (item.hasBackImage() && (item.hasErrors() || item.hasWarnings()))
                        scheduleErrorDetailsTooltip()
                }
            }

            // Stored for comparison with the next emission.
            items = list
        }

        mModel.heldForReviewCount.observe(this) { i: Int ->
            if (mModel.isDebug()) String.format("DepositFragment: mModel.heldForReviewCount.observe onChanged -> %d", i)
            // A change in the held-for-review count rebuilds the menu, which redraws the badge.
            mContext.invalidateOptionsMenu()
        }

        // The camera result itself is ignored; three seconds after the camera returns, the
        // orientation lock is set back to the manifest value, pairing with the toggleOrientation
        // call in showCamera.
        cameraActivityResultLauncher = registerForActivityResult(StartActivityForResult()) { a: ActivityResult ->
            val v = rootView
            if (v != null) v.postDelayed(
                { DialogHelper.lockToManifestOrientation(mContext) }, 3000L
            )
        }

        // A committed deposit (RESULT_FIRST_USER) is dropped, so the observer above starts a new one.
        depositSubmitActivityResultLauncher =
            registerForActivityResult(StartActivityForResult()) { a: ActivityResult ->
                if (a.resultCode == Activity.RESULT_FIRST_USER) deposit?.let { mModel.removeDeposit(it) }
                // The list is rebound after every submit result; only RESULT_FIRST_USER removes
                // the deposit.
                mAdapter.notifyDataSetChanged()
            }
    }

    @SuppressLint("AlwaysShowAction")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Both menu entries appear only while registered: id 1101 opens history with a badge, and
        // id 1102 opens the terms.
        val regStatus = mModel.getRegistrationStatus()
        var nextOrder = 1

        if (regStatus == DepositModel.RDCRegistrationStatus.REGISTERED) {
            // With the history item at order 1, the terms item moves to order 2.
            nextOrder = 2
            // The badge shows 0 when the held-for-review count has no value yet.
            val showAccount = mModel.heldForReviewCount.value ?: 0
            val transferMenuItem = menu.add(0, 1101, 1, "Deposit Review")
            transferMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            transferMenuItem.setActionView(R.layout.rdc_layout_actionbar_badge)
            val actionView = transferMenuItem.actionView
            actionView?.let {
                val imageButton = actionView.findViewById<ImageView>(R.id.buttonAction)
                imageButton.contentDescription = resources.getString(R.string.rdc_deposit_history)

                // The folder icon is tinted with the action color when the schema defines one and
                // with the icon color otherwise.
                val image: Bitmap = if (mSchema.hasActionColors()) DialogHelper.drawableToBitmap(
                    mContext, R.drawable.rdc_folder, mSchema.resolveAction(mContext)
                )
                else DialogHelper.drawableToBitmap(
                    mContext, R.drawable.rdc_folder, mSchema.resolveIcon(mContext)
                )

                val drawable = BadgeDrawable(
                    mContext, mContext.resources, image, showAccount
                )
                imageButton.setImageDrawable(drawable)
                // Clicks on the custom action view go to this listener, while a selection from the
                // overflow reaches onOptionsItemSelected; both open the history.
                actionView.setOnClickListener { openHistory() }
            }
        } else {
            // Removes the history entry when the menu is rebuilt while not registered.
            menu.removeItem(1101)
        }

        // The findItem check keeps the terms entry from being added twice.
        if ((mModel.getRegistrationStatus() == DepositModel.RDCRegistrationStatus.REGISTERED) && (menu.findItem(1102) == null)) {
            menu.add(0, 1102, nextOrder, resources.getString(R.string.rdc_deposit_tc))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        }
    }

    /**
     * The receiver registered here is removed in onDestroyView, so it is active for each view
     * lifetime; RECEIVER_NOT_EXPORTED keeps other apps from delivering the broadcast.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(R.layout.rdc_fragment_deposit, container, false) as FrameLayout
        mContext.registerReceiver(
            mBroadcastReceiverDepositRegQuery, IntentFilter("com.alvetec.deposit.RegQueryComplete"),
            Context.RECEIVER_NOT_EXPORTED
        )

        recyclerView = rootView?.findViewById(R.id.listDeposit)
        recyclerView?.layoutManager = LinearLayoutManager(mContext)

        if (mSchema.showDividers)
        {
            recyclerView?.addItemDecoration(androidx.recyclerview.widget.DividerItemDecoration(mContext, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL))
        }

        recyclerView?.adapter = mAdapter
        // Without this call onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true)

        return rootView
    }

    override fun onDestroy() {
        // Dismisses the last tooltip so that it does not outlive the fragment.
        tooltip?.dismiss()
        super.onDestroy()
    }

    override fun onDestroyView() {
        mContext.unregisterReceiver(mBroadcastReceiverDepositRegQuery)
        super.onDestroyView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId

        return if (itemId == 1101)
        {
            openHistory()
            true
        }
        else if (itemId == 1102)
        {
            openRegistration()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        // Stops the hint timer while paused; onResume creates a fresh one.
        if (refreshTimer != null) {
            refreshTimer!!.cancel()
            refreshTimer = null
        }
        super.onPause()
    }

    /**
     * Handle permission request response. If result was approved, show appropriate camera.
     * @see androidx.fragment.app.Fragment.onRequestPermissionsResult
     */
    override fun onRequestPermissionsResult(req: Int, permissions: Array<String>, grantResults: IntArray) {
        if ((grantResults.size == 1) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            when (req) {
                100 -> showCamera(true, autoMode)
                101 -> showCamera(false, false)
            }
        } else {
            if (rootView != null) {
                val bar = Snackbar.make(
                    rootView!!, mContext.getString(R.string.rdc_no_camera_permission), Snackbar.LENGTH_LONG
                )
                bar.setAction(mContext.resources.getString(R.string.rdc_ok)) { bar.dismiss() }
                bar.show()
            }
        }
    }

    override fun onResume() {
        // While hint animation is on, the timer picks at most one view every ten seconds and gives
        // it a short vertical shake to point out the next step.
        if (mSchema.animateHints)
        {
            refreshTimer = Timer()
            val timerTask: TimerTask = object : TimerTask() {
                override fun run() {
                    // TimerTask runs on the timer thread, so the view work is posted to the main
                    // thread.
                    AppExecutors.getInstance().mainThread.execute {
                        var target: View? = null

                        // Without a deposit the account picker is the target, if its row exists.
                        if (deposit == null)
                        {
                            if (accountViewHolder != null)
                                target = accountViewHolder!!.mAccountPicker
                        }
                        else  // deposit enabled
                        {
                            val item = mViewModel.currentItem
                            // Without a pager row, a current page or a selected item, no hint runs
                            // on this tick.
                            if (pagerViewHolder == null) return@execute
                            val pager = pagerViewHolder!!.getCurrentViewHolder()
                                ?: return@execute
                            if (item == null) return@execute

                            // if no images, animate the camera button
                            if (!item.hasFrontImage() && !item.hasBackImage() && pager.getTakePhotosButton().isEnabled)
                            {
                                target = pager.getTakePhotosButton()
                            }
                            // if has FRONTIMAGE but no BACKIMAGE
                            else if (item.hasFrontImage() && !item.hasBackImage() && pager.getBackImage().isEnabled)
                            {
                                target = pager.getBackImageIcon()
                            }
                            // if has back image and amount is empty
                            else if (item.hasFrontImage() && item.hasBackImage() && item.amount == 0.0 &&
                                     pager.getAmountEdit().isEnabled)
                            {
                                target = pager.getAmountEdit()
                            }
                            // if deposit is ready to be submitted, animate the submit button
                            else if (deposit!!.isReadyToDeposit && actionsViewHolder != null)
                            {
                                target = actionsViewHolder!!.mSubmitButton
                            }
                        }

                        if (target != null)
                        {
                            // The view moves from -5 to 5 pixels and settles in halving swings,
                            // -2.5, 2.5, -1.25, 1.25, back to 0, over 600 ms.
                            val rotation = ObjectAnimator.ofFloat(
                                target, "translationY", -5f, 5f, -2.5f, 2.5f, -1.25f, 1.25f, 0f)
                            rotation.setDuration(600).start()
                        }
                    }
                }
            }
            // The first run happens at once (delay 0) and then repeats every 10000 ms.
            refreshTimer!!.scheduleAtFixedRate(timerTask, 0, 10000)
        }

        // ask for registration once while unregistered
        synchronized(DepositFragment::class.java)
        {
            if (mModel.getRegistrationStatus() == DepositModel.RDCRegistrationStatus.UNREGISTERED &&
                !registrationPending)
            {
                registrationPending = true
                openRegistration()
            }
        }

        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        val manager = mContext.packageManager
        // Devices without a camera feature get a snackbar that stays until dismissed; rootView is
        // set by then because onStart follows onCreateView.
        if (!manager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            val bar = Snackbar.make(rootView!!, mContext.resources.getString(R.string.rdc_no_camera), Snackbar.LENGTH_INDEFINITE)
            bar.show()
        }
    }

    /**
     * Show the add items tooltip on the actions row, unless it was turned off.
     */
    private fun showAddItemTooltip() {
        try {
            if (isAdded)
            {
                val preferences = mContext.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE)
                if (!TooltipHelper.isShown() && preferences.getBoolean("settings.deposit.showAddItemTooltip", true))
                {
                    val tooltip = TooltipHelper.TooltipBuilder(mContext).setPreferenceKey("settings.deposit.showAddItemTooltip").setLeftDrawableId(R.drawable.rdc_add)
                        .setMessageText(getString(R.string.rdc_add_items_tooltip_message))
                        .setPointerPosition(0.4f)
                    this.tooltip = tooltip.setAnchor(actionsViewHolder!!.mAddButton).build()
                }
            }
        } catch (e1: Exception) { }
    }

    /**
     * Same flow as the add-item tooltip, anchored to the error info icon of the current pager
     * page; a missing pager or page throws and is swallowed.
     */
    private fun showErrorDetailsTooltip()
    {
        try
        {
            if (isAdded) {
                val preferences = mContext.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE)
                if (!TooltipHelper.isShown() && preferences.getBoolean("settings.deposit.showErrorDetailsTooltip", true))
                {
                    val tooltip = TooltipHelper.TooltipBuilder(mContext).setPreferenceKey("settings.deposit.showErrorDetailsTooltip").setLeftDrawableId(R.drawable.rdc_info)
                        .setMessageText(resources.getString(R.string.rdc_error_details_tooltip))
                        .setPointerPosition(0.9f)
                    val viewHolder = pagerViewHolder!!

                    this.tooltip = tooltip.setAnchor(viewHolder.getCurrentViewHolder()!!.getErrorInfoIcon()).build()
                }
            }
        }
        catch (e1: Exception) { }
    }

    /**
     * Observer for the header item text.
     */
    inner class HeaderItemTextObserver(
        private val viewHolder: HeaderItemViewHolder,
        private val controller: DepositFragment
    ) : Observer<String> {
        /**
         * Copies the view model header text into the item header label.
         */
        override fun onChanged(value: String) {
            viewHolder.labelView.text = value
        }
    }

    /**
     * Fills the batch with the account, the deposit total and one entry per item, including
     * black-and-white front and back image data from the model; hideLoading runs it on the disk
     * executor and it expects the deposit field to be non-null.
     */
    private fun buildSubmitItems(depositSubmit: DepositBatch, account: DepositAccount)
    {
        depositSubmit.accountId = account.accountId
        depositSubmit.accountNumber = account.number
        depositSubmit.amount = deposit!!.total

        // A deposit whose items are null yields a batch with the total but no items.
        if (deposit!!.items != null)
        {
            for (item in deposit!!.items!!)
            {
                val i = DepositSubmitItem()
                i.label = item.label()
                i.subtitle = item.subtitle()
                i.checkNumber = item.checkNumber()
                i.imageName = item.imageName()
                i.errorMessage = item.errorMessage()
                i.amount = item.amount()
                i.endorsements = item.endorsements()
                i.warnings = item.warnings()
                i.frontImage = mModel.imageData(item, DepositItem.RDCImageType.FRONTBW)
                i.backImage = mModel.imageData(item, DepositItem.RDCImageType.BACKBW)

                depositSubmit.items.add(i)
            }
        }
    }

    /**
     * Submit a deposit for processing after confirming that it may not be editted any more
     */
    private fun submitDeposit(
        account: DepositAccount, actionId: String?, actionDescription: String?,
        memo: String?, showConfirmation: Boolean) {
        EventManager.logEvent(EventManager.RDCUserEvents.submitDeposit)
        if (actionId != null) deposit!!.controller!!.actionId = actionId
        if (actionDescription != null) deposit!!.controller!!.actionDescription = actionDescription

        if (mModel.isMemoEnabled() && memo != null)
        {
            deposit!!.controller!!.memo = memo
        }

        if (showConfirmation)
        {
            val builder = AlertDialog.Builder(mContext)
            // The memo view is always inflated but attached, and read by the positive button, only
            // when memos are enabled.
            val view = LayoutInflater.from(mContext).inflate(R.layout.rdc_dialog_edittext, null)

            if (mModel.isMemoEnabled()) builder.setView(view)

            // The message formats account name, item count and formatted total with Locale.US and
            // renders the resulting HTML; the dialog cannot be dismissed without choosing a
            // button.
            builder
                .setTitle(resources.getString(R.string.rdc_submit_deposit))
                .setMessage(
                    HtmlCompat.fromHtml(
                        String.format(
                            Locale.US, resources.getString(R.string.rdc_submit_confirm),
                            account.name, deposit!!.itemCount, mSchema.currencyFormat.format(deposit!!.total)
                        ), HtmlCompat.FROM_HTML_MODE_LEGACY
                    )
                )
                .setCancelable(false)
                .setPositiveButton(resources.getString(R.string.rdc_submit)) { dialog: DialogInterface, _: Int ->
                    if (mModel.isMemoEnabled())
                    {
                        val edit = view.findViewById<AppCompatEditText>(R.id.editMemo)
                        // A memo typed in the dialog replaces any memo applied above, even when
                        // the field is left empty.
                        deposit!!.controller!!.memo = edit.text.toString()
                    }
                    dialog.cancel()
                    launchDepositSubmit()
                }
                .setNegativeButton(
                    resources.getString(R.string.rdc_cancel)
                ) { dialog: DialogInterface, _: Int ->  // when deposit is canceled, immediately record the cancel event.
                    EventManager.logEvent(EventManager.RDCUserEvents.submitDepositCancel)
                    dialog.cancel()
                }
            builder.create().show()
        } else {
            launchDepositSubmit()
        }
    }

    /**
     * Launch submit activity after confirmation from submitDeposit
     */
    private fun launchDepositSubmit()
    {
        mModel.setSubmitDeposit(deposit!!)
        Intent(mContext, DepositSubmitActivity::class.java).also {
            depositSubmitActivityResultLauncher.launch(it)
        }
    }

    /**
     * Observer for the empty header text.
     */
    private inner class EmptyHeaderObserver(private val viewHolder: HeaderViewHolder) : Observer<String>
    {
        /**
         * Shows the deposit totals text in the header above the scrubber.
         */
        override fun onChanged(value: String)
        {
            viewHolder.labelView.text = value
        }
    }

    /**
     * Receiver for the registration query completion broadcast. It may end with a
     * call to openRegistration.
     */
    private val mBroadcastReceiverDepositRegQuery: BroadcastReceiver = object : BroadcastReceiver() {
        // Runs when the registration query completes; the menu and all rows are rebuilt on the
        // main thread because registration status drives both.
        override fun onReceive(c: Context, i: Intent)
        {
            if (mModel.isDebug())
            {
                Log.d("RDCFramework", String.format(
                    "DepositFragment.mBroadcastReceiverDepositRegQuery:  regStatus %s",
                    mModel.getRegistrationStatus().toString()))
            }

            AppExecutors.getInstance().mainThread.execute {
                mContext.invalidateOptionsMenu()
                mAdapter.notifyDataSetChanged()

                // ask for registration once while unregistered
                synchronized(DepositFragment::class.java) {
                    // The isResumed check keeps the registration screen from opening while the
                    // fragment is in the background; onResume performs the same check when it
                    // comes back.
                    if (isResumed && mModel.getRegistrationStatus() == DepositModel.RDCRegistrationStatus.UNREGISTERED && !registrationPending)
                    {
                        registrationPending = true
                        openRegistration()
                    }
                }
            }
        }
    }

    /**
     * Intent to open screen with deposit history
     */
    private fun openHistory()
    {
        EventManager.logEvent(EventManager.RDCUserEvents.viewHistory)
        Intent(mContext, DepositHistoryActivity::class.java).also {
            startActivity(it)
        }
    }

    /**
     * Show a popup with deposit limit details.
     */
    private fun showDepositLimitExceeded() {
        val builder = AlertDialog.Builder(mContext)

        builder
            .setTitle(resources.getString(R.string.rdc_deposit_limit_exceeded_title))
            .setIcon(DialogHelper.getTintedDrawable(mContext, R.drawable.rdc_info, mSchema.resolveInfo(mContext)))
            .setMessage(resources.getString(R.string.rdc_deposit_limit_exceeded))
            .setCancelable(false)
            .setPositiveButton(resources.getString(R.string.rdc_ok)) { dialog, _ -> dialog.cancel() }

        builder.show()
    }

    /**
     * Intent to open screen with registration information
     */
    private fun openRegistration()
    {
        // Registration opens only for a valid selected account; otherwise a not-logged-in toast
        // appears, and the one-time prompt flag set by the callers stays set either way.
        val account = mModel.getSelectedAccountLive().value

        if ((account != null) && account.isValid)
        {
            // show the registration terms
            EventManager.logEvent(EventManager.RDCUserEvents.viewTerms)
            startActivity(Intent(mContext, RegistrationActivity::class.java))
        }
        else
        {
            // show the login required popup
            Toast.makeText(
                mContext,
                resources.getString(R.string.rdc_notloggedin),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun scheduleAddItemTooltip()
    {
        // Needs the add button and no visible tooltip, and does nothing in single-item mode, where
        // the add button is not offered this tooltip.
        if ((actionsViewHolder?.mAddButton != null) && !TooltipHelper.isShown())
        {
            if (!mModel.isSingleItemMode())
            {
                // The list scrolls to the actions row first, and the tooltip is posted 700 ms
                // later so the scroll can bring the anchor on screen.
                recyclerView?.smoothScrollToPosition(mAdapter.actionsPosition)
                actionsViewHolder?.mAddButton?.postDelayed({ showAddItemTooltip() }, 700)
            }
        }
    }

    private fun scheduleErrorDetailsTooltip()
    {
        // Posts the tooltip 700 ms later on the error icon of the current page, and skips it when
        // a tooltip is already visible or there is no current page.
        if ((pagerViewHolder != null) && !TooltipHelper.isShown())
        {
            val pager = pagerViewHolder!!.getCurrentViewHolder()
            if (pager == null) return
            pager.getErrorInfoIcon().postDelayed({ showErrorDetailsTooltip()}, 700)
        }
    }

    /**
     * Submit the current deposit: check the deposit limit, let a deposit interceptor handle
     * it when one is set, otherwise ask for confirmation.
     */
    override fun hideLoading() {
        val account = mModel.getSelectedAccountLive().value

        if ((deposit != null) && (account != null)) {
            // The limit applies only when the model defines one: for example, a total of 1500
            // against a limit of 1000 shows the limit popup and stops here.
            if (!mModel.hasNoDepositLimit()) {
                if (deposit!!.total > mModel.getDepositLimit())
                {
                    showDepositLimitExceeded()
                    return
                }
            }

            // Set to Unit once an interceptor took the deposit, so the default confirmation below
            // is skipped.
            var handled: Any? = null

            val bridge = mModel.depositInterceptor()
            if (bridge != null) {
                val lifecycle = requireActivity()
                val depositData = DepositBatch()
                val worker = AppExecutors.getInstance().diskIO

                // The batch is built on the disk executor and get() blocks the calling thread
                // until it is done; if that executor is not an ExecutorService, the interceptor
                // receives the batch unfilled.
                if (worker is ExecutorService) {
                    val holder = worker.submit(Callable { buildSubmitItems(depositData, account) })
                    holder.get()
                }

                // ACCEPT submits without action id or description and HOLD passes both on; memo
                // and confirmation come from the continuation, and any other method ends the flow
                // without submitting.
                bridge.handleDeposit(lifecycle, depositData) { continuation: ContinuationAction ->
                    when (continuation.method) {
                        RDCDepositContinuationMethod.ACCEPT, RDCDepositContinuationMethod.HOLD -> {
                            submitDeposit(
                                account,
                                if (continuation.method == RDCDepositContinuationMethod.ACCEPT) null else continuation.actionId,
                                if (continuation.method == RDCDepositContinuationMethod.ACCEPT) null else continuation.actionDescription,
                                continuation.memo,
                                continuation.showConfirmation)
                        }
                        else -> {}
                    }
                }
                handled = Unit
            }
            if (handled == null) {
                submitDeposit(account, null, null, null, true)
            }
        }
    }

    /**
     * Open the camera for the front image in auto mode.
     * @see RegistrationView.showLoading
     */
    override fun showLoading() {
        mModel.isDebug()
        // Opens the front camera in auto mode, the same path used when an item is added.
        showCamera(true, true)
    }

    /**
     * Open the error details of the selected deposit item.
     */
    override fun onRetry()
    {
        // Opens the error details screen for the selected item, passing the selected index as an
        // extra.
        EventManager.logEvent(EventManager.RDCUserEvents.viewItemErrors)
        Intent(mContext, ErrorActivity::class.java).also {
            it.putExtra("com.alvetec.deposit.selectedItemIndex", mViewModel.selectedIndex.value as Serializable?)
            startActivity(it)
        }
    }

    /**
     * Open the camera for the selected deposit item, asking for the camera permission first if needed.
     * @param isFront - true if front image, false if back image
     * @param autoMode - true if auto camera adjustment is enabled
     */
    override fun showCamera(isFront: Boolean, autoMode: Boolean) {
        if (mModel.isDebug()) String.format(
            "DepositFragment: showCamera %s autoMode=%s",
            if (isFront) "FRONT" else "BACK", if (autoMode) "YES" else "NO"
        )

        try {
            val manager = mContext.packageManager

            if (!manager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                if (rootView != null) {
                    val bar = Snackbar.make(
                        rootView!!, mContext.resources.getString(R.string.rdc_no_camera), Snackbar.LENGTH_INDEFINITE
                    )
                    bar.show()
                }

                return
            }

            val item = mViewModel.currentItem

            if (!isFront && !item!!.hasFrontImage()) {
                if (rootView != null) {
                    val bar = Snackbar.make(
                        rootView!!, mContext.resources.getString(R.string.rdc_front_image_required), Snackbar.LENGTH_LONG
                    )
                    bar.show()
                }
                return
            }
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                DepositFragment.autoMode = autoMode
                requestPermissions(arrayOf<String>(Manifest.permission.CAMERA), if (isFront) 100 else 101)
            } else {
                // Orientation is toggled before the camera opens; the camera result callback locks
                // it back to the manifest value.
                DialogHelper.toggleOrientation(mContext)

                DepositFragment.autoMode = autoMode
                val intent = Intent(mContext, CameraActivity::class.java)
                intent.putExtra("com.alvetec.deposit.isFront", isFront)
                intent.putExtra("com.alvetec.deposit.autoMode", autoMode)
                // The camera activity gets the side, the auto mode and the selected item index,
                // which must be Serializable or null.
                intent.putExtra("com.alvetec.deposit.selectedItemIndex", mViewModel.selectedIndex.value as Serializable?)

                cameraActivityResultLauncher.launch(intent)
            }
        } catch (e1: Exception) {
            e1.printStackTrace()
        }
    }

    /**
     * Companion fields are shared by every fragment instance in the process.
     */
    companion object {
        /**
         * Flag to only ask for device registration once per session.
         */
        @JvmStatic
        private var registrationPending = false
        /**
         * Auto mode of the last showCamera call, read back when the front camera permission is
         * granted.
         */
        @JvmStatic
        private var autoMode = false
    }
}
