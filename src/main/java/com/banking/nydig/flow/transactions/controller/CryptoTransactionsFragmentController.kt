/*
 * Shows a list of crypto transactions followed by disclaimer rows, or an empty-state view when
 * there are none. The fragment must have its interactor and state manager set before its view is
 * created. onViewCreated then subscribes to the state manager's loading, response and dialog
 * LiveData, and each onResume asks the interactor to load. Results come back only through those
 * observers, which toggle the host activity's loading dialog, fill the adapter or swap in the
 * empty view, and show an error dialog when dialog contents arrive.
 */
package com.banking.nydig.flow.transactions.controller

import crypto.transactions.TransactionsAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.ConcatAdapter
import com.banking.core.ui.dialogs.MessageDialog
import com.banking.core.utils.SpannableTextViewListener
import com.banking.nydig.R
import com.banking.nydig.flow.trade.controller.CryptoTradeController
import com.banking.nydig.network.models.RoundedCornerDialogContents
import com.banking.nydig.network.models.response.CryptoTransactionSummaryModel
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel
import app.binding2.FragmentTransactionsListBinding
import app.dialog2.DialogActionListener
import com.banking.nydig.flow.transactions.adapter.DisclaimerAdapter
import flow.crypto.CryptoTransactionsBinder
import com.banking.nydig.flow.transactions.interactor.CryptoTransactionsInteractor
import app.navigation2.Navigator
import app.session.SessionState
import com.banking.nydig.flow.transactions.statemanager.CryptoTransactionsStateManager
import app.theme.ButtonDrawableFactory

class CryptoTransactionsFragmentController : Hilt_CryptoTransactionsFragmentController() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Every view access goes through ?., so late
     * callbacks do nothing once the view is gone.
     */
    private var binding: FragmentTransactionsListBinding? = null
    /**
     * Read by startObservers in onViewCreated; accessing it before injectStateManager runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var stateManager: CryptoTransactionsStateManager
    private lateinit var transactionsAdapter: TransactionsAdapter
    private lateinit var concatAdapter: ConcatAdapter

    /**
     * Read by fetchTransactions on every resume and by row clicks, so it must be injected before
     * then.
     */
    lateinit var interactor: CryptoTransactionsInteractor

    lateinit var router: Navigator

    //helpers
    private val dialogListener = DialogListener()
    private val transactionsListener = object : TransactionsAdapter.TransactionsAdapterListener {

        // The voided-transaction flag is computed against the adapter's list at click time, not
        // when the row was bound.
        override fun createClickListener(model: CryptoTransactionSummaryModel): View.OnClickListener =
            View.OnClickListener {
                model?.let { item ->
                    interactor.openTransaction(
                        requireContext(),
                        item.id,
                        item.hasAssociatedVoidedTransaction(transactionsAdapter.currentList)
                    )
                }
            }
    }

    //region Lifecycle Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onCreateView, onViewCreated and onResume, which read stateManager and
        // interactor.
        CryptoTransactionsBinder.bindController(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val viewBinding = FragmentTransactionsListBinding.inflate(inflater)
        val layout: LinearLayout = viewBinding.root
        fragmentView = layout
        binding = viewBinding
        return layout
    }

    override fun onDestroyView() {
        super.onDestroyView()
        //null out view reference to avoid leaking views
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Loading on every resume means returning to this screen always reloads the list.
        fetchTransactions()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //setup Transactions recyclerview + adapter
        transactionsAdapter = TransactionsAdapter(transactionsListener)

        val widgetConfigModel = SessionState
            .tradeWidgetConfigsModel

        val balanceDisclaimer = widgetConfigModel.balanceDisclaimer ?: ""
        val fiDisclaimer = widgetConfigModel.fiDisclaimer ?: ""
        // For example, a balance disclaimer "A" with a null FI disclaimer gives ["A"]. If both are
        // missing, the list is empty and the disclaimer adapter has no text.
        val disclaimerText = listOf(
            balanceDisclaimer,
            fiDisclaimer,
        ).filter { it.isNotEmpty() }

        // Throws ClassCastException if the host activity does not implement
        // SpannableTextViewListener.
        val disclaimerAdapter = DisclaimerAdapter(disclaimerText, requireActivity() as SpannableTextViewListener)

        // Disclaimer rows scroll as part of the same list, placed after all transaction rows.
        concatAdapter = ConcatAdapter(transactionsAdapter, disclaimerAdapter)

        binding?.apply {
            transactionsListView.adapter = concatAdapter
            // empty state
            transactionsEmptyMessage.text = widgetConfigModel.transactionsEmptyStateTitle ?: ""
            // The empty view gets the unfiltered strings, so a missing disclaimer shows as blank
            // text.
            transactionsEmptyBalanceDisclaimer.text = balanceDisclaimer
            transactionsEmptyFiDisclaimer.text = fiDisclaimer
        }
        //Setup state manager
        startObservers()
    }

    //endregion

    //region Helpers

    fun injectInteractor(intr: CryptoTransactionsInteractor) {
        interactor = intr
    }

    fun injectStateManager(stMgr: CryptoTransactionsStateManager) {
        stateManager = stMgr
    }

    private fun fetchTransactions() {
        setLoadingState(true)
        interactor.loadTransactions()
    }

    private fun startObservers() {
        // Bound to viewLifecycleOwner, so the observers are removed when the view is destroyed and
        // registered again on each new view.
        stateManager.loadingState.observe(viewLifecycleOwner) { showLoading ->
            setLoadingState(showLoading)
        }
        stateManager.transactionsResponse.observe(viewLifecycleOwner) { transactionsResponse ->
            onTransactionsResponse(transactionsResponse)
        }
        stateManager.dialogContents.observe(viewLifecycleOwner) { dialogContent ->
            showDialog(dialogContent)
        }
    }

    private fun setLoadingState(isLoading: Boolean) {
        if (isLoading) {
            // Hides the empty view while loading so a stale empty state is not shown; list
            // visibility is left as is. If the activity is not a CryptoTradeController, no loading
            // dialog appears.
            binding?.transactionsEmptyView?.visibility = View.GONE
            (activity as? CryptoTradeController)?.showLoadingDialog()
        } else {
            (activity as? CryptoTradeController)?.dismissLoadingDialog()
        }
    }

    private fun onTransactionsResponse(response: CryptoTransactionsResponseModel?) {
        setLoadingState(false)
        // A null response, null transactions or an empty list all reach showEmptyState. takeIf
        // yields null for an empty list, and apply returns its non-null receiver, so run is
        // reached only in those cases.
        response?.transactions?.takeIf { it.isNotEmpty() }?.apply {
            showTransactions(this)
        } ?: run {
            showEmptyState()
        }
    }

    private fun showEmptyState() {
        binding?.apply {
            transactionsEmptyView.visibility = View.VISIBLE
            transactionsListView.visibility = View.GONE
        }
    }

    private fun showTransactions(transactions: List<CryptoTransactionSummaryModel>) {
        setLoadingState(false)
        binding?.apply {
            transactionsEmptyView.visibility = View.GONE
            transactionsListView.visibility = View.VISIBLE
        }
        transactionsAdapter.submitList(transactions)
    }

    private fun showDialog(contents: RoundedCornerDialogContents?) {
        // Null contents show nothing. Each missing title, summary or button text falls back to a
        // string resource independently.
        contents?.let {
            val transactionsErrorTitle = contents.title
                ?: getString(R.string.nydig_server_error_title)
            val transactionsErrorSummary = contents.summary
                ?: getString(R.string.nydig_server_error_summary)
            val transactionsErrorButtonText = contents.primaryButtonText
                ?: getString(R.string.nydig_dialog_ok)

            val errorDialog = MessageDialog.newInstance(
                MESSAGE_RESOURCE_ID,
                dialogListener,
                contents.icon,
                null,
                null,
                transactionsErrorTitle,
                transactionsErrorSummary,
                null,
                transactionsErrorButtonText,
                contents.style ?: ButtonDrawableFactory
            )
            // Each non-null emission adds another dialog under the same tag.
            errorDialog.show(childFragmentManager, MESSAGE_RESOURCE)
        }
    }

    /**
     * Both callbacks only log, so neither dialog button triggers any further action here.
     */
    class DialogListener : DialogActionListener {

        override fun onDismissed(resourceId: Int) {
            timber.log.Timber.d("Primary dialog button clicked")
        }

        override fun onMessage(action: String) {
            timber.log.Timber.d("Custom dialog button clicked, action = %s", action)
        }
    }

    companion object {
        private const val MESSAGE_RESOURCE = "RoundedCornerDialog"
        /**
         * Passed to MessageDialog.newInstance as the dialog's resource id.
         */
        private const val MESSAGE_RESOURCE_ID = 23462
    }

    //endregion
}
