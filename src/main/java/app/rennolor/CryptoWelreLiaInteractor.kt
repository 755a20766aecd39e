/*
 * Declares the single call for requesting historical data for a lookback period.
 */
package app.rennolor

import com.banking.nydig.network.commands.GetCryptoHistoricalDataCommand

interface CryptoWelreLiaInteractor {

    fun requestHistoricalData(lookback: GetCryptoHistoricalDataCommand.CryptoHistoricalDataLookbackEnum)
}
