/*
 * Callbacks the receipt view raises for retry, share, view, dismiss and item selection.
 */
package com.banking.nydig.flow.transactiondetail.controller

import com.banking.nydig.flow.transactiondetail.TransactionDetailItem

interface TransactionDetailActions {
    fun onRetryClicked()
    fun onShareReceipt()
    fun onViewReceipt()
    fun onDismissed()
    fun onItemSelected(item: TransactionDetailItem)
}
