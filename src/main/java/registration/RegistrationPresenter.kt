/*
 * Forwards registration events to a RegistrationController held through a WeakReference, so the
 * presenter does not keep the controller alive. Each call does nothing once the referent has been
 * cleared.
 */
package registration

import controllers.RegistrationController
import com.banking.nydig.flow.registration.models.CreateCryptoUserResponse
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.registration.models.UserEligibilityResponse
import java.lang.ref.WeakReference

class RegistrationPresenter
{
    // Must be set before any method is called, because reading an unset lateinit property throws.
    lateinit var controller: WeakReference<RegistrationController>
    var registrationWidgetModel: RegistrationWidgetModel?= null

    fun onRegistrationFailed()
    {
        controller.get()?.onRegistrationFailed()
    }
    fun onCryptoUserCreated(response: CreateCryptoUserResponse)
    {
        controller.get()?.onCryptoUserCreated(response)
    }
    fun showRegistrationWidget(registrationWidgetModel: RegistrationWidgetModel)
    {
        // The model is stored before forwarding, so it stays readable here even when the
        // controller is gone.
        this.registrationWidgetModel = registrationWidgetModel
        controller.get()?.showRegistrationWidget(registrationWidgetModel)
    }

    fun start()
    {
        controller.get()?.start()
    }

    fun onEligibilityReceived(response: UserEligibilityResponse)
    {
        controller.get()?.onEligibilityReceived(response)
    }
}
