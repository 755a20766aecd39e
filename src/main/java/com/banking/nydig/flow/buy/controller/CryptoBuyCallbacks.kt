/*
 * Declares the outcome events of a buy flow: cancel, confirm, error, finish, and delivery of
 * loaded trade configs.
 */
package com.banking.nydig.flow.buy.controller

import com.banking.nydig.network.models.response.UserTradeConfigsModel

interface CryptoBuyCallbacks {
    fun onCancel()
    fun onConfirm()
    fun onError()
    fun onConfigLoaded(config: UserTradeConfigsModel)
    fun onFinish()
}
