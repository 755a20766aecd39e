/*
 * Opens a downloaded PDF in an external viewer through the app's file provider. A download error
 * shows an alert, and a missing viewer shows a toast on the main thread.
 */
package com.alvetec.rdcframework.activities

import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.network.NetworkQueue
import com.alvetec.rdcframework.views.DialogHelper
import executors.AppExecutors
import java.io.File

/**
 * [NetworkQueue.FileCallback] implementation for opening a downloaded PDF file.
 */
internal class PdfOpenCallback(private val activity: DepositHistoryActivity) : NetworkQueue.FileCallback {

    override fun onError(error: Exception) {
        DialogHelper.showAlertDialogInBackground(activity, "", error.message)
    }

    // open pdf file with fileProvider
    override fun onFileReady(file: File) {
        try {
            // The authority must match the provider that the app declares as
            // "<package>.RDCFileProvider".
            val fileUri = FileProvider.getUriForFile(activity, "${activity.packageName}.RDCFileProvider", file)
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(fileUri, "application/pdf")
                // The grant flag lets the viewer read the content URI, which it could not open
                // without it.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }

            activity.startActivity(intent)
        } catch (error: ActivityNotFoundException) {
            AppExecutors.getInstance().mainThread.execute {
                showNoPdfViewerToast(activity)
            }
        }
    }

    private companion object {
        fun showNoPdfViewerToast(activity: DepositHistoryActivity) {
            Toast.makeText(activity, activity.resources.getString(R.string.rdc_no_pdf_viewer), Toast.LENGTH_LONG).show()
        }
    }
}
