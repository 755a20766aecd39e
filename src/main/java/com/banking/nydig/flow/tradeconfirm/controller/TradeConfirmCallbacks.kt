/*
 * Cancel and confirm callbacks; CryptoTradeConfirmController implements them and passes itself to
 * its view.
 */
package com.banking.nydig.flow.tradeconfirm.controller

interface TradeConfirmCallbacks {
    fun onCancelRequested()

    fun onConfirmClicked()
}
