/*
 * Declares the callbacks a view uses to report user actions: refresh, buy, sell, price info and
 * lookback selection.
 */
package com.banking.nydig.flow.welrelia.controller

import com.banking.nydig.network.commands.GetCryptoHistoricalDataCommand.CryptoHistoricalDataLookbackEnum

interface CryptoWelreLiaEvents {
    fun refreshData()

    fun openBuy()

    fun openSell()

    fun showPriceInfoDialog()

    fun onLookbackSelected(lookbackValue: CryptoHistoricalDataLookbackEnum)
}
