/*
 * Posts the selected deposit account's credentials to the server's EUA endpoint on whatever thread
 * runs it, and reports the outcome through an optional callback. Creating the operation raises the
 * shared NetworkQueue pending count, and run() lowers it in its finally block, so each instance
 * should be run exactly once to keep the count balanced. The reply is parsed by
 * DepositConfigXmlHandler, and only its error field is checked here.
 */
package com.alvetec.rdcframework.network

import android.util.Log
import com.alvetec.rdcframework.model.DepositModel
import app.deposit2.DepositConfigXmlHandler
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class RegistrationGetEUAOperation (private val callback: NetworkQueue.DepositOperationCallback?): Runnable {
    private val depositModel = DepositModel.getInstance()

    init {
        NetworkQueue.getInstance().incrementPendingCount()
    }

    override fun run() {
        try {
            try {
                // A missing account is reported as an error, like an invalid one; the pending
                // count is still released.
                val depositAccount = depositModel.selectedAccountLive.value
                if (depositAccount == null || !depositAccount.isValid) {
                    callback?.onError(Exception("Invalid state"))
                    return
                }
                val formWriterFactory = FormWriter
                val boundary = formWriterFactory.createBoundary()
                // The base URL and the configured path are joined with one slash, so a baseUrl
                // that already ends in a slash yields a double slash.
                val urlString = "${depositModel.baseUrl}/${depositModel.getSetting("RDC_SETTING_URL_GET_EUA")}"
                val connection = formWriterFactory.openConnection(URL(urlString))
                // The same boundary goes into both the Content-Type header and the body writer,
                // and the two must match for the fields to be separated.
                connection.setRequestProperty("Content-Type", formWriterFactory.contentType(boundary))
                FormWriter(connection.outputStream, boundary).apply {
                    addField("requestor", depositAccount.requestor)
                    addField("session", depositAccount.session)
                    addField("timestamp", depositAccount.timestamp.toString())
                    addField("routing", depositAccount.routing)
                    addField("member", depositAccount.member)
                    addField("account", depositAccount.number)
                    addField("MAC", depositAccount.mac)
                    // finish() completes the body before connect() and before the reply is read.
                    finish()
                }
                connection.connect()
                // The cast assumes an HTTPS URL, and any other connection type throws
                // ClassCastException, which the catch below passes to onError.
                if (!NetworkQueue.getInstance().verifyCertificatePin(connection as HttpsURLConnection)) {
                    connection.disconnect()
                    callback?.onError(Exception("Certificate pinning error"))
                    return
                }
                if (depositModel.isDebug)
                    Log.d("RDCFramework", String.format("RegistrationGetEUAOperation: post %s", connection.getURL().toString()))
                // As in the query operation, a parsed reply that carries a server error becomes
                // onError, and onSuccess is skipped.
                val configXmlHandler = DepositConfigXmlHandler()
                configXmlHandler.parseStream(connection.getInputStream())
                // If parsing throws, this close is skipped and the exception goes to the catch
                // instead.
                connection.inputStream.close()
                if (configXmlHandler.errorMessage1 != null) {
                    callback?.onError(Exception(configXmlHandler.errorMessage1))
                    return
                }
                callback?.onSuccess()
            } catch (exception: Exception) {
                exception.printStackTrace()
                callback?.onError(exception)
            }
        }
        finally {
            // This runs on every exit, including the early returns and caught exceptions, so the
            // count raised in init is released.
            NetworkQueue.getInstance().decrementPendingCount()
        }
    }
}
