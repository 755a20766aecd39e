/*
 * Loads the home page content for a channel, filter and page type read from a string map, and
 * reports the result to its listener. onExecute enqueues the call with this command as the
 * callback. onSuccess and onFailure log the outcome and forward it.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.HomePageResponseModel
import logging.Logger

class GetHomePageCommand(var context: Context, private var queryParameters: Map<String, String>, private var listener: GetHomePageCommandListener) :
    ApiCommand<HomePageResponseModel?>(listener, context) {

    interface GetHomePageCommandListener : BaseCommand.CommandListener {
        fun onHomePageSuccess(result: HomePageResponseModel?)
        fun onHomePageError(errorBody: ErrorResponse)
    }

    companion object {

    }

    /**
     * The three map values become the first, second and third arguments of getHomePage, in that
     * order.
     */
    override fun onExecute() {
        Logger.log("Executing the get home page api")
        // Keys that are missing are passed as empty values.
        api.getHomePage(queryParameters["channel"].orEmpty(),queryParameters["filter"].orEmpty(), queryParameters["pageType"].orEmpty()).enqueue(this)
    }

    override fun onSuccess(result: HomePageResponseModel?) {
        Logger.log("Home Page Response!")
        listener.onHomePageSuccess(result)
    }

   override fun onFailure(errorResponse: ErrorResponse) {
        Logger.log("HomePage Error response received! : " + errorResponse.message)
        listener.onHomePageError(errorResponse)
    }
}
