package registrationpresenter

import app.listeners.CryptoRegistrationStateListener
import com.banking.nydig.flow.registration.models.CreateCryptoUserResponse
import com.banking.nydig.flow.registration.models.RegistrationWidgetModel
import com.banking.nydig.flow.registration.models.UserEligibilityResponse
import java.lang.ref.WeakReference

/**
 * Hands each step of the registration flow to the screen's state manager, which it holds weakly,
 * so a step reported after the screen is gone is dropped.
 */
class CryptoUserRegistrationPresenter(listener: CryptoRegistrationStateListener) {

    private val listenerRef = WeakReference(listener)

    fun showLoading() {
        listenerRef.get()?.showLoading()
    }

    fun hideLoading() {
        listenerRef.get()?.hideLoading()
    }

    fun showUserEligibility(response: UserEligibilityResponse) {
        listenerRef.get()?.onEligibilityResponse(response)
    }

    fun showRegistrationWidget(widgetModel: RegistrationWidgetModel?) {
        listenerRef.get()?.updateWidgetModel(widgetModel)
    }

    fun showCreateCryptoUserResult(response: CreateCryptoUserResponse) {
        listenerRef.get()?.onCreateUserResponse(response)
    }
}
