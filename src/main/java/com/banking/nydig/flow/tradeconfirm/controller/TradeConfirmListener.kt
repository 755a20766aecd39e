/*
 * Events a trade-confirmation screen can report. They are a loaded transaction detail and a
 * pending transaction model, plus dismiss, confirm, back-press and start signals.
 */
package com.banking.nydig.flow.tradeconfirm.controller

import com.banking.nydig.network.models.response.CryptoTransactionDetailModel
import com.banking.nydig.network.models.response.CryptoTransactionPendingModel

interface TradeConfirmListener {
    fun onDetailLoaded(transactionDetail: CryptoTransactionDetailModel)

    fun onDismiss()

    fun onConfirmClicked()

    fun onBackPressed()

    fun onStart()

    fun onPendingTransaction(transactionPending: CryptoTransactionPendingModel)
}
