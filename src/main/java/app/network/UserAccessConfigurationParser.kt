/*
 * Decodes the user access configuration response with Gson and sorts its user list by full name,
 * ignoring case. It then stores the sorted list in AppSession and returns the whole configuration.
 */
package app.network

import app.data.AppSession
import app.http.HttpResponse
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.google.gson.GsonBuilder

/**
 * A Parser to parse the response of the user access configuration endpoint.
 */
class UserAccessConfigurationParser : ErrorResponseHandler() {

    override fun parseData(response: HttpResponse): BaseDataContainer {

        val jsonString = response.body.toString(Charsets.UTF_8)
        val builder = GsonBuilder()
        val gson = builder.create()

        val userAccessConfiguration = gson.fromJson(jsonString, UserAccessConfiguration::class.java)
        val userList = userAccessConfiguration.userList

        // Sort the users by name.
        java.util.Collections.sort(userList, Comparator { user1, user2 -> compareUsersByName(user1, user2) })
        // The sort works in place, so the returned configuration's userList has the same order as
        // the list handed to the session.
        AppSession.getInstance().setUserAccessList(userList)

        return userAccessConfiguration
    }

    companion object {

        /**
         * Compares "first last" strings ignoring case, so "ann Lee" sorts before "Bob Ray"; names
         * differing only in case compare equal and keep their input order, because
         * Collections.sort is stable.
         */
        private fun compareUsersByName(userOne: UserAccessConfiguration.User, userTwo: UserAccessConfiguration.User): Int {
            val userOneName = userOne.firstName + " " + userOne.lastName
            val userTwoName = userTwo.firstName + " " + userTwo.lastName
            return userOneName.compareTo(userTwoName, ignoreCase = true)
        }

    }

}
