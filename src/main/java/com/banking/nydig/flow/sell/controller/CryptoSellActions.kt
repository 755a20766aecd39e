/*
 * The user actions on the crypto sell screen: submitting, choosing an account, and selling
 * everything.
 */
package com.banking.nydig.flow.sell.controller

interface CryptoSellActions {

    fun submitSellRequest()
    fun onSelectAccountClicked()
    fun onSellAllClicked()
}
