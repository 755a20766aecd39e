package app.crypto.user

import com.banking.core.models.response.ErrorResponse

/**
 * Pass the instance of this that will be called when a registration widget configuration request returns
 */
interface RegistrationWidgetListener {
    /**
     * Has no payload; only completion is reported.
     */
    fun onGetRegistrationWidgetConfigurationSuccess()
    /**
     * Receives the error when configuration fails.
     */
    fun onGetRegistrationWidgetConfigurationFailure(error: ErrorResponse)
}
