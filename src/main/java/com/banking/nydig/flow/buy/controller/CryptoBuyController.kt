/*
 * Drives the crypto buy screen. onCreate builds the view, reads the account id extra and asks the
 * rules object to load accounts. LiveData from the state manager then toggles progress, shows
 * content, opens the server error dialog, and on each trade config result runs setupView, which
 * wires the amount watcher and the balance fragment. The watcher's state picks the error message
 * shown, and its value feeds onBuyClicked. That method packs the amount and the chosen or first
 * checking account into a request for the navigator.
 */
package com.banking.nydig.flow.buy.controller

import android.os.Bundle
import androidx.lifecycle.Observer
import app.buy.CryptoBuyBinder
import app.navigation2.Navigator
import app.session.SessionState
import com.banking.nydig.flow.balance.controller.CryptoBalanceFragmentController
import com.banking.nydig.flow.buy.statemanager.CryptoBuyStateManager
import com.banking.nydig.flow.buy.view.CryptoBuyView
import com.banking.nydig.flow.checkingaccountselector.CheckingAccountSelectorBottomSheetDialog
import com.banking.nydig.network.models.response.CheckingAccountsModel
import com.banking.nydig.network.models.response.CryptoTransactionSide
import com.banking.nydig.network.models.response.InitialTransactionRequested
import kotlin.jvm.internal.FunctionAdapter
import app.format.maskedAccountLabel
import app.format.AmountInputState.AmountEmptyState
import app.format.AmountInputState.AmountErrorState
import app.format.AmountInputState.AmountIdleState
import app.format.AmountInputState.AmountInvalidState
import app.format.AmountInputState.AmountValidState
import amountinput.AmountInputViewModel
import app.accounts.CryptoBuyRules

/**
 * Screen for buying crypto from a checking account; the state manager must be bound before
 * onCreate reaches interactor.loadAccounts(), since interactor is lateinit and only set there.
 */
class CryptoBuyController : Hilt_CryptoBuyController(),
    CheckingAccountSelectorBottomSheetDialog.CheckingAccountSelectedListener, CryptoBuyActions {
    private lateinit var view: CryptoBuyView
    private lateinit var interactor: CryptoBuyRules
    private lateinit var stateManager: CryptoBuyStateManager
    lateinit var routerInterface: Navigator
    private lateinit var amountTextWatcher: AmountInputViewModel
    /**
     * Assigned only when a trade config result carries a non-null account list; reading it earlier
     * throws.
     */
    private lateinit var checkingAccounts: List<CheckingAccountsModel>
    /**
     * Null until the user picks an account or a selector or buy click falls back to the first
     * account.
     */
    private var selectedAccount: CheckingAccountsModel? = null
    private lateinit var cryptoBalanceFragment: CryptoBalanceFragmentController
    /**
     * Becomes an empty string when the ACCOUNT_ID extra is missing, and that value still reaches
     * the balance fragment.
     */
    private lateinit var accountID: String
    /**
     * Last value emitted by the amount watcher; stays 0.0 until it emits.
     */
    private var amount: Double = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CryptoBuyBinder.bind(activityCallbacks = this@CryptoBuyController)
        view = CryptoBuyView(
            context = this,
            listener = this,
            controllerViewObserver = this,
            layoutInflater = layoutInflater
        )
        // With no extra present, the elvis operator turns the result into an empty string rather
        // than null.
        accountID = intent.getStringExtra("ACCOUNT_ID") ?: ""

        setContentViewWithView(view.getRootView(), true)
        setupToolbar(
            toolbarBinding = view.getToolbarLayout()
        )

        interactor.loadAccounts()
    }

    fun bindStateManager(stateManager: CryptoBuyStateManager) {
        this.stateManager = stateManager
        // When rules is null, interactor stays unset and loadAccounts in onCreate fails.
        stateManager.rules?.let { interactor = it }


        // All observers use this activity as the lifecycle owner, so LiveData delivers values only
        // while it is active.
        stateManager.getLoadingLiveData().observe(
            this,
            FunctionObserver { displayProgress -> view.setProgressVisible(displayProgress) }
        )

        stateManager.getDataLoadedLiveData().observe(
            this,
            FunctionObserver { dataLoaded ->
                if (dataLoaded) {
                    view.bindContent()
                }
            }
        )

        // A true value only opens the server error dialog; refreshBalance does nothing else.
        stateManager.getServerErrorLiveData().observe(
            this,
            FunctionObserver { withError ->
                if (withError) {
                    refreshBalance()
                }
            }
        )

        stateManager.getTradeConfigsLiveData().observe(
            this,
            FunctionObserver { result ->
                result?.let {
                    // setupView runs on every non-null result, before the account list is copied.
                    // A result without accounts leaves any earlier list in place.
                    setupView()
                    result.checkingAccounts?.let { checkingAccount ->
                        checkingAccounts = checkingAccount
                    }
                }
            }
        )

        stateManager.getCheckingAccountLiveData().observe(
            this,
            FunctionObserver {
                it?.let {
                    // Requires setupView to have run, since amountTextWatcher is only assigned
                    // there; an account emitted before trade configs throws.
                    amountTextWatcher.updateAvailableBalance(it.availableBalance)
                    view.showCheckingAccount(it)
                }
            }
        )
    }

    private fun refreshBalance() {
        showServerErrorDialog()
    }

    fun setupView() {
        val textHeading = SessionState.tradeWidgetConfigsModel.buyBitcoinPanelHeadingText
        // A missing heading in the session config yields an empty toolbar title.
        setToolbarTitle(textHeading ?: "")
        val transactionSide = CryptoTransactionSide.BUY
        val balance = getDefaultBalance()

        // The starting balance comes from the first session account, not from selectedAccount. The
        // watcher is also attached to the input field so it sees every edit.
        amountTextWatcher = AmountInputViewModel(
            transactionSide = transactionSide,
            inputEditText = view.getAmountInput(),
            buyClicks = 0.0,
            balance = balance
        ).apply {
            view.getAmountInput().addTextChangedListener(this)
        }

        amountTextWatcher.amountState.observe(this, FunctionObserver {
            // Each branch clears earlier errors first, so at most one message is visible. Only
            // AmountErrorState shows the next button as loading.
            when (it) {
                is AmountEmptyState -> {
                    view.hideErrorMessages()
                    view.showMinimumLimitError()
                    view.setNextButtonLoading(false)
                }
                is AmountValidState -> {
                    view.hideErrorMessages()
                    view.showInsufficientFundsError()
                    view.setNextButtonLoading(false)
                }
                is AmountIdleState -> {
                    view.hideErrorMessages()
                    view.showMaximumLimitError()
                    view.setNextButtonLoading(false)
                }
                is AmountInvalidState -> {
                    view.hideErrorMessages()
                    view.showAmountExceedsBalanceError()
                    view.setNextButtonLoading(false)
                }
                is AmountErrorState -> {
                    view.hideErrorMessages()
                    view.setNextButtonLoading(true)
                }
            }
        })

        amountTextWatcher.amountValue.observe(this, FunctionObserver {
            // Stored so that onBuyClicked sends the latest entered amount.
            amount = it
        })

        showBalanceFragment(accountID)
    }

    private fun getDefaultBalance(): Double {
        // Uses the first account from the session config as the starting balance, matching the
        // account that the selector and buy default to.
        SessionState.userTradeConfigsModel.checkingAccounts?.firstOrNull()?.let {
            return it.availableBalance
        }
        // With no session accounts, the server error dialog opens and the watcher starts from a
        // balance of 0.0.
        refreshBalance()
        return 0.0

    }

    private fun showBalanceFragment(accountId: String) {
        val balanceBundle = Bundle()
        cryptoBalanceFragment = CryptoBalanceFragmentController()
        balanceBundle.putString("ACCOUNT_ID", accountId)
        cryptoBalanceFragment.apply {
            arguments = balanceBundle
        }
        // Replacing the container's fragment keeps a single balance fragment when setupView runs
        // again. commitAllowingStateLoss lets the commit proceed even after the activity state has
        // been saved.
        supportFragmentManager.beginTransaction()
            .replace(view.getBalanceContainer().id, cryptoBalanceFragment)
            .commitAllowingStateLoss()
    }


    override fun onAccountSelected(account: CheckingAccountsModel) {
        // Kept locally so the next selector opening and buy click use this account. The state
        // manager also republishes it, which updates the shown account and the watcher's balance.
        selectedAccount = account
        stateManager.selectCheckingAccount(account)
    }

    private fun showAccountSelector() {
        // The first account is the default until the user picks one; lateinit checkingAccounts
        // throws if configs never supplied accounts.
        selectedAccount = selectedAccount ?: checkingAccounts.firstOrNull()
        CheckingAccountSelectorBottomSheetDialog.newInstance(
            checkingAccounts = checkingAccounts,
            selectedAccount = selectedAccount,
            selectionListener = this@CryptoBuyController
        ).show(supportFragmentManager, "CHECKING_ACCOUNT_SELECTOR_DIALOG_TAG")
    }

    override fun onChangeAccountClicked() {
        showAccountSelector()
    }

    override fun onBuyClicked() {
        // Falls back to the first account. With an empty list the request gets empty name, number
        // and id fields and a balance of 0.0.
        selectedAccount = selectedAccount ?: checkingAccounts.firstOrNull()
        val selectedAccountName = selectedAccount?.accountName ?: ""
        val selectedAccountNumber = selectedAccount?.accountNumber ?: ""
        val selectedAccountId = selectedAccount?.accountId ?: ""
        val selectedAccountBalance = selectedAccount?.availableBalance ?: 0.0


        // amount holds the entered dollar amount as emitted by the amount watcher.
        val requested = InitialTransactionRequested(
            amount = amount,
            checkingAccountName = maskedAccountLabel(
                accountName = selectedAccountName,
                accountNumber = selectedAccountNumber
            ),
            checkingAccountId = selectedAccountId,
            checkingAccountBalance = selectedAccountBalance,
            transactionSide = CryptoTransactionSide.BUY
        )
        // Hands the request to the navigator with this activity as the origin; this method does
        // not check the amount or the balance.
        routerInterface.navigateToDetails(this, requested)
    }

    /**
     * Wraps a lambda as a LiveData Observer. It also exposes the lambda through FunctionAdapter,
     * so two wrappers around the same function compare equal.
     */
    class FunctionObserver<T>(private val function: (t: T) -> Unit) : Observer<T>, FunctionAdapter {
        override fun getFunctionDelegate(): Function<*> = function
        override fun onChanged(value: T) {
            function(value)
        }

        /**
         * Equality depends only on the wrapped function; the other object must also be both an
         * Observer and a FunctionAdapter.
         */
        override fun equals(other: Any?): Boolean {
            return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
        }

        override fun hashCode(): Int {
            // Uses the function's hash so that objects equal under equals also share a hash code.
            return function.hashCode()
        }
    }
}
