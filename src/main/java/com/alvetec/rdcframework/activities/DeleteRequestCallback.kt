package com.alvetec.rdcframework.activities

import android.util.Log
import com.alvetec.rdcframework.network.NetworkQueue
import com.alvetec.rdcframework.views.DialogHelper
import executors.AppExecutors
import org.json.JSONObject

/**
 * [NetworkQueue.JsonCallback] implementation that downloads the file at the "URL" of the response
 * and opens it with [PdfOpenCallback].
 */
internal class DeleteRequestCallback(
    private val runnable: Runnable,
    private val activity: DepositHistoryActivity
) : NetworkQueue.JsonCallback {

    override fun onError(error: Exception) {
        // The runnable is posted on both paths before any other handling, so it runs whether the
        // request fails or succeeds.
        AppExecutors.getInstance().mainThread.execute(runnable)
        Log.w("RDCFramework", error.toString())
        DialogHelper.showAlertDialogInBackground(activity, "", error.message)
    }

    override fun onJson(json: JSONObject) {
        AppExecutors.getInstance().mainThread.execute(runnable)

        try {
            // A missing "URL" key throws JSONException, caught below and reported in an alert
            // dialog.
            val url = json.getString("URL")
            val callback = PdfOpenCallback(activity)

            NetworkQueue.getInstance().getPdf(url, callback)
        } catch (error: Exception) {
            error.printStackTrace()
            DialogHelper.showAlertDialogInBackground(activity, "", error.message)
        }
    }
}
