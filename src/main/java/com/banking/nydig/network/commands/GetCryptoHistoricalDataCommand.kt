/*
 * Requests historical crypto data for one lookback period and hands the result to a listener.
 * onExecute enqueues the API call with the command itself as the callback. The outcome arrives
 * through onSuccess or onFailure, and each calls the matching listener method. A null response
 * body reaches the listener unchanged.
 */
package com.banking.nydig.network.commands

import android.content.Context

import com.banking.core.commands.BaseCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.trading.CryptoHistoricalDataResponseModel
import com.banking.nydig.network.net.NydigAPICommand

/**
 * The listener given here is also passed to the base command as its CommandListener.
 */
class GetCryptoHistoricalDataCommand( val context: Context, val getCryptoHistoricalDataListener: GetCryptoHistoricalDataCommandListener, val lookbackEnum: CryptoHistoricalDataLookbackEnum):
    NydigAPICommand<CryptoHistoricalDataResponseModel>(getCryptoHistoricalDataListener, context) {

    override fun onExecute() {
        // The enum name, for example "FIVE_YEAR", is sent as lookback, so renaming a constant
        // changes the request.
        api.getCryptoHistoricalData(lookback = lookbackEnum.name).enqueue(this)
    }

    override fun onSuccess(responseData: CryptoHistoricalDataResponseModel?) {
        getCryptoHistoricalDataListener.onGetCryptoHistoricalDataCommandSuccess(responseData)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        getCryptoHistoricalDataListener.onGetCryptoHistoricalDataCommandFailure(errorResponse)
    }

    /**
     * Listener
     */
    interface GetCryptoHistoricalDataCommandListener:BaseCommand.CommandListener {

        fun onGetCryptoHistoricalDataCommandSuccess(response: CryptoHistoricalDataResponseModel?)

        fun onGetCryptoHistoricalDataCommandFailure(response:ErrorResponse)
    }
    /**
     * The values, from DAY to FIVE_YEAR, are the only lookbacks a caller can request.
     */
    enum class CryptoHistoricalDataLookbackEnum(){
        DAY, WEEK ,MONTH ,YEAR, FIVE_YEAR
    }

}
