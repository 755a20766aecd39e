/*
 * Parses a reset password response with Gson into a UserResetPasswordContainer, stores it on
 * AppSession when present, and returns it, which may be null.
 */
package app.auth.parsers

import app.data.AppSession
import app.http.HttpResponse
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserResetPasswordContainer
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.google.gson.GsonBuilder
import app.network.ErrorResponseHandler

class UserResetPasswordParser: ErrorResponseHandler() {
    override fun parseData(response: HttpResponse): BaseDataContainer? {
        val str = String(response.body)
        val container = GsonBuilder().create().fromJson(str, UserResetPasswordContainer::class.java)

        // Gson returns null for an empty body, so a null result leaves the previously stored value
        // unchanged.
        if (container != null) {
            AppSession.getInstance().userResetPassword = container
        }

        return container
    }
}
