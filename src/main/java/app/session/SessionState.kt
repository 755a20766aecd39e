/*
 * Holds process-wide crypto session data in a singleton: the user, accounts, widget and feature
 * configs, and support texts, each assigned later by other code. Reading any lateinit field before
 * it is set throws, so the two has-checks let callers test the trade configs first.
 */
package app.session

import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.trade.models.TradingWidgetModel
import com.banking.nydig.network.models.response.CryptoUserResponseModel
import com.banking.nydig.network.models.response.FeatureConfigsModel
import com.banking.nydig.network.models.response.UserTradeConfigsModel
import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel

object SessionState {
    lateinit var cryptoUser: CryptoUserResponseModel
    lateinit var tradeWidgetConfigsModel: TradingWidgetModel
    lateinit var regWidgetConfigsModel: RegistrationWidgetModel
    lateinit var featureConfigsModel: FeatureConfigsModel
    lateinit var userTradeConfigsModel: UserTradeConfigsModel
    lateinit var cryptoAccounts: CryptoUserAccountResponseModel
    lateinit var regSupportText: String
    lateinit var genericSupportText: String
    lateinit var sellAllCutOffPercentage: String
    lateinit var fiName: String

    /** Cleared at logout: the data above then belongs to a session that has ended. */
    @JvmStatic
    var active: Boolean = false

    /**
     * isInitialized checks the backing field without reading its value, so it cannot throw.
     */
    fun hasTradeWidgetConfigs(): Boolean {
        return SessionState::tradeWidgetConfigsModel.isInitialized
    }

    fun hasUserTradeConfigs(): Boolean {
        return SessionState::userTradeConfigsModel.isInitialized
    }
}
