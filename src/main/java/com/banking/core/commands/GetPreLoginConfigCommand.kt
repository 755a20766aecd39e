/*
 * Fetches the pre-login configuration for the given fiid and passes the response or the error
 * straight to its listener, without logging.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.PreLoginConfig

class GetPreLoginConfigCommand(val context: Context, val fiid: String, val listener: GetPreLoginConfigCommandListener) :
  ApiCommand<PreLoginConfig?>(listener, context) {

  override fun onExecute() {
    api.getPreLoginConfig(fiid).enqueue(this)
  }

  override fun onSuccess(response: PreLoginConfig?) {
    listener.onPreLoginConfigSuccess(response)
  }

  override fun onFailure(errorResponse: ErrorResponse) {
    listener.onPreLoginConfigError(errorResponse)
  }

  interface GetPreLoginConfigCommandListener : BaseCommand.CommandListener {
    fun onPreLoginConfigSuccess(response: PreLoginConfig?)
    fun onPreLoginConfigError(errorResponse: ErrorResponse)
  }
}
