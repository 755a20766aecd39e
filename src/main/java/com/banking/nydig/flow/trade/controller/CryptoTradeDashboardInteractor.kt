/*
 * Runs three separate loads for the trade dashboard, each begun by a fetch method that turns the
 * listener's loading flag on; the repositories call back into this object through the listener
 * interfaces it implements. The widget load is two requests chained: the feature configs answer
 * onSuccess or onFailure, and only success goes on to the widget configs. The retried flag is the
 * only state the calls share.
 */
package com.banking.nydig.flow.trade.controller

import app.crypto.user.ConfigFetcher
import app.crypto.user.CryptoUserController
import app.crypto.user.CryptoUserListener
import app.crypto.user.SimpleResultListener
import app.crypto.user.TradeConfigsListener
import app.crypto.user.TradeWidgetListener
import app.session.SessionState
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.flow.trade.models.CryptoCurrencyUserResponse
import com.banking.nydig.flow.trade.models.TradeWidgetConfigsResponse
import com.banking.nydig.flow.trade.models.UserTradeConfigsResponse
import com.banking.nydig.network.models.response.UserTradeConfigsModel

/**
 * Loads what the trade dashboard shows, in order: the crypto user, the feature configs (the trade
 * limits and the speed bump's switch) with the trade widget configs, then the user's trade
 * configs; each result goes to the listener.
 */
class CryptoTradeDashboardInteractor(
    private val userRepository: CryptoUserController,
    private val configsRepository: ConfigFetcher,
    private val listener: CryptoTradeDashboardListener
) : CryptoUserListener, TradeWidgetListener, TradeConfigsListener, SimpleResultListener {

    /**
     * An empty reply (no body) to the first user request is asked for once more through the
     * refresh state; a second empty reply is reported as an error.
     */
    private var retried = false

    /**
     * The entry point for a fresh load: clearing retried here gives each new load one more try
     * after an empty reply.
     */
    fun fetchCryptoCurrencyUser() {
        listener.onLoading(true)
        retried = false
        getCryptoCurrencyUser()
    }

    /**
     * Unlike fetchCryptoCurrencyUser this leaves retried and the loading flag untouched, so
     * calling it after onRefreshRequested counts as the one retry.
     */
    fun getCryptoCurrencyUser() {
        userRepository.getCryptoUser(this)
    }

    fun fetchTradeWidgetConfigs() {
        listener.onLoading(true)
        configsRepository.fetchFeatureConfigs(this)
    }

    override fun onSuccess() {
        configsRepository.fetchTradeWidgetConfig(this)
    }

    /**
     * A null error is replaced by the repository's empty response so the widget failure handler
     * always gets a value; either way the widget state becomes ServerError.
     */
    override fun onFailure(error: ErrorResponse?) {
        onGetTradeWidgetConfigurationFailure(error ?: userRepository.emptyResponse)
    }

    fun fetchUserTradeConfigs() {
        listener.onLoading(true)
        configsRepository.fetchUserTradeConfigs(this)
    }

    override fun onCryptoUserSuccess() {
        listener.onLoading(false)
        // The user is read from the session, not passed in; a null or empty id means no crypto
        // user, the same outcome as a 404.
        val user = SessionState.cryptoUser
        if (user.id.isNullOrEmpty()) {
            listener.onCryptoCurrencyUser(CryptoCurrencyUserResponse.UserDoesNotExist)
        } else {
            listener.onCryptoCurrencyUser(CryptoCurrencyUserResponse.Success(user))
        }
    }

    override fun onGetCryptoUserFailure(error: ErrorResponse) {
        // Compared by identity, so only the repository's own empty-response object takes the retry
        // path; loading is left on when a refresh is requested.
        if (error === userRepository.emptyResponse) {
            if (!retried) {
                retried = true
                listener.onRefreshRequested()
            } else {
                listener.onLoading(false)
                listener.onError()
            }
            return
        }
        listener.onLoading(false)
        // Any other code, 500 for example, is reported as ServerError.
        if (error.code == 404) {
            listener.onCryptoCurrencyUser(CryptoCurrencyUserResponse.UserDoesNotExist)
        } else {
            listener.onCryptoCurrencyUser(CryptoCurrencyUserResponse.ServerError)
        }
    }

    override fun onGetTradeWidgetConfigurationSuccess() {
        listener.onLoading(false)
        listener.onTradeWidgetConfigs(TradeWidgetConfigsResponse.Success)
    }

    override fun onGetTradeWidgetConfigurationFailure(error: ErrorResponse) {
        listener.onLoading(false)
        listener.onTradeWidgetConfigs(TradeWidgetConfigsResponse.ServerError)
    }

    /**
     * Address and checking account are checked before eligibility; a flag left out counts as not
     * given.
     */
    override fun onGetTradeConfigsSuccess(dataModel: UserTradeConfigsModel) {
        listener.onLoading(false)
        // For example address true, checking account true, isBuyEligible true and isSellEligible
        // null gives sell false, so the result is IsNotSellEligible.
        val buy = dataModel.isBuyEligible == true
        val sell = dataModel.isSellEligible == true
        listener.onUserTradeConfigs(
            when {
                dataModel.hasValidAddress != true -> UserTradeConfigsResponse.InvalidAddress
                dataModel.hasValidCheckingAccount != true -> UserTradeConfigsResponse.InvalidCheckingAccount
                !buy && !sell -> UserTradeConfigsResponse.IsNotBuyAndSellEligible
                !buy -> UserTradeConfigsResponse.IsNotBuyEligible
                !sell -> UserTradeConfigsResponse.IsNotSellEligible
                else -> UserTradeConfigsResponse.Success
            }
        )
    }

    override fun onGetTradeConfigsFailure(errorResponse: ErrorResponse) {
        listener.onLoading(false)
        listener.onUserTradeConfigs(UserTradeConfigsResponse.ServerError)
    }
}
