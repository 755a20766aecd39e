package app.crypto.user

import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.trading.CryptoUserAccountResponseModel

/**
 * Pass the instance of this that will be called when a GetCryptoUserAccountCommand call has completed
 */
interface CryptoUserAccountListener {
    /**
     * The model has already been stored in the session when this is called.
     */
    fun onGetCryptoUserAccountSuccess(responseModel: CryptoUserAccountResponseModel)
    /**
     * A null response body also arrives here, as emptyResponse.
     */
    fun onGetCryptoUserAccountFailure(error: ErrorResponse)
}
