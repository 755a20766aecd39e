/*
 * Receives transaction-load results and errors as a TransactionsView and forwards them to the
 * state manager, hiding the loading state first. The controller and the state manager are held
 * through WeakReferences set by attachController and attachStateManager. Both must be called
 * before any callback, because reading an unset lateinit field throws.
 */
package crypto.transactions

import com.banking.core.models.response.ErrorResponse
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.nydig.R
import com.banking.nydig.flow.transactions.controller.CryptoTransactionsFragmentController
import com.banking.nydig.network.models.RoundedCornerDialogContents
import com.banking.nydig.network.models.response.CryptoTransactionsResponseModel
import app.theme.ButtonDrawableFactory
import com.banking.nydig.flow.transactions.statemanager.CryptoTransactionsStateManager
import java.lang.ref.WeakReference

class TransactionsPresenter : TransactionsView {
    lateinit var viewController: WeakReference<CryptoTransactionsFragmentController>
    lateinit var stateManager: WeakReference<CryptoTransactionsStateManager>

    fun getString(resId: Int): String? {
        // Returns null when the controller has been collected or has no context, so the dialog
        // texts may be null.
        return viewController.get()?.context?.getString(resId)
    }

    override fun onError(response: ErrorResponse?) {
        hideLoading()
        stateManager.get()?.showErrorDialog(
            if (response == null) null else {
                RoundedCornerDialogContents(
                    23462,
                    icon = IconDrawableType.ERROR_ICON,
                    title = getString(R.string.nydig_server_error_title),
                    summary = getString(R.string.server_error_dialog_body),
                    primaryButtonText = getString(R.string.nydig_dialog_ok),
                    style = ButtonDrawableFactory
                )
            }
        )
    }

    override fun onTransactionsLoaded(model: CryptoTransactionsResponseModel?) {
        hideLoading()
        // The model is forwarded unchanged, including when it is null.
        stateManager.get()?.showTransactions(model)
    }

    fun hideLoading() {
        stateManager.get()?.hideLoading()
    }

    fun attachController(controller: CryptoTransactionsFragmentController) {
        this.viewController = WeakReference(controller)
    }

    fun attachStateManager(stMgr: CryptoTransactionsStateManager) {
        this.stateManager = WeakReference(stMgr)
    }
}
