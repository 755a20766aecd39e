/*
 * Callbacks for balance loading: start, finish, a nullable state update and retry.
 */
package com.banking.nydig.flow.balance.controller

import app.state.CryptoState

interface CryptoBalanceListener {
    fun onLoadStarted()

    fun onLoadFinished()

    fun onUpdate(response: CryptoState?)

    fun onRetry()
}
