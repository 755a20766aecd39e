/*
 * Starts network commands that load crypto configuration and eligibility data, and receives their
 * replies as the listener of each command. Each fetch method stores the caller's listener in its
 * own field, then builds a command with this object as callback and executes it. The matching
 * success or failure override later forwards the outcome to that stored listener. Successful
 * replies are copied into SessionState, and feature configs and agreements are also saved through
 * the inherited ConfigStore, where placeholder lookups read them. A null or unusable success
 * payload is reported as a failure carrying emptyResponse.
 */
package app.crypto.user

import android.content.Context
import app.session.SessionState
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.network.commands.GetNydigFeatureConfigurationCommand
import com.banking.nydig.network.commands.GetRegistrationWidgetConfigurationCommand
import com.banking.nydig.network.commands.GetTradeWidgetConfigurationCommand
import com.banking.nydig.network.commands.GetUserEligibilityCommand
import com.banking.nydig.network.commands.GetUserTradeConfigsCommand
import com.banking.nydig.network.models.response.NydigResponseModel
import com.banking.nydig.network.models.response.UserTradeConfigsModel

class ConfigFetcher(context: Context) : ConfigStore(context),
        GetRegistrationWidgetConfigurationCommand.GetRegistrationWidgetConfigurationCommandListener,
        GetNydigFeatureConfigurationCommand.GetNydigFeatureConfigurationCommandListener,
        GetTradeWidgetConfigurationCommand.GetTradeWidgetConfigurationCommandListener,
        GetUserTradeConfigsCommand.GetUserTradeConfigsCommandListener,
        GetUserEligibilityCommand.GetUserEligibilityCommandListener {

    /**
     * Each request kind holds just one pending listener. Calling the same fetch again before the
     * reply arrives replaces the earlier listener, so only the newest one hears the outcome.
     * Registration, feature and eligibility listeners are cleared after a reply; the trade configs
     * and trade widget listeners stay set.
     */
    var featureConfigsListener: SimpleResultListener? = null
    var userTradeConfigsListener: TradeConfigsListener? = null
    var eligibilityListener: UserEligibilityListener? = null
    var registrationListener: RegistrationWidgetListener? = null
    var tradeWidgetListener: TradeWidgetListener? = null

    // Simple one-time request for features config.
    fun fetchFeatureConfigs(listener: SimpleResultListener) {
        featureConfigsListener = listener
        val command = GetNydigFeatureConfigurationCommand(context, this)
        command.execute()
    }

    // Requests trade configs for the user's first account.
    fun fetchUserTradeConfigs(listener: TradeConfigsListener) {
        userTradeConfigsListener = listener
        // Only the first account is used. With no accounts, or a null id, the command is built
        // with an empty account id.
        val accountId = SessionState.cryptoUser.accounts?.firstOrNull()?.id ?: ""
        val command = GetUserTradeConfigsCommand(context, this, accountId)
        command.execute()
    }

    fun fetchUserEligibility(listener: UserEligibilityListener) {
        eligibilityListener = listener
        val command = GetUserEligibilityCommand(context, this)
        command.execute()
    }

    fun fetchRegistrationWidgetConfig(listener: RegistrationWidgetListener) {
        registrationListener = listener
        val command = GetRegistrationWidgetConfigurationCommand(context, this)
        command.execute()
    }

    fun fetchTradeWidgetConfig(listener: TradeWidgetListener) {
        tradeWidgetListener = listener
        val command = GetTradeWidgetConfigurationCommand(context, this)
        command.execute()
    }

    override fun onGetRegistrationWidgetConfigurationSuccess(response: NydigResponseModel?) {
        // Success needs the regWidgetConfigs section. A reply without it is treated like a null
        // reply and reported as a failure with emptyResponse.
        if (response?.regWidgetConfigs != null) {
            response.let { response ->
                response.regWidgetConfigs?.let { registrationWidgetConfigurationModel ->
                    SessionState.regSupportText = registrationWidgetConfigurationModel.regSupportText.orEmpty()
                    SessionState.regWidgetConfigsModel = RegistrationWidgetModel(this, registrationWidgetConfigurationModel)

                }
            }
            registrationListener?.onGetRegistrationWidgetConfigurationSuccess()
            // Cleared after notifying, so a second reply cannot reach the listener of an earlier
            // request.
            registrationListener = null

        }
        else
        {
            registrationListener?.onGetRegistrationWidgetConfigurationFailure(emptyResponse)
            registrationListener = null
        }
    }

    override fun onGetRegistrationWidgetConfigurationFailure(response: ErrorResponse) {
        registrationListener?.onGetRegistrationWidgetConfigurationFailure(response)
        registrationListener = null
    }

    override fun onGetNydigFeatureConfigurationSuccess(response: NydigResponseModel?) {
        // A valid featureConfigs is stored and reported with onSuccess. One that fails
        // isValidResponse, a missing section or a null reply all go to onFailure. Each reply makes
        // exactly one listener call.
        if (response != null) {
            response.featureConfigs?.let {
                if (it.isValidResponse()) {
                    SessionState.featureConfigsModel = it
                    SessionState.fiName = it.fiName ?: ""
                    // Saving under the preferences key that lookupConfigValue reads lets
                    // resolvePlaceholders find these values later.
                    saveFeatureConfigs(it)
                    featureConfigsListener?.onSuccess()
                } else {
                    featureConfigsListener?.onFailure(emptyResponse)
                }
            }
            if (response.featureConfigs == null) {
                featureConfigsListener?.onFailure(emptyResponse)
            }

            // Agreements are saved whenever they validate, whatever happened to featureConfigs,
            // and only after the listener has been notified.
            if (response.agreements?.isValidResponse() == true) {
                saveAgreements(response.agreements!!)
            }
        }
        else
        {
            featureConfigsListener?.onFailure(emptyResponse)
        }
        // Cleared on every path, including the null reply.
        featureConfigsListener = null
    }

    override fun onGetNydigFeatureConfigurationFailure(response: ErrorResponse) {
        featureConfigsListener?.onFailure(response)
        featureConfigsListener = null
    }

    override fun onGetUserEligibilitySuccess(response: NydigResponseModel?) {
        // The listener receives userRegConfigs itself. The failure branch runs when the reply or
        // that section is null, and it clears the listener through also.
        response?.userRegConfigs?.let {
            eligibilityListener?.onGetUserEligibilitySuccess(it)
            eligibilityListener = null
        } ?: eligibilityListener?.onGetUserEligibilityFailure(emptyResponse)?.also { eligibilityListener = null }
    }

    override fun onGetUserEligibilityFailure(response: ErrorResponse) {
        eligibilityListener?.onGetUserEligibilityFailure(response)
        eligibilityListener = null
    }

    override fun onGetUserTradeConfigsCommandSuccess(response: UserTradeConfigsModel?) {
        response?.let {
            // The model is put in SessionState before the listener is called, so the listener can
            // read it from there.
            SessionState.userTradeConfigsModel = it
            userTradeConfigsListener?.onGetTradeConfigsSuccess(it)
        } ?: userTradeConfigsListener?.onGetTradeConfigsFailure(emptyResponse)
    }

    override fun onGetUserTradeConfigsCommandFailure(response: ErrorResponse) {
        userTradeConfigsListener?.onGetTradeConfigsFailure(response)
    }

    override fun onGetTradeWidgetConfigurationSuccess(response: TradingWidgetModel?) {
        response?.let {
            // A missing support text or cut-off percentage becomes an empty string, so
            // resolvePlaceholders later replaces that token with nothing.
            SessionState.genericSupportText = it.genericSupportText.orEmpty()
            SessionState.sellAllCutOffPercentage = it.sellAllCutOffPercentage.orEmpty()
            // The session keeps a new TradingWidgetModel built from this fetcher and the received
            // model, not the received object itself.
            SessionState.tradeWidgetConfigsModel = TradingWidgetModel(this, response)
            tradeWidgetListener?.onGetTradeWidgetConfigurationSuccess()
        } ?: tradeWidgetListener?.onGetTradeWidgetConfigurationFailure(emptyResponse)
    }

    override fun onGetTradeWidgetConfigurationFailure(response: ErrorResponse) {
        tradeWidgetListener?.onGetTradeWidgetConfigurationFailure(response)
    }
}
