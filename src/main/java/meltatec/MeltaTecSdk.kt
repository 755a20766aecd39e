package meltatec

import android.app.Activity
import android.app.Application
import com.meltatec.client.android.sdk.MeltaTecClient
import com.meltatec.client.android.sdk.contract.ExtendedOptions

/**
 * Starts the MeltaTec behaviour client for the login screen and follows the FI's MeltaTec setting
 * on every resume: collection runs while it is on and pauses while it is off.
 */
object MeltaTecSdk {
    /** The vendor id the client was started with; the policy requests name it too. */
    var vendorId: String? = null
        private set

    fun initialize(serverUrl: String, vendorId: String, application: Application, sessionId: String, activity: Activity?) {
        this.vendorId = vendorId
        MeltaTecClient.start(serverUrl, vendorId, application, sessionId, ExtendedOptions(), activity)
        MeltaTecSession.startedWith(sessionId)
    }

    fun startSession() {
        MeltaTecClient.resume()
    }

    fun stopSession() {
        MeltaTecClient.pause()
    }
}
