/*
 * Drives the crypto sell screen. onCreate builds CryptoSellView, reads the ACCOUNT_ID extra and
 * asks the interactor to load accounts. setStateManager then binds the state manager's LiveData to
 * the view, and each trade-config emission runs setupView and stores the checking accounts. The
 * typed amount is copied into a field by observers on the amount input view model. Submitting,
 * selling all, or dismissing a dialog all open the details screen with an
 * InitialTransactionRequested for the selected checking account, which falls back to the first
 * account in the list.
 */
package com.banking.nydig.flow.sell.controller

import app.format.maskedAccountLabel
import app.format.AmountFormatter
import app.format.AmountInputState
import amountinput.AmountInputViewModel
import android.os.Bundle
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.core.ui.dialogs.MessageDialog
import com.banking.nydig.R
import com.banking.nydig.flow.balance.controller.CryptoBalanceFragmentController
import com.banking.nydig.flow.checkingaccountselector.CheckingAccountSelectorBottomSheetDialog
import com.banking.nydig.flow.sell.statemanager.CryptoSellStateManager
import com.banking.nydig.flow.sell.view.CryptoSellView
import com.banking.nydig.network.models.response.CheckingAccountsModel
import com.banking.nydig.network.models.response.CryptoTransactionSide
import com.banking.nydig.network.models.response.InitialTransactionRequested
import injection.SellModuleInjector
import app.navigation2.Navigator
import app.session.SessionState
import app.theme.ButtonDrawableFactory
import flow.accounts.CryptoSellControllerListener

/**
 * It implements its own sell actions and the account-picked callback, so it passes itself as the
 * listener to the account selector and the message dialog.
 */
class CryptoSellController : Hilt_CryptoSellController(), CryptoSellActions, CheckingAccountSelectorBottomSheetDialog.CheckingAccountSelectedListener {

    /**
     * Assigned from outside this class and used only to open the details screen.
     */
    lateinit var routerInterface: Navigator

    private lateinit var view: CryptoSellView
    private lateinit var stateManager: CryptoSellStateManager
    /**
     * It is called in onCreate to load accounts, and setStateManager replaces it with the state
     * manager's listener when that listener is non-null.
     */
    lateinit var interactor: CryptoSellControllerListener
    private lateinit var amountTextWatcher: AmountInputViewModel
    /**
     * It is filled from the trade configs and must hold at least one account before any action
     * that takes first() from it, or the lateinit read or first() throws.
     */
    private lateinit var checkingAccounts: List<CheckingAccountsModel>
    /**
     * Null until the user picks an account, after which the account selector, submit and sell-all
     * paths default it to the first checking account.
     */
    private var selectedAccount: CheckingAccountsModel? = null
    private lateinit var cryptoBalanceFragment: CryptoBalanceFragmentController
    /**
     * It comes from the ACCOUNT_ID intent extra, is an empty string when the extra is missing, and
     * is forwarded to the balance fragment.
     */
    private lateinit var accountID: String
    /**
     * Latest value emitted by the amount input's amountValue, and onSellAllClicked measures it
     * against the crypto balance.
     */
    private var amount: Double = 0.00

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SellModuleInjector.inject(this)
        view = CryptoSellView(this, this, this, layoutInflater)
        accountID = intent.getStringExtra("ACCOUNT_ID") ?: ""
        setContentViewWithView(view.getRootView(), true)
        setupToolbar(view.getToolbarLayout())
        interactor.loadAccounts()
    }

     /**
      * It needs view, so call it after onCreate. Every observer is tied to this activity's
      * lifecycle, so updates arrive only while it is started.
      */
     fun setStateManager(stateManager: CryptoSellStateManager) {
        this.stateManager = stateManager
        this.stateManager.listener?.let { interactor = it }

        this.stateManager.loadingLiveData.observe(this) {
            // Comparing with true treats a null emission as not loading.
            view.setSecondaryPanelVisible(it == true)
        }

        this.stateManager.dataLoadedLiveData.observe(this) {
            if (it == true) view.setupViews()
        }

        this.stateManager.serverErrorLiveData.observe(this) {
            // A server error shows the parent's server error dialog.
            if (it == true) this.resetParentState()
        }

        this.stateManager.tradeConfigsLiveData.observe(this) {
            it?.let {

                this.setupView()
                // setupView has already run at this point, so the screen is built even when the
                // configs carry no accounts. In that case checkingAccounts keeps its earlier value
                // or stays uninitialized.
                checkingAccounts = it.checkingAccounts ?: return@observe

            }
        }

        this.stateManager.checkingAccountLiveData.observe(this) {
            it?.let { view.showCheckingAccount(it) }
        }
    }

    fun showBalanceFragment(accountId: String) {
        val balanceBundle = Bundle()
        cryptoBalanceFragment = CryptoBalanceFragmentController()
        balanceBundle.putString("ACCOUNT_ID", accountId)
        cryptoBalanceFragment.arguments = balanceBundle
        supportFragmentManager.beginTransaction()
            .replace(view.getBalanceContainer().id, cryptoBalanceFragment)
            .commitAllowingStateLoss()
    }

    // Quantity held in the user's first crypto account, or 0 when there is none.
    fun getCryptoQuantity(): Double {
        return SessionState.cryptoUser.accounts?.firstOrNull()?.quantity ?: 0.0
    }

    /**
     * It runs on each trade-config emission. It sets the toolbar heading, attaches the amount
     * watcher, maps its states onto the error text and the next button, and shows the balance
     * fragment.
     */
    fun setupView() {
        SessionState.let {
            setToolbarTitle(it.tradeWidgetConfigsModel.sellBitcoinPanelHeadingText ?: "")
            amountTextWatcher = AmountInputViewModel(
                transactionSide = CryptoTransactionSide.SELL,
                inputEditText = view.getAmountInput(),
                0.0
                )
            view.getAmountInput().addTextChangedListener(amountTextWatcher)
            amountTextWatcher.amountState.observe(this) {
                when (it) {
                    is AmountInputState.AmountIdleState -> {} // no-op no need to be done in idle state
                    is AmountInputState.AmountErrorState -> {
                        view.hideAmountError()
                        view.setNextButtonLoading(true)
                    }
                    is AmountInputState.AmountInvalidState -> {
                        view.hideAmountError()
                        view.setNextButtonLoading(false)
                    }
                    is AmountInputState.AmountEmptyState -> {
                        view.hideAmountError()
                        view.showAmountError()
                        view.setNextButtonLoading(false)
                    }
                    is AmountInputState.AmountValidState -> {} // no-op no need to be done in valid state
                }
            }
            amountTextWatcher.amountValue.observe(this) {
                // The sell-all check reads this field, so the typed text matters there only after
                // it has passed through the view model.
                amount = it
            }
            amountTextWatcher.initialize()

            // This is an exact comparison: holding 0.0, or having no crypto account at all, counts
            // as nothing to sell.
            if (getCryptoQuantity() == 0.0) {
                view.setSellAllButtonLoading(false)
            }
            // Uses the intent's account ID, which may be an empty string.
            showBalanceFragment(accountID)
        }
    }

    fun showAccountSelector() {
        // Defaulting to the first account lets the sheet open with one marked. The user's choice
        // comes back through onAccountSelected.
        selectedAccount ?: let { selectedAccount = checkingAccounts.first() }
        CheckingAccountSelectorBottomSheetDialog
            .newInstance(checkingAccounts,selectedAccount,this)
            .show(supportFragmentManager,"CHECKING_ACCOUNT_SELECTOR_DIALOG_TAG")
    }

    /**
     * With this activity as listener, closing the dialog reaches onDismissed below.
     */
    fun showSellAllCutOffDialog(title: String, message: String, positive: String, negative: String) {
        val alertDialog = MessageDialog.newInstance(
            listener = this,
            icon = IconDrawableType.INFO_ICON,
            callback = ButtonDrawableFactory,
            title = title,
            summary = message,
            primaryButtonText = positive,
            secondaryButtonText = negative,
        )
        alertDialog.show(supportFragmentManager, "RoundedCornerDialog")
    }

    fun resetParentState() {
        showServerErrorDialog()
    }


    /**
     * Any action type resets the field to 0.00, and because the amount watcher listens to text
     * changes it re-evaluates that value.
     */
    override fun onRetry(actionType: Int) {
        view.getAmountInput().setText("0.00")
    }

    override fun onDismissed(actionType: Int) {
        super.onDismissed(actionType)
        // A dialog's primary button (the sell-all cut-off's "sell all") submits a sell request
        // right after the parent handles the dialog.
        submitSellRequest()

    }

    /**
     * It sends a quantity-based request for the full holding from getCryptoQuantity, not the typed
     * amount. For example, holding 0.5 sends quantity 0.5.
     */
    override fun submitSellRequest() {
        if (selectedAccount == null) selectedAccount = checkingAccounts.first()

        routerInterface.navigateToDetails(
            context = this,
            transactionData = InitialTransactionRequested(
                quantity = getCryptoQuantity(),
                checkingAccountName = maskedAccountLabel(
                    accountName = selectedAccount?.accountName ?: "",
                    accountNumber = selectedAccount?.accountNumber ?: ""
                ),
                checkingAccountId = selectedAccount?.accountId ?: "",
                checkingAccountBalance = selectedAccount?.availableBalance ?: 0.00,
                transactionSide = CryptoTransactionSide.SELL
            ),
        )
    }

    /**
     * It keeps the choice for later requests and also hands it to the state manager.
     */
    override fun onAccountSelected(account: CheckingAccountsModel) {
        selectedAccount = account
        stateManager.selectCheckingAccount(account)
    }

    override fun onSelectAccountClicked() {
       showAccountSelector()
    }

    /**
     * It compares the typed amount with the first crypto account's balance at the configured
     * cut-off percentage. When isAtLeastPercentOf holds, it asks for confirmation through the
     * cut-off dialog, whose dismissal submits the full-quantity sale. Otherwise it goes straight
     * to details with the typed amount.
     */
    override fun onSellAllClicked() {
        SessionState.let {
            // It reads balance, not the quantity used by submitSellRequest, and is 0.00 when there
            // is no crypto account.
            val userBalance = it.cryptoUser.accounts?.firstOrNull()?.balance ?: 0.00
            // -100.0 is passed when the config gives no cut-off.
            val sellAllCutOffPercentage = it.tradeWidgetConfigsModel.sellAllCutOffPercentage?.toDouble()?: -100.0
            if (AmountFormatter.isAtLeastPercentOf(amount, userBalance, sellAllCutOffPercentage)){
                showSellAllCutOffDialog(
                    it.tradeWidgetConfigsModel.sellAllCutOffAlertHeadingText ?: getString(R.string.crypto_sell_all_title),
                    it.tradeWidgetConfigsModel.sellAllCutOffAlertBodyText ?: getString(R.string.sell_all_cut_off_body),
                    it.tradeWidgetConfigsModel.sellAllButtonText ?: getString(R.string.crypto_sell_all),
                    getString(R.string.Btn_cancelDeposit),
                )
            } else {
                // Same first-account fallback as in submitSellRequest.
                selectedAccount ?: let { selectedAccount = checkingAccounts.first() }
                routerInterface.navigateToDetails(
                    context = this,
                    transactionData = InitialTransactionRequested(
                        amount = amount,
                        checkingAccountName = maskedAccountLabel(
                            accountName = selectedAccount?.accountName ?: "",
                            accountNumber = selectedAccount?.accountNumber ?: ""
                        ),
                        checkingAccountId = selectedAccount?.accountId ?: "",
                        checkingAccountBalance = selectedAccount?.availableBalance ?: 0.00,
                        transactionSide = CryptoTransactionSide.SELL
                    ),
                )
            }
        }
    }
}
