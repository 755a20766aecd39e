/*
 * Callbacks for the sell data lifecycle: loading started, finished or failed, trade configs
 * received, and a refresh requested.
 */
package com.banking.nydig.flow.sell.controller

import com.banking.nydig.network.models.response.UserTradeConfigsModel

interface CryptoSellListener {
    fun onLoadStarted()

    fun onLoadFinished()

    fun onLoadFailed()

    fun onConfigLoaded(config: UserTradeConfigsModel)

    fun onRefreshRequested()
}
