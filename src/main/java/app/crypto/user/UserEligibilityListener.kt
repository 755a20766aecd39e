package app.crypto.user

import com.banking.core.models.response.ErrorResponse
import com.banking.nydig.network.models.response.UserRegConfigsModel

/**
 * Pass the instance of this that will be called when a user eligibility request completes
 */
interface UserEligibilityListener {
    /**
     * Receives the registration configs that decide eligibility.
     */
    fun onGetUserEligibilitySuccess(userRegConfigs: UserRegConfigsModel)
    /**
     * Receives the error when the check fails.
     */
    fun onGetUserEligibilityFailure(error: ErrorResponse)
}
