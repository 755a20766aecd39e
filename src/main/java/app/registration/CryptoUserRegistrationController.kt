/*
 * Runs the crypto user registration flow. Each action shows loading on the presenter and starts an
 * asynchronous request through ConfigFetcher or CryptoUserController, with this object as the
 * listener. The matching success or failure callback then turns the result into a presenter call.
 * The three collaborators are lateinit, so setConfigsRepository, setPresenter and setRepository
 * must all be called before any action or callback runs; otherwise Kotlin throws
 * UninitializedPropertyAccessException. Results come from the response and from the shared
 * SessionState object, whose regWidgetConfigsModel supplies the texts shown after user creation.
 */
package app.registration

import app.crypto.user.ConfigFetcher
import app.crypto.user.CreateCryptoUserListener
import app.crypto.user.CryptoUserController
import app.crypto.user.RegistrationWidgetListener
import app.crypto.user.UserEligibilityListener
import registrationpresenter.CryptoUserRegistrationPresenter
import app.session.SessionState
import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.flow.registration.models.CreateCryptoUserResponse
import com.banking.nydig.flow.registration.models.UserEligibilityResponse
import com.banking.nydig.network.models.request.CreateCryptoUserRequestBody
import com.banking.nydig.network.models.response.UserRegConfigsModel

class CryptoUserRegistrationController : CryptoRegistrationActions,
                                                 RegistrationWidgetListener,
                                                 UserEligibilityListener,
                                                 CreateCryptoUserListener {

    private lateinit var configsRepository: ConfigFetcher
    private lateinit var repository: CryptoUserController
    private lateinit var presenter: CryptoUserRegistrationPresenter

    fun getConfigsRepository(): ConfigFetcher {
        return configsRepository
    }

    fun getPresenter(): CryptoUserRegistrationPresenter {
        return presenter
    }

    fun getRepository(): CryptoUserController {
        return repository
    }

    /**
     * Starts the eligibility request on ConfigFetcher, and the outcome arrives in
     * onGetUserEligibilitySuccess or onGetUserEligibilityFailure.
     */
    override fun fetchRegistrationConfig() {
        getPresenter().showLoading()
        getConfigsRepository().fetchUserEligibility(this)
    }

    override fun onGetUserEligibilitySuccess(userRegistrationConfig: UserRegConfigsModel) {
        getPresenter().hideLoading()
        // The flag is matched against true and false separately, so a null value falls to else and
        // is shown as a server error rather than as not eligible.
        when (userRegistrationConfig.isRegistrationEligible) {
            true -> getPresenter().showUserEligibility(UserEligibilityResponse.UserIsEligible)
            false -> getPresenter().showUserEligibility(UserEligibilityResponse.UserIsNotEligible)
            else -> getPresenter().showUserEligibility(UserEligibilityResponse.ServerError)
        }
    }

    /**
     * Loading is hidden on this path, as on the success path.
     */
    override fun onGetUserEligibilityFailure(error: ErrorResponse) {
        getPresenter().hideLoading()
        getPresenter().showUserEligibility(UserEligibilityResponse.ServerError)
    }

    fun setConfigsRepository(configsRepository: ConfigFetcher) {
        this.configsRepository = configsRepository
    }

    fun setPresenter(presenter: CryptoUserRegistrationPresenter) {
        this.presenter = presenter
    }

    fun setRepository(repository: CryptoUserController) {
        this.repository = repository
    }

    /**
     * Starts the registration widget configuration request, whose callbacks are
     * onGetRegistrationWidgetConfigurationSuccess and onGetRegistrationWidgetConfigurationFailure.
     */
    override fun fetchUserEligibility() {
        getPresenter().showLoading()
        getConfigsRepository().fetchRegistrationWidgetConfig(this)
    }

    override fun onGetRegistrationWidgetConfigurationSuccess() {

        // The callback carries no data, so the configuration shown is whatever
        // SessionState.regWidgetConfigsModel holds when it fires.
        val widgetConfigs = SessionState.regWidgetConfigsModel
        getPresenter().showRegistrationWidget(widgetConfigs)
    }

    override fun onGetRegistrationWidgetConfigurationFailure(error: ErrorResponse) {

        // A failed widget configuration request is reported with the same eligibility server error
        // as a failed eligibility check.
        getPresenter().hideLoading()
        getPresenter().showUserEligibility(UserEligibilityResponse.ServerError)
    }

    override fun createCryptoUser() {
        getPresenter().showLoading()
        // The request body is built with a fixed true argument, and the result comes back in
        // onPostCreateCryptoUserSuccess or onPostCreateCryptoUserFailure.
        getRepository().createCryptoUser(this, CreateCryptoUserRequestBody(true))
    }

    override fun onPostCreateCryptoUserSuccess() {

        getPresenter().hideLoading()
        val sessionState = SessionState
        // A successful response alone does not decide the outcome: creation counts only if
        // SessionState.cryptoUser has a non-null id, checked below.
        val cryptoUserId = sessionState.cryptoUser.id

        when (cryptoUserId) {
            null -> {
                // Texts missing from the widget configuration become empty strings, so the
                // presenter always receives non-null header, text and button values.
                getPresenter().showCreateCryptoUserResult(
                    CreateCryptoUserResponse.CryptoUserNotCreated(
                    sessionState.regWidgetConfigsModel.signupFailedHeader ?: "",
                    sessionState.regWidgetConfigsModel.signupFailedText ?: "",
                    sessionState.regWidgetConfigsModel.successPromptButton ?: ""))
            }
            else -> {
                getPresenter().showCreateCryptoUserResult(
                    CreateCryptoUserResponse.CryptoUserCreated(
                    sessionState.regWidgetConfigsModel.successPromptHeader ?: "",
                    sessionState.regWidgetConfigsModel.successPromptText ?: "",
                    sessionState.regWidgetConfigsModel.successPromptButton ?: ""))
            }
        }
    }

    override fun onPostCreateCryptoUserFailure(error: ErrorResponse) {

        getPresenter().hideLoading()

        // Only error code 1001 is shown with the configured signup-failed texts, and every other
        // code becomes the generic server error.
        when (error.code) {
            1001 -> {
                val sessionState = SessionState
                getPresenter().showCreateCryptoUserResult(
                    CreateCryptoUserResponse.CryptoUserNotCreated(
                        sessionState.regWidgetConfigsModel.signupFailedHeader ?: "",
                        sessionState.regWidgetConfigsModel.signupFailedText ?: "",
                        sessionState.regWidgetConfigsModel.successPromptButton ?: ""))
            }
            else -> getPresenter().showCreateCryptoUserResult(CreateCryptoUserResponse.ServerError)
        }
    }
}
