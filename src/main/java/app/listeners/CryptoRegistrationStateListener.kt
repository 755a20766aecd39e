package app.listeners

import com.banking.nydig.flow.registration.models.CreateCryptoUserResponse
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.registration.models.UserEligibilityResponse

/**
 * What the registration flow reports to the screen's state: loading, the widget texts, the
 * eligibility answer and the result of creating the crypto user.
 */
interface CryptoRegistrationStateListener {
    fun showLoading()

    fun hideLoading()

    fun updateWidgetModel(widgetModel: RegistrationWidgetModel?)

    fun onEligibilityResponse(userEligibilityResponse: UserEligibilityResponse)

    fun onCreateUserResponse(createCryptoUserResponse: CreateCryptoUserResponse)
}
