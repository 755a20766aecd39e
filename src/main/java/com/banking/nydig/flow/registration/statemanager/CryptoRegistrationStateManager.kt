/*
 * Keeps the crypto registration screen state in a ViewModel that receives
 * CryptoRegistrationStateListener callbacks and republishes them through LiveData for observers.
 * Each callback uses postValue, so callbacks may come from any thread, and observers get the value
 * on the main thread. Each LiveData is created lazily on first access and seeded from its backing
 * field. Only updateWidgetModel also writes a backing field. If several values are posted before
 * the main thread runs, observers see only the last one.
 */
package com.banking.nydig.flow.registration.statemanager

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.listeners.CryptoRegistrationStateListener

import app.registration.CryptoUserRegistrationController
import com.banking.nydig.flow.registration.models.CreateCryptoUserResponse
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.registration.models.UserEligibilityResponse

class CryptoRegistrationStateManager : ViewModel(), CryptoRegistrationStateListener {

    var controller: CryptoUserRegistrationController? = null
    private var loading: Boolean = false
    private var widgetModel: RegistrationWidgetModel? = null
    private var errorCode: Int = 0
    private var eligibility: UserEligibilityResponse.NotInitialized = UserEligibilityResponse.NotInitialized
    private var createUserResponse: CreateCryptoUserResponse.NotInitialized =
        CreateCryptoUserResponse.NotInitialized

    /**
     * Starts as false, so observers see "not loading" until showLoading posts true.
     */
    val loadingLiveData: MutableLiveData<Boolean> by lazy {
        MutableLiveData(loading)
    }
    val widgetLiveData: MutableLiveData<RegistrationWidgetModel?> by lazy {
        MutableLiveData(widgetModel)
    }
    private val errorCodeLiveData: MutableLiveData<Int> by lazy {
        MutableLiveData(errorCode)
    }
    val eligibilityLiveData: MutableLiveData<UserEligibilityResponse> by lazy {
        MutableLiveData(eligibility)
    }

    val createUserLiveData: MutableLiveData<CreateCryptoUserResponse> by lazy {
        MutableLiveData(createUserResponse)
    }

    override fun onCreateUserResponse(createCryptoUserResponse: CreateCryptoUserResponse) {
        createUserLiveData.postValue(createCryptoUserResponse)
    }

    /**
     * The field is written first, so if this call is the first access to widgetLiveData, the lazy
     * seed and the posted value are the same model.
     */
    override fun updateWidgetModel(widgetModel: RegistrationWidgetModel?) {
        this.widgetModel = widgetModel
        widgetLiveData.postValue(widgetModel)
    }

    override fun showLoading() {
        loadingLiveData.postValue(true)
    }

    override fun hideLoading() {
        loadingLiveData.postValue(false)
    }

    /**
     * Replaces the NotInitialized seed that observers see before any response arrives.
     */
    override fun onEligibilityResponse(userEligibilityResponse: UserEligibilityResponse) {
        eligibilityLiveData.postValue(userEligibilityResponse)
    }

}
