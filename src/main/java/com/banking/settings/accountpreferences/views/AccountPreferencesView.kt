/*
 * Hosts the account RecyclerView and its drag support. setup() stores the controller listener and
 * builds the adapter, the reorder announcer and the ItemTouchHelper, with dragging and swiping
 * both off. setDragMode and resetDragMode then switch dragging on the adapter and the touch
 * callback. setup() must run before setDragMode, resetDragMode or selectAccount, because they use
 * the lateinit adapter and touchCallback, which throw UninitializedPropertyAccessException if
 * unset. The accounts model may be set before or after setup.
 */
package com.banking.settings.accountpreferences.views

import app.settings.accountpreferences.AccountPreferencesAdapter
import app.settings.accountpreferences.AccountReorderAnnouncer
import app.settings.accounts.AccountPreferenceLabels
import app.settings.accounts.AccountsViewModel
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.banking.settings.R
import com.banking.settings.accountpreferences.controllers.AccountPreferencesControllerListener
import app.settings.binding.AccountPreferencesBinding
import dragdrop.DragStartListener
import dragdrop.DragTouchCallback
import app.support.AccessibilityHelper

class AccountPreferencesView : FrameLayout,
	DragStartListener {

	internal lateinit var adapter: AccountPreferencesAdapter

	/**
	 * The announcer receives this value only when initAdapter runs. A later assignment reaches
	 * resolveDescription but not that announcer.
	 */
	var localizationViewModel: AccountPreferenceLabels? = null

	var accountsViewModel: AccountsViewModel? = null
		set(value) {
			field = value
			// A model set before setup() is only stored here; initAdapter() binds it to the
			// adapter once the adapter exists.
			if (::adapter.isInitialized && value != null) { adapter.bindViewModel(value) }
		}

	private var itemTouchHelper: ItemTouchHelper? = null
	private lateinit var touchCallback: DragTouchCallback
	private val binding: AccountPreferencesBinding

	private lateinit var controllerListener: AccountPreferencesControllerListener

	constructor(context: Context) : super(context) {
		binding = AccountPreferencesBinding.inflate(LayoutInflater.from(context), this)
	}

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		binding = AccountPreferencesBinding.inflate(LayoutInflater.from(context), this)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		binding = AccountPreferencesBinding.inflate(LayoutInflater.from(context), this)
	}

	/**
	 * A null view holder skips startDrag, but the grab announcement is still made.
	 */
	override fun onDragStarted(viewHolder: RecyclerView.ViewHolder?) {
		viewHolder?.let {
			itemTouchHelper?.startDrag(it)
		}
		AccessibilityHelper.announce(context,
			resolveDescription(resources.getString(R.string.drag_grab_description)))
	}

	/**
	 * A label that is null or blank falls back to the given string: a grabLabel of "  " returns
	 * description, while "Grab" returns "Grab".
	 */
	fun resolveDescription(description: String): CharSequence {
		localizationViewModel?.let {
			if (!it.grabLabel().isNullOrBlank())
				return it.grabLabel()!!
		}
		return description
	}

	fun initAdapter() {

		// The view passes itself as the DragStartListener, so a drag started in the adapter comes
		// back through onDragStarted.
		adapter = AccountPreferencesAdapter(controllerListener,this)
		accountsViewModel?.let { adapter.bindViewModel(it) }
		val announcer = AccountReorderAnnouncer(context)
		announcer.setLabelProvider(localizationViewModel)

		binding.recyclerView.adapter = adapter
		// Dragging and swiping start off; only setDragMode can turn dragging on.
		touchCallback = DragTouchCallback(adapter, announcer,
			dragEnabled = false, swipeEnabled = false)
		itemTouchHelper = ItemTouchHelper(touchCallback)
		itemTouchHelper?.attachToRecyclerView(binding.recyclerView)
	}

	/**
	 * The adapter always switches to dragging, but the touch callback drags only when isIntegrated
	 * is true, and swiping stays off. Setting the same adapter again makes the RecyclerView drop
	 * its views and bind every row again.
	 */
	internal fun setDragMode(isIntegrated: Boolean) {
		adapter.enableDragging()
		touchCallback.setDragEnabled(isIntegrated)
		touchCallback.setSwipeEnabled(false)
		binding.recyclerView.adapter = adapter
	}

	/**
	 * Reverses setDragMode: the adapter and the callback both stop dragging, and the rows are
	 * bound again.
	 */
	internal fun resetDragMode() {
		adapter.disableDragging()
		touchCallback.setDragEnabled(false)
		touchCallback.setSwipeEnabled(false)
		binding.recyclerView.adapter = adapter
	}

	internal fun selectAccount(accountPreferenceModelId: String) {
		adapter.refreshAccountPreference(accountPreferenceModelId)
	}

	fun setup(controller: AccountPreferencesControllerListener) {
		// Must be stored before initAdapter, because the adapter is constructed with this
		// listener.
		this.controllerListener = controller
		initAdapter()
	}

}
