/*
 * Declares callbacks that deliver a new historical-value result and a change in loading state.
 */
package com.banking.nydig.flow.welrelia.controller

import com.banking.nydig.flow.welrelia.model.CryptoHistoricalValueResponse

interface CryptoWelreLiaListener {
    fun onHistoricalValueChanged(values: CryptoHistoricalValueResponse)

    fun onLoadingChanged(isLoading: Boolean)
}
