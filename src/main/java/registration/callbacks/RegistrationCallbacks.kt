/*
 * Declares the callbacks a registration flow receives: an eligibility response, a registration
 * widget model, continue and cancel actions, and the response once a crypto user is created.
 */
package registration.callbacks

import com.banking.nydig.flow.registration.models.CreateCryptoUserResponse
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.registration.models.UserEligibilityResponse

interface RegistrationCallbacks {
    fun onEligibilityResult(response: UserEligibilityResponse)
    fun onRegistrationWidget(model: RegistrationWidgetModel)
    fun onContinue()
    fun onCancel()
    fun onCryptoUserCreated(response: CreateCryptoUserResponse)
}
