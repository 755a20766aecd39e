package meltatec

import com.banking.core.models.response.MeltaTecResponseModel
import com.meltatec.client.android.sdk.MeltaTecClient

/**
 * The behaviour session the app reports to MeltaTec: its id, the context (screen) the user is in,
 * and the last policy answer the server gave for it.
 */
object MeltaTecSession {
    private var currentSessionId: String? = null

    /** A new id starts a new behaviour session in the client. */
    var sessionId: String?
        get() = currentSessionId
        set(value) {
            currentSessionId = value
            MeltaTecClient.startNewSession(value)
        }

    /** The id the client was started with, which needs no new session. */
    internal fun startedWith(sessionId: String) {
        currentSessionId = sessionId
    }

    var context: String? = null
        set(value) {
            field = value
            if (value != null) {
                MeltaTecClient.changeContext(value)
            }
        }

    var lastResponse: MeltaTecResponseModel? = null

    /** Drops the last policy answer, so a new check does not read the previous one. */
    fun clear() {
        lastResponse = null
    }
}
