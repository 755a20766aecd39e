/*
 * Runs the bitcoin trade screen as a chain of three fetches driven by LiveData observers on an
 * injected state manager. onCreate shows a loading dialog and asks for the crypto user. A Success
 * there adds the balance fragment and fetches the widget configs. Their Success binds the trading
 * view from SessionState and fetches the user's trade configs. Each ServerError shows the generic
 * server dialog, while eligibility failures show error dialogs whose request codes come back
 * through onDismissed and onRetry.
 */
package com.banking.nydig.flow.trade.controller

import android.os.Bundle
import androidx.lifecycle.Observer
import com.banking.bankinglibrary.navigation.StaticNavigationItem
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.nydig.R
import com.banking.nydig.flow.balance.controller.CryptoBalanceFragmentController
import com.banking.nydig.flow.trade.models.CryptoCurrencyUserResponse
import com.banking.nydig.flow.trade.models.TradeWidgetConfigsResponse
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse
import com.banking.nydig.flow.welrelia.controller.CryptoWelreLiaFragmentController
import com.banking.nydig.flow.transactions.controller.CryptoTransactionsFragmentController
import com.banking.nydig.network.models.RoundedCornerDialogContents
import javax.inject.Inject
import app.binding2.CryptoTradeBinding
import com.banking.nydig.flow.trade.statemanager.CryptoTradeStateManager
import app.session.SessionState
import app.navigation2.Navigator

class CryptoTradeController : Hilt_CryptoTradeController() {
    /**
     * Taken from the state manager in observeStateManager. onCreate calls it, so injection must
     * run first or reading this lateinit throws.
     */
    private lateinit var interactor: CryptoTradeDashboardInteractor
    private lateinit var activityBinding: CryptoTradeBinding

    private lateinit var stateManager: CryptoTradeStateManager
    /**
     * Created again on every user Success.
     */
    private lateinit var cryptoBalanceFragment: CryptoBalanceFragmentController
    /**
     * Used only by dismissTradeFlow, when the user does not exist.
     */
    @Inject
    lateinit var routerInterface: Navigator

    override fun getNavigationItem(): StaticNavigationItem {
        return StaticNavigationItem.NYDIG
    }

    /**
     * Defaults to true, so the speedbump check goes ahead unless the launching intent passes
     * false.
     */
    private fun shouldShowSpeedbump() = intent.getBooleanExtra("should-show-speedbump", true)

    /**
     * Shows only when the intent flag, the feature flag and both modal title and text are all
     * present. If any is missing, nothing is shown. Null button labels fall back to the local
     * continue and cancel strings.
     */
    private fun showSpeedbump() {
        if (shouldShowSpeedbump()) {
            val sessionState = SessionState
            if (sessionState.featureConfigsModel.isNydigSpeedbumpEnabled()) {
                val model = sessionState.tradeWidgetConfigsModel
                if (model.nydigModalTitle != null && model.nydigModalText != null) {
                    showRoundedDialog(
                        RoundedCornerDialogContents(
                            // Request code handled in onSpeedbumpResult
                            12367,
                            null,
                            R.drawable.ic_bitcoin,
                            R.dimen.speedbump_icon_size,
                            model.nydigModalTitle,
                            model.nydigModalText,
                            model.continueButtonText
                                ?: getString(R.string.crypto_continue),
                            model.cancelButtonText
                                ?: getString(R.string.crypto_cancel)
                        )
                    )
                }
            }
        }
    }

    /**
     * Opens settings through the navigator, then finishes this activity.
     */
    private fun dismissTradeFlow() {
        routerInterface.navigateToSettings(this)
        finish()
    }

    private fun bindWidgetModel() {
        activityBinding.tradingView.setTradingWidgetModel(SessionState.tradeWidgetConfigsModel)
    }

    /**
     * Wires every observer with this activity as lifecycle owner, so callbacks arrive only while
     * it is at least started.
     */
    @Inject
    fun observeStateManager(cryptoTradeStateManager: CryptoTradeStateManager) {
        this.stateManager = cryptoTradeStateManager
        // The !! throws here if the state manager holds no interactor.
        interactor = stateManager.interactor!!

        // Pairs with the loading dialog shown in onCreate: a false value dismisses it.
        stateManager.loadingState.observe(this,
            Observer { loading ->
                if (loading) {
                    showLoadingDialog()
                } else {
                    dismissLoadingDialog()
                }
            }
        )

        stateManager.errorState.observe(this,
            Observer { error ->
                if (error) {
                    showGenericError()
                }
            }
        )

        // False values are ignored. A true value calls getCryptoCurrencyUser, not the fetch used
        // in onCreate.
        stateManager.refreshState.observe(this,
            Observer { refresh ->
                if(refresh) {
                    interactor.getCryptoCurrencyUser()
                }
            }
        )

        stateManager.cryptoCurrencyUserState.observe(this,
            Observer {
                // UserDoesNotExist leaves for settings, and Success starts step two. A repeated
                // Success adds the balance fragment again and fetches the configs again.
                when (it) {
                    is CryptoCurrencyUserResponse.NotInitialized -> {
                        // Do Nothing
                    }

                    is CryptoCurrencyUserResponse.ServerError -> {
                        showGenericError()
                    }

                    is CryptoCurrencyUserResponse.UserDoesNotExist -> {
                        dismissTradeFlow()
                    }

                    is CryptoCurrencyUserResponse.Success -> {
                        setToolbarTitle("Trade Bitcoin")
                        addBalanceFragment()
                        interactor.fetchTradeWidgetConfigs()
                    }

                    else -> {}
                }
            }
        )

        stateManager.tradeWidgetConfigsState.observe(this,
            Observer {
                // Binds the model before setupViewPager, which reads the same SessionState model,
                // then starts step three.
                when (it) {
                    is TradeWidgetConfigsResponse.NotInitialized -> {
                        // Do Nothing
                    }

                    is TradeWidgetConfigsResponse.ServerError -> {
                        showGenericError()
                    }

                    is TradeWidgetConfigsResponse.Success -> {
                        bindWidgetModel()
                        setupViewPager()
                        interactor.fetchUserTradeConfigs()
                    }
                    else -> {}
                }
            }
        )

        stateManager.userTradeConfigsState.observe(this,
            Observer {
                // Each eligibility failure shows its own request code with text from the widget
                // configs, so these rely on step two having filled SessionState. Text missing from
                // the configs leaves the dialog details null.
                when (it) {
                    is UserTradeConfigsResponse.NotInitialized -> {
                        // Do Nothing
                    }

                    is UserTradeConfigsResponse.ServerError -> {
                        showGenericError()
                    }

                    is UserTradeConfigsResponse.InvalidAddress -> {
                        showErrorDialog(
                            7000,
                            SessionState.tradeWidgetConfigsModel.invalidAddressText
                        )
                    }

                    is UserTradeConfigsResponse.InvalidCheckingAccount -> {
                        showErrorDialog(
                            8000,
                            SessionState.tradeWidgetConfigsModel.invalidAccountText
                        )
                    }

                    is UserTradeConfigsResponse.IsNotSellEligible -> {
                        showErrorDialog(
                            9000,
                            SessionState.tradeWidgetConfigsModel.invalidSellText
                        )
                    }

                    is UserTradeConfigsResponse.IsNotBuyEligible -> {
                        showErrorDialog(
                            10000,
                            SessionState.tradeWidgetConfigsModel.invalidBuyText
                        )
                    }

                    is UserTradeConfigsResponse.IsNotBuyAndSellEligible -> {
                        showErrorDialog(
                            11000,
                            SessionState.tradeWidgetConfigsModel.invalidBuySellText
                        )
                    }

                    is UserTradeConfigsResponse.Success -> {
                        // Do Nothing
                    }
                    else -> {}
                }
            }
        )

        // Only a true value is considered, and showSpeedbump applies its own checks.
        stateManager.speedbumpState.observe(this,
            Observer { speedbump ->
                if (speedbump) {
                    showSpeedbump()
                }
            }
        )
    }

    private fun addBalanceFragment() {
        cryptoBalanceFragment = CryptoBalanceFragmentController()

        // replace swaps out what the container held, so a second Success does not stack fragments.
        // commitAllowingStateLoss commits even after state is saved instead of throwing, at the
        // risk of losing the change on restore.
        supportFragmentManager
            .beginTransaction()
            .replace(activityBinding.balanceContainer.id, cryptoBalanceFragment)
            .commitAllowingStateLoss()
    }

    /**
     * Codes 1000, 7000 and 8000 close the screen. Codes 9000, 10000 and 11000 (not sell, not buy,
     * not both eligible) fall through, so only the dialog goes away.
     */
    override fun onDismissed(actionType: Int) {
        when (actionType) {
            1000 -> {
                finish()
            }

            7000 -> {
                finish()
            }

            8000 -> {
                finish()
            }
        }
    }

    /**
     * Only 12367, the speedbump's request code, reacts, by going back; any other code is ignored.
     */
    override fun onRetry(actionType: Int) {
        when (actionType) {
            12367 -> {
                onBackPressed()
            }
        }
    }

    private fun setupViewPager() {
        activityBinding.tradingView.setUpView(
            SessionState.tradeWidgetConfigsModel,
            this
        )

        // Passes constructor references, not instances, so the trading view creates the page
        // fragments itself.
        activityBinding.tradingView.setUpViewPager(
            this,
            listOf(
                ::CryptoWelreLiaFragmentController,
                ::CryptoTransactionsFragmentController
            )
        )
    }

    /**
     * The title is always the fixed unable-to-trade string, and the button label comes from the
     * widget configs.
     */
    private fun showErrorDialog(requestCode: Int, details: String?) {
        showRoundedDialog(
            RoundedCornerDialogContents(
                requestCode,
                IconDrawableType.ERROR_ICON,
                null,
                null,
                getString(R.string.nydig_unable_to_trade_bitcoin_title),
                details,
                SessionState.tradeWidgetConfigsModel.actionRestrictedButtonText
            )
        )
    }

    private fun showGenericError() {
        showServerErrorDialog()
    }

    override fun finish() {
        // Drops the loading observers first, so a later loading change cannot show or dismiss the
        // dialog on a finishing activity.
        stateManager.loadingState.removeObservers(this)
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityHelper.configure(this)

        // The binding must exist before the content view and toolbar are set from it.
        activityBinding = CryptoTradeBinding.inflate(layoutInflater)
        setContentViewWithView(activityBinding.root, true)
        setupToolbar(activityBinding.toolbarLayout)
        // Shown before the fetch, so it is already up when loadingState first changes.
        showLoadingDialog()

        // Starts step one. The rest of the flow runs in the observers set in observeStateManager.
        interactor.fetchCryptoCurrencyUser()
    }

    companion object
}
