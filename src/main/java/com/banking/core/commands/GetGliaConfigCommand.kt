/*
 * Fetches the Glia configuration and passes either the response or the error to its listener,
 * without logging or caching.
 */
package com.banking.core.commands

import android.content.Context
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.GliaConfig

class GetGliaConfigCommand(val context: Context, val listener: GetGliaConfigCommandListener) :
  ApiCommand<GliaConfig?>(listener, context) {

  override fun onExecute() {
    api.getGliaConfig().enqueue(this)
  }

  override fun onSuccess(response: GliaConfig?) {
    listener?.onGliaConfigSuccess(response)
  }

  override fun onFailure(errorBody: ErrorResponse) {
    listener?.onGliaConfigError(errorBody)
  }

  interface GetGliaConfigCommandListener : BaseCommand.CommandListener {
    fun onGliaConfigSuccess(response: GliaConfig?)
    fun onGliaConfigError(errorResponse: ErrorResponse)
  }
}
