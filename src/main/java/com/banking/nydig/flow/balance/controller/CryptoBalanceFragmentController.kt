/*
 * Fragment that shows the crypto balance widget. onCreateView binds dependencies and takes the
 * first account id from the session. Inside a CryptoTradeController it asks the interactor to load
 * that account, and the results arrive through the state manager's LiveData observers set up in
 * setStateManager. Under any other host it shows the accounts already held in the session.
 * Dismissing its info dialog with one specific result code finishes the host.
 */
package com.banking.nydig.flow.balance.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.banking.bankinglibrary.controller.BaseBankingFragment
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.core.ui.dialogs.MessageDialog
import com.banking.nydig.flow.balance.statemanager.CryptoBalanceStateManager
import com.banking.nydig.flow.base.controller.BaseController
import com.banking.nydig.flow.trade.controller.CryptoTradeController
import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel
import app.binding2.FragmentCryptoBalanceBinding
import app.dialog2.DialogActionListener
import app.session.SessionState
import app.state.CryptoState
import app.theme.ButtonDrawableFactory

class CryptoBalanceFragmentController : BaseBankingFragment(), DialogPresenter,
    DialogActionListener {

    private lateinit var binding: FragmentCryptoBalanceBinding
    private lateinit var stateManager: CryptoBalanceStateManager
    private lateinit var interactor: CryptoBalanceInteractor

    /**
     * Uses the first account's id, or an empty string when the account list is null or empty.
     */
    private lateinit var accountID: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        CryptoBalanceBinder.bind(this)
        binding = FragmentCryptoBalanceBinding.inflate(inflater, container, false)
        val sessionState = SessionState
        val cryptoUser = sessionState.cryptoUser
        val accounts = cryptoUser.accounts
        accountID = accounts?.firstOrNull()?.id.orEmpty()
        // Only this branch uses interactor, which is assigned solely in setStateManager, so that
        // method must have run before this point.
        when (activity) {
            is CryptoTradeController -> {
                interactor.loadAccounts(accountID)
            }

            else -> {
                showAccount(sessionState.cryptoAccounts)
            }
        }
        return binding.root
    }

    override fun showInfoDialog(title: String, summary: String, buttonText: String) {
        // This fragment is passed as the dialog's listener, so its dismissal is reported to
        // onDismissed.
        val messageDialog: MessageDialog = MessageDialog.newInstance(
            6000,
            this,
            IconDrawableType.INFO_ICON,
            null,
            null,
            title,
            summary,
            null,
            buttonText,
            ButtonDrawableFactory,
            null
        )
        // requireActivity throws if the fragment is not attached when the dialog is shown.
        messageDialog.show((requireActivity()).supportFragmentManager, "RoundedCornerDialog")
    }

    fun setStateManager(cryptoBalanceStateManager: CryptoBalanceStateManager) {
        this.stateManager = cryptoBalanceStateManager
        // The non-null assertion throws if the state manager has no interactor.
        this.interactor = stateManager.interactor!!

        // Observers use this fragment as lifecycle owner, so updates are delivered only while it
        // is active.
        this.stateManager.loadingLiveData.observe(this) { loading ->
            if (loading) {
                this.showProgress()
            } else {
                this.hideProgress()
            }
        }

        // Only an accounts state updates the screen. Empty and Initial leave it unchanged.
        this.stateManager.accountLiveData.observe(this) { response ->
            when (response) {
                is CryptoState.CryptoUserAccounts -> {
                    showAccount(response.cryptoUserAccounts)
                    hideProgress()
                }

                is CryptoState.Empty -> {
                }

                is CryptoState.Initial -> {
                }
            }
        }

        // A true error is passed on only when the host is a BaseController. A false value is
        // ignored.
        this.stateManager.errorState.observe(this) {
            if (it) {
                if (activity is BaseController) {
                    (activity as BaseController).onActivityEvent()
                }
            }
        }
    }

    fun showProgress() {
        binding.balanceView.setLoading(true)
    }

    fun hideProgress() {
        binding.balanceView.setLoading(false)
    }

    fun showAccount(cryptoUserAccounts: CryptoUserAccountResponseModel) {
        // Accounts are bound before setUpWidget so the widget is set up with current data.
        bindCryptoAccounts(cryptoUserAccounts)
        binding.balanceView.setUpWidget()
    }

    override fun onDismissed(resultCode: Int) {
        // Only code 1000 finishes the host. Every other code is ignored.
        if (resultCode == 1000) {
            this.finishHost()
        }
    }

    fun bindCryptoAccounts(cryptoUserAccounts: CryptoUserAccountResponseModel) {
        binding.balanceView.bindAccount(cryptoUserAccounts)
        binding.balanceView.setupView(this)
    }

    override fun onMessage(action: String) {
        //do nothing
    }
}
