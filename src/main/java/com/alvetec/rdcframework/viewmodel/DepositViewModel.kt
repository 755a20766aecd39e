package com.alvetec.rdcframework.viewmodel

import android.content.Context
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import androidx.lifecycle.Transformations
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.DepositState
import com.alvetec.rdcframework.network.NetworkQueue
import com.alvetec.rdcframework.utility.EventManager
import com.alvetec.rdcframework.views.AmountFormatter

class DepositViewModel : ViewModel() {

    // zero based index of the currently selected deposit item
    val selectedIndex: MutableLiveData<Int> = MutableLiveData(0)

    // the current deposit
    private var deposit: LiveData<DepositState>? = null

    // The current deposit items
    private var depositItems: LiveData<List<DepositItem>>? = null

    // Header text
    private var header: MediatorLiveData<String>? = null

    // Add an item to the deposit
    fun onAddItemClicked() {

        // track event
        EventManager.logEvent(EventManager.RDCUserEvents.addItem)

        // start add item process for the current deposit
        val model = DepositModel.getInstance()
        model.settings.edit().putBoolean("settings.deposit.showAddItemTooltip", false).apply()
        // Throws if there is no deposit loaded yet.
        model.startAddItem(deposit!!.value!!)

    }

    // Delete the deposit
    fun deleteDeposit() {

        // get current deposit, if not exists, nothing to delete
        if (deposit?.value == null) {
            return
        }

        // get the model
        val model = DepositModel.getInstance()

        // get the current selected deposit account
        val depositAccount = model.getSelectedAccountLive().value

        if ( model.isDebug() ) {
            Log.d("RDCFramework", String.format("DepositViewModel: deleteDeposit %d", deposit!!.value!!.selectedAccountId))
        }

        // validate state of deposit account
        if (depositAccount == null || !depositAccount.isValid || deposit!!.value!!.selectedAccountId <= 0L) {

            // just remove the deposit, no server request needed
            model.removeDeposit(deposit!!.value!!)
        }

        // send delete request - callback will remove the deposit
        else {
            val queue = NetworkQueue.getInstance()
            // The deposit is removed only after the server reports success. On error it stays in
            // place.
            queue.deleteDeposit(deposit!!.value!!, DeleteDepositCallback(model, this))
        }

    }

    // Delete a deposit item from the current deposit
    fun deleteDepositItem(depositItem: DepositItem) {

        // get the model
        val model = DepositModel.getInstance()
        val account = model.getSelectedAccountLive().value

        // there must be a deposit and an account
        if ( deposit!!.value != null && account != null ) {

            if ( model.isDebug() ) {
                Log.d("RDCFramework", String.format("DepositViewModel: deleteDepositItem %d", depositItem.itemId))
            }

            // if there is only one deposit item, then this is deleting the deposit
            if ( deposit!!.value!!.items!!.size == 1 ) {

                // delete the deposit instead of the item
                deleteDeposit()
                return

            }

            // remember the selected item
            val deletedIndex = selectedIndex.value!!

            // wrap algorithm to run when delete is complete
            val deleteCompletion = DeleteDepositItemCompletion(model, depositItem, deletedIndex, this)

            // if this is not yet a "real" deposit don't send a server request
            if ( !account.isValid ) {

                // get the real deposit so the model can delete the deposit item
                val liveDeposit = loadDeposit()
                liveDeposit?.value?.let {
                    model.deleteDepositItem(it, depositItem, deleteCompletion)
                }
            }

            // send delete request - callback will remove the item
            else {

                if ( model.isDebug() ) {
                    Log.d("RDCFramework", String.format("DepositViewModel: NetworkQueue sendDepositItemDelete %d", depositItem.itemId))
                }

                val queue = NetworkQueue.getInstance()
                queue.sendDepositItem(deposit!!.value, depositItem, DeleteDepositItemCallback(model, depositItem, this, deleteCompletion))

            }

        }

    }

    // gets the current item (based on the selectedIndex value)
    val currentItem: DepositItem? get() {

        // get current value of deposit items
        val depositItems = this.loadDepositItems()!!
        val depositItemsList = depositItems.value

        // can't set current item if there are no items
        if ( depositItemsList == null || selectedIndex.value == null) {
            return null
        }

        // fix problem for index out of range
        if ( selectedIndex.value!! >= depositItemsList.size ) {
            Log.w("RDCFramework", String.format("DepositViewModel: getCurrentItem INDEX OUT OF RANGE %d/%d", selectedIndex.value, depositItemsList.size ))
            if ( depositItemsList.size > 0 ) {
                setSelectedIndex(depositItemsList.size - 1)
            } else {
                return null
            }
        }

        // return the selected item (as defined by selectedIndex value)
        return depositItemsList[selectedIndex.value!!]

    }

    // Gets the currently active deposit
    fun loadDeposit() : LiveData<DepositState>? {

        if ( deposit == null ) {

            val model = DepositModel.getInstance()

            // Follows the selected account. When the account is null, the mapped source is null
            // and no deposit is emitted.
            deposit = Transformations.switchMap(model.getSelectedAccountLive()) { input->

                if ( model.isDebug() ) {
                    Log.d("RDCFramework", String.format("DepositViewModel: deposit switchMap apply depositAccount.member=%s", input?.member?: "null"))
                }

                input?.let { depositAccount ->
                    model.getDepositLive(depositAccount)
                }
            }
        }

        // return the current live deposit
        return deposit

    }

    // Gets the current deposit items
    fun loadDepositItems(): LiveData<List<DepositItem>>? {

        if ( depositItems == null ) {

            val model = DepositModel.getInstance()

            // Follows the selected account the same way loadDeposit does, but is cached separately.
            depositItems = Transformations.switchMap(model.getSelectedAccountLive()) { input ->

                if ( model.isDebug() ) {
                    Log.d("RDCFramework", String.format("DepositViewModel: depositIItems switchMap apply depositAccount.member=%s", input?.member?: "null"))
                }

                input?.let { depositAccount ->
                    model.getDepositItemsLive(depositAccount)
                }

            }
        }

        // return the current live deposit items
        return depositItems

    }

    fun getDepositTotals(context: Context): LiveData<String> {

        // Throws if loadDeposit() has not been called first, because the deposit LiveData is
        // created lazily there.
        return deposit!!.map { depositState ->

            // can't format if no deposit
            if ( depositState == null ) {
                return@map ""
            }

            // message depends on whether the deposit has a valid amount or not
            val formatter = AmountFormatter.companion.getInstance()
            var text = ""
            // A total of zero or less uses the no-amount string. The item count chooses the plural
            // form in both cases.
            if (depositState.total > 0) {
                text = context.resources.getQuantityString(
                    R.plurals.rdc_deposit_header,
                    depositState.itemCount,
                    depositState.itemCount,
                    formatter.currencyFormat.format(depositState.total)
                )
            } else {
                text = context.resources.getQuantityString(
                    R.plurals.rdc_deposit_header_no_amount,
                    depositState.itemCount,
                    depositState.itemCount
                )
            }

            // return formatted totals
            return@map text
        }
    }

    // get the optional header text
    fun getHeaderText(context: Context): LiveData<String> {

        // The mediator is built once per view model. Its observers keep the application Context
        // of the first Context passed in, and later calls reuse it.
        if ( header == null ) {

            val context = context.applicationContext

            header = MediatorLiveData<String>()

            // The position shown is 1-based: index 0 of 3 items reads as item 1 of 3.
            header!!.addSource(selectedIndex, Observer<Int> { index ->
                if (deposit?.value == null) {
                    header!!.value = context.getString(R.string.rdc_items_header_single)
                } else {
                    header!!.value =
                        context.getString(R.string.rdc_items_header, index + 1, deposit!!.value!!.items!!.size)
                }
            })

            // Throws unless loadDeposit() has already been called; that call is what builds the
            // deposit LiveData.
            header!!.addSource(deposit!!, Observer<DepositState?> { deposit ->

                // show the position only when there is a selected index and a deposit
                if (selectedIndex.value != null && deposit != null) {
                    header!!.value = context.getString(R.string.rdc_items_header, selectedIndex.value!! + 1, deposit.items!!.size)
                } else {
                    header!!.value = context.getString(R.string.rdc_items_header_single)
                }

            })

        }

        return header!!

    }

    // post a new selected index if it changed
    fun postSelectedIndex(index: Int) {
        val value = selectedIndex.value
        // Repeated posts of the same index are skipped so observers are not triggered again.
        if ( value == null || index != value ) {
            selectedIndex.postValue(index)
        }
    }

    // set a new selected index if it changed
    fun setSelectedIndex(index: Int) {
        val value = selectedIndex.value
        // Must be called on the main thread because it sets the value directly. Equal values are
        // ignored.
        if ( value == null || index != value ) {
            selectedIndex.value = index
        }
    }

    // Used by delete deposit - remove deposit after delete sent to server
    class DeleteDepositCallback(private val model: DepositModel, private val viewModel: DepositViewModel)
        : NetworkQueue.DepositOperationCallback {
        override fun onSuccess() {
            if ( model.isDebug() ) {
                Log.d("RDCFramework", String.format("DepositViewModel: deleteDeposit success %d", viewModel.deposit!!.value!!.selectedAccountId))
            }
            // Reads the view model's current deposit when the response arrives, not the deposit
            // that was sent. Those can differ if the selected account changed in between.
            model.removeDeposit(viewModel.deposit!!.value!!)
        }

        override fun onError(error: Exception) { }

    }

    // Used by delete deposit item - remove deposit item after delete sent to server
    class DeleteDepositItemCallback(private val model: DepositModel,
                                    private val item: DepositItem,
                                    private val viewModel: DepositViewModel,
                                    private val completion: DepositModel.DepositCompletion)
        : NetworkQueue.DepositOperationCallback {

        override fun onSuccess() {

            if ( model.isDebug() ) {
                Log.d("RDCFramework", String.format("DepositViewModel: deleteDepositItem calling DepositModel.deleteDepositItem %d", item.itemId))
            }

            // get the real deposit so the model can delete the deposit item
            val liveDeposit = viewModel.loadDeposit()
            // Uses the deposit current at success time. If no deposit exists by then, nothing is
            // deleted and the completion never runs.
            liveDeposit?.value?.let { deposit ->
                model.deleteDepositItem(deposit, item, completion)
            }
        }

        override fun onError(error: Exception) { }

    }

    // algorithm to handle what to do after an item is deleted
    class DeleteDepositItemCompletion(
        private val model: DepositModel,
        private val item: DepositItem,
        private val index: Int,
        private val viewModel: DepositViewModel) : DepositModel.DepositCompletion {

        // this is run after the deposit item is deleted
        override fun onComplete() {

            if ( model.isDebug() ) {
                Log.d("RDCFramework", String.format("DepositViewModel: deleteDepositItem completion handler %d deletedIndex=%d #items=%d", item.itemId, index, viewModel.deposit!!.value!!.items!!.size ))
            }

            // if deleted from the end, then move left one item
            if ( index > 0 && index >= viewModel.deposit!!.value!!.items!!.size - 1 ) {
                // postValue applies on the main thread later, so the selection can point past the
                // end for a short time. currentItem clamps that case.
                viewModel.postSelectedIndex(index - 1)
            }
        }

    }

}
