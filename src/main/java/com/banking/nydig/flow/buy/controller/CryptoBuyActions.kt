/*
 * Declares the user actions that the buy screen's view reports to its controller.
 */
package com.banking.nydig.flow.buy.controller

interface CryptoBuyActions {
    fun onChangeAccountClicked()
    fun onBuyClicked()
}
