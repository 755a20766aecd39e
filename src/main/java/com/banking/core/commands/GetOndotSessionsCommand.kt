/*
 * Fetches the Ondot sessions and reports them to its listener. The success callback receives only
 * a non-null response.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.OndotSessionsResponse
import logging.Logger

class GetOndotSessionsCommand(private val context: Context, private val listener: GetOndotSessionsCommandListener) :
  ApiCommand<OndotSessionsResponse?>(
    listener,
    context
  )
{

  override fun onExecute() {
    Logger.log("Executing getOnDotInfo request! ")
    api.getOndotSessions().enqueue(this)
  }

  override fun onSuccess(response: OndotSessionsResponse?) {

    // A null body is turned into a default ErrorResponse and sent to the error callback, so
    // onOndotSessionsSuccess always gets a value.
    response?.let {

      Logger.log("Response data OnDot received!")
      listener.onOndotSessionsSuccess(it)

    } ?: run {
      Logger.log("Response data OnDot empty!")

      listener.onOndotSessionsError(ErrorResponse())
    }


  }

  override fun onFailure(errorResponse: ErrorResponse) {
    Logger.log("Error response received! : " + errorResponse.message)
    listener.onOndotSessionsError(errorResponse)
  }

  interface GetOndotSessionsCommandListener : BaseCommand.CommandListener {
    fun onOndotSessionsSuccess(response: OndotSessionsResponse)
    fun onOndotSessionsError(errorResponse: ErrorResponse)
  }
}
