package app.contacts

import android.content.Context
import logging.Logger
import org.json.JSONObject

/**
 * Records the outcome of each bridge request (contacts, QR codes, photos, sharing): the request's
 * start time, the event, whether it succeeded, whether the user took part, and a detail.
 */
object ReportBuilder {

    fun buildReport(
        context: Context,
        requestTime: String,
        event: String,
        success: Boolean,
        userAction: Boolean,
        detail: String,
        fatal: Boolean = false
    ): JSONObject {
        val report = JSONObject().apply {
            put("package", context.packageName)
            put("requestTime", requestTime)
            put("reportTime", DateUtils.currentDate())
            put("event", event)
            put("success", success)
            put("userAction", userAction)
            put("detail", detail)
            put("fatal", fatal)
        }
        Logger.log("Bridge report: %s", report)
        return report
    }
}
