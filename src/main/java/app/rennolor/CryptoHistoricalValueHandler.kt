/*
 * Loads crypto historical values for a lookback period and relays the outcome to the presenter.
 * requestHistoricalData turns the loading state on and hands this object to the repository as the
 * listener. The repository's failure or success callback then reports Error, Success or NoValue
 * and turns loading off on every path. Both lateinit fields must be set before the first request.
 */
package app.rennolor

import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.flow.welrelia.model.CryptoHistoricalValueResponse
import com.banking.nydig.network.commands.GetCryptoHistoricalDataCommand
import com.banking.nydig.network.models.response.trading.CryptoHistoricalDataResponseModel
import app.crypto.user.CryptoHistoricalDataListener
import app.crypto.user.CryptoTradeClient
import app.welrelia.bridge.WelreLiaControllerRef

class CryptoHistoricalValueHandler : CryptoHistoricalDataListener, CryptoWelreLiaInteractor {
    lateinit var repository: CryptoTradeClient
    internal lateinit var presenter: WelreLiaControllerRef

    override fun onGetCryptoHistoricalDataFailure(error: ErrorResponse) {
        presenter.onHistoricalValueLoaded(CryptoHistoricalValueResponse.Error)
        presenter.notifyLoadingState(false)
    }

    /**
     * A success callback carrying a null model is reported as NoValue, not as Success.
     */
    override fun onGetCryptoHistoricalDataSuccess(model: CryptoHistoricalDataResponseModel?) {
        if (model != null) {
            presenter.onHistoricalValueLoaded(CryptoHistoricalValueResponse.Success(model))
            presenter.notifyLoadingState(false)
        } else {
            presenter.onHistoricalValueLoaded(CryptoHistoricalValueResponse.NoValue)
            presenter.notifyLoadingState(false)
        }
    }

    override fun requestHistoricalData(lookback: GetCryptoHistoricalDataCommand.CryptoHistoricalDataLookbackEnum) {
        presenter.notifyLoadingState(true)
        repository.fetchHistoricalData(this, lookback)
    }
}
