/*
 * Callbacks the receipt view uses to finish or close the screen.
 */
package com.banking.nydig.flow.transactiondetail.controller

interface TransactionDetailNavigation {
    fun onDone()
    fun onClose()
}
