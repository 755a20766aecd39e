/*
 * Parses a user access code response with Gson into a UserAccessCodeContainer, saves it on
 * AppSession and returns it. Error handling comes from ErrorResponseHandler.
 */
package app.auth.parsers

import app.data.AppSession
import app.http.HttpResponse
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessCodeContainer
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.google.gson.GsonBuilder
import app.network.ErrorResponseHandler

class UserAccessCodeParser : ErrorResponseHandler() {
    override fun parseData(response: HttpResponse): BaseDataContainer {
        val gson = GsonBuilder().create()
        val container: UserAccessCodeContainer = gson.fromJson(String(response.body), UserAccessCodeContainer::class.java)
        // Replaces any access code saved from an earlier response.
        AppSession.getInstance().userAccessCode = container
        return container
    }
}
