/*
 * Shows historical crypto price data for the session's first crypto account and turns the view's
 * user actions into data requests, navigation or an info dialog. onCreateView reads the account id
 * and inflates the layout. setStateManager stores the interactor and subscribes to the state
 * manager's response and loading LiveData, using this fragment as the lifecycle owner. It must run
 * before onViewCreated, because onViewCreated uses the lateinit interactor to request data for the
 * current lookback. Each response then reaches handleHistoricalResponse, which either draws prices
 * or shows the unavailable state.
 */
package com.banking.nydig.flow.welrelia.controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.welrelia.CryptoWelreLiaBinder
import com.banking.core.ui.dialogs.IconDrawableType
import com.banking.core.ui.dialogs.MessageDialog
import com.banking.nydig.flow.trade.controller.CryptoTradeController
import com.banking.nydig.flow.welrelia.model.CryptoHistoricalValueResponse
import com.banking.nydig.flow.welrelia.statemanager.CryptoWelreLiaStateManager
import com.banking.nydig.network.commands.GetCryptoHistoricalDataCommand.CryptoHistoricalDataLookbackEnum
import com.banking.nydig.network.models.response.trading.CryptoHistoricalDataResponseModel
import app.binding2.FragmentWelreLiaBinding
import app.dialog2.DialogActionListener
import app.rennolor.CryptoWelreLiaInteractor
import javax.inject.Inject
import app.navigation2.Navigator
import app.session.SessionState
import app.theme.ButtonDrawableFactory

class CryptoWelreLiaFragmentController :
    Hilt_CryptoWelreLiaFragmentController(),
    CryptoWelreLiaEvents,
    DialogActionListener {

    companion object

    @Inject
    lateinit var routerInterface: Navigator

    /**
     * Starts at DAY and holds the last selected range, so refreshData asks again for the same
     * period.
     */
    private var lookback = CryptoHistoricalDataLookbackEnum.DAY
    private lateinit var binding: FragmentWelreLiaBinding
    private lateinit var stateManager: CryptoWelreLiaStateManager
    private lateinit var interactor: CryptoWelreLiaInteractor
    private lateinit var accountID: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        CryptoWelreLiaBinder.bind(this)
        val cryptoAccounts = SessionState.cryptoUser.accounts
        // Falls back to an empty id when the session has no crypto accounts or the list is empty.
        accountID = cryptoAccounts?.firstOrNull()?.id ?: ""
        binding = FragmentWelreLiaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.welreLiaView.setupViewListener(this)
        binding.welreLiaView.setUpWidget(SessionState.tradeWidgetConfigsModel)
        interactor.requestHistoricalData(lookback)
    }

    /**
     * NoValue and Error lead to the same unavailable view. NotInitialized changes nothing, so the
     * view keeps whatever it already shows.
     */
    private fun handleHistoricalResponse(response: CryptoHistoricalValueResponse) {
        when (response) {
            is CryptoHistoricalValueResponse.NotInitialized -> {
                // Defines the start state. No need for any side effects here.
            }

            is CryptoHistoricalValueResponse.NoValue -> showEmptyState()
            is CryptoHistoricalValueResponse.Error -> showEmptyState()
            is CryptoHistoricalValueResponse.Success ->
                showHistoricalData(response.cryptoHistoricalData)
        }
    }

    fun showHistoricalData(cryptoHistoricalData: CryptoHistoricalDataResponseModel) {
        binding.welreLiaView.updatePrice(cryptoHistoricalData)
    }

    private fun showEmptyState() {
        binding.welreLiaView.showPricingUnavailable()
    }

    override fun refreshData() {
        interactor.requestHistoricalData(lookback)
    }

    override fun openBuy() {
        routerInterface.navigateToCryptoSell(requireActivity(), accountID)
    }

    override fun openSell() {
        routerInterface.navigateToUrl(requireActivity(), accountID)
    }

    override fun showPriceInfoDialog() {
        // Text for the heading, body and button comes from the session's trade widget config.
        // Passing this as the listener routes the dialog's result to onDismissed.
        val messageDialog: MessageDialog = MessageDialog.newInstance(
            2000,
            this,
            IconDrawableType.INFO_ICON,
            null,
            null,
            SessionState.tradeWidgetConfigsModel.priceHeadingText,
            SessionState.tradeWidgetConfigsModel.priceTooltip,
            null,
            SessionState.tradeWidgetConfigsModel.actionRestrictedButtonText,
            ButtonDrawableFactory,
            null,
        )
        messageDialog.show(requireActivity().supportFragmentManager, "RoundedCornerDialog")
    }

    /**
     * The lookback is stored before the request, so a later refreshData repeats this range and
     * does not fall back to the old one.
     */
    override fun onLookbackSelected(lookbackValue: CryptoHistoricalDataLookbackEnum) {
        lookback = lookbackValue
        interactor.requestHistoricalData(lookback)
    }

    override fun onMessage(action: String) {
        // Dialog actions need no handling on this screen.
    }

    /**
     * Only a button code of 1000 finishes the host. Any other code simply leaves this screen open.
     */
    override fun onDismissed(clickedButton: Int) {
        if (clickedButton == 1000) {
            finishHost()
        }
    }

    fun setStateManager(
        cryptoWelreLiaStateManager: CryptoWelreLiaStateManager,
    ) {
        stateManager = cryptoWelreLiaStateManager
        // Throws if the state manager has no listener set, since the value is force-unwrapped.
        interactor = stateManager.listener!!
        stateManager.currentCryptoHistoricalValueResponseObserver.observe(this) {
            handleHistoricalResponse(it)
        }
        stateManager.getLoadingState().observe(this) {
            // If the host activity is not a CryptoTradeController, the safe call skips the loading
            // dialog entirely. A null loading value would throw at the force-unwrap.
            val controller = activity as? CryptoTradeController
            if (it!!) controller?.showLoadingDialog() else controller?.dismissLoadingDialog()
        }
    }
}
