/*
 * Builds one request body from the shared MeltaTec session and SDK state and posts it through
 * PostMeltaTecActionCommand, both for policy checks and for screen reports. A successful answer is
 * saved to MeltaTecSession before the caller's listener hears of it.
 */
package meltatec

import android.content.Context
import android.os.Build
import app.support.SharedPrefsHelper
import com.banking.core.commands.PostMeltaTecActionCommand
import com.banking.core.commands.PostMeltaTecActionCommand.PostMeltaTecActionCommandListener
import com.banking.core.models.request.MeltaTecRequestBody
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.MeltaTecResponseModel
import com.meltatec.client.android.sdk.MeltaTecClient

/**
 * Sends the current MeltaTec session to the bank's server: a policy check before a guarded action
 * (the answer says whether to allow it), or a plain report of the screen the user is on.
 */
object MeltaTecHelper {

    /**
     * The policy type travels as the activity name under the activity type "policy".
     */
    fun checkPolicy(context: Context, policyType: String, listener: PostMeltaTecActionCommandListener) {
        post(context, "policy", policyType, listener)
    }

    fun postMeltaTecAction(context: Context, listener: PostMeltaTecActionCommandListener) {
        // Reports the session's current context; an empty name is sent when none was set.
        post(context, "action", MeltaTecSession.context ?: "", listener)
    }

    private fun post(context: Context, action: String, activityName: String, listener: PostMeltaTecActionCommandListener) {
        // Unset session or vendor ids become empty strings rather than failing, as happens before
        // MeltaTecSdk.initialize has run.
        val body = MeltaTecRequestBody(
            customerSessionId = MeltaTecSession.sessionId ?: "",
            vendorId = MeltaTecSdk.vendorId ?: "",
            activityType = action,
            activityName = activityName,
            deviceModel = Build.MODEL,
            biometricLogin = SharedPrefsHelper.getBoolean("biometric_login_used"),
            sdkVersion = MeltaTecClient.version
        )
        PostMeltaTecActionCommand(context, action, body, object : PostMeltaTecActionCommandListener {
            override fun onMeltaTecActionSuccess(model: MeltaTecResponseModel?) {
                // Stored first, so code triggered by the caller's listener already sees the new
                // answer; an error leaves the previous one in place.
                MeltaTecSession.lastResponse = model
                listener.onMeltaTecActionSuccess(model)
            }

            override fun onMeltaTecActionError(errorResponse: ErrorResponse?) {
                listener.onMeltaTecActionError(errorResponse)
            }
        }).execute()
    }
}
