/*
 * Turns the loading and historical-price callbacks from CryptoWelreLiaListener into LiveData that
 * UI observers can watch. Each callback posts its argument with postValue, so a callback may come
 * from any thread and observers still receive the value on the main thread. If several posts
 * arrive before delivery, only the latest one is kept.
 */
package com.banking.nydig.flow.welrelia.statemanager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.banking.nydig.flow.welrelia.controller.CryptoWelreLiaListener
import com.banking.nydig.flow.welrelia.model.CryptoHistoricalValueResponse

import app.rennolor.CryptoWelreLiaInteractor

class CryptoWelreLiaStateManager : ViewModel(), CryptoWelreLiaListener {

    override fun onHistoricalValueChanged(cryptoHistoricalValueResponse: CryptoHistoricalValueResponse) {
        currentCryptoHistoricalValueResponseObserver.postValue(cryptoHistoricalValueResponse)
    }

    var listener: CryptoWelreLiaInteractor? = null

    /**
     * Starts as false, and the response below starts as NotInitialized, so observers see a defined
     * value before any callback arrives.
     */
    val currentLoadingState: MutableLiveData<Boolean> by lazy {
        MutableLiveData(false)
    }

    val currentCryptoHistoricalValueResponseObserver: MutableLiveData<CryptoHistoricalValueResponse> by lazy {
        MutableLiveData<CryptoHistoricalValueResponse>(CryptoHistoricalValueResponse.NotInitialized)
    }

    fun getLoadingState(): LiveData<Boolean> {
        return currentLoadingState
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        currentLoadingState.postValue(isLoading)
    }
}
