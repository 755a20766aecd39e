/*
 * Callbacks through which a registration screen is started and handed its widget model, then given
 * the response of each registration step. A failure arrives as a bare call with no details
 * attached.
 */
package controllers

import com.banking.nydig.flow.registration.models.CreateCryptoUserResponse
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.registration.models.UserEligibilityResponse

/**
 * The registration screen as [registration.RegistrationPresenter] drives it.
 */
interface RegistrationController {
    fun start()

    fun showRegistrationWidget(registrationWidgetModel: RegistrationWidgetModel)

    fun onEligibilityReceived(response: UserEligibilityResponse)

    fun onCryptoUserCreated(response: CreateCryptoUserResponse)

    fun onRegistrationFailed()
}
