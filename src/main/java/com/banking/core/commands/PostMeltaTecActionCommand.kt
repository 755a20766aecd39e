package com.banking.core.commands

import android.content.Context
import com.banking.core.commands.BaseCommand.CommandListener
import com.banking.core.models.request.MeltaTecRequestBody
import com.banking.core.models.response.MeltaTecResponseModel
import com.banking.core.models.response.ErrorResponse
import logging.Logger

/**
 * Posts a MeltaTec event whose kind is given by action, for example a session or login step.
 */
class PostMeltaTecActionCommand(
    val context: Context,
    val action: String,
    val meltaTecRequestBody: MeltaTecRequestBody,
    val postMeltaTecActionCommandListener: PostMeltaTecActionCommandListener
) : ApiCommand<MeltaTecResponseModel>(postMeltaTecActionCommandListener, context) {

    override fun onSuccess(model: MeltaTecResponseModel?) {
        // action is put into the log line, so log output shows which MeltaTec event answered.
        Logger.info("Post MeltaTec $action Action Response data received!")
        postMeltaTecActionCommandListener.onMeltaTecActionSuccess(model)
    }

    override fun onExecute() {
        // This is the only command here that logs nothing before the request is sent.
        api.getMeltaTec("meltatec", action, meltaTecRequestBody).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.info("Post MeltaTec $action Action Error response received! : " + errorResponse.message)
        postMeltaTecActionCommandListener.onMeltaTecActionError(errorResponse)
    }

    interface PostMeltaTecActionCommandListener : CommandListener {
        fun onMeltaTecActionSuccess(model: MeltaTecResponseModel?)
        /**
         * Unlike the other listeners, this error callback takes a nullable ErrorResponse, though
         * this class always passes a non-null one.
         */
        fun onMeltaTecActionError(errorResponse: ErrorResponse?)
    }

}
