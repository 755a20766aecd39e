/*
 * Asks the server for the registration of the selected deposit account and reports the result
 * through an optional callback. It posts the account credentials, user name, email, an optional
 * profile and a test or prod mode flag. Before sending, it clears the model's registration status,
 * number and deposit limit so that stale values from an earlier query are not kept. Like the EUA
 * operation, it raises the NetworkQueue pending count on construction and lowers it when run()
 * finishes.
 */
package com.alvetec.rdcframework.network

import android.util.Log
import com.alvetec.rdcframework.model.DepositModel
import app.deposit2.DepositConfigXmlHandler
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class RegistrationQueryOperation (private val callback: NetworkQueue.DepositOperationCallback?): Runnable {
    private val depositModel = DepositModel.getInstance()

    init {
        NetworkQueue.getInstance().incrementPendingCount()
    }

    override fun run() {
        try {
            try {
                val depositAccount = depositModel.selectedAccountLive.value
                // A null account is reported through onError, as an invalid one is.
                if (depositAccount == null || !depositAccount.isValid) {
                    callback?.onError(Exception("Invalid state"))
                    return
                }
                // The resets come after the validity check, so an invalid account leaves the old
                // values untouched. They run under the DepositModel class lock, so other code that
                // synchronizes on that lock never sees a mix of old and new values.
                synchronized(DepositModel::class.java) {
                    depositModel.setRegistrationStatus(DepositModel.RDCRegistrationStatus.UNKNOWN)
                    depositModel.setRegistrationNumber(null)
                    depositModel.setDepositLimit(0.0)
                }
                val formWriterFactory = FormWriter
                val boundary = formWriterFactory.createBoundary()
                // Builds the URL the same way as the EUA operation, baseUrl plus a slash plus the
                // configured path.
                val urlString = String.format("%s/%s", depositModel.baseUrl, depositModel.getSetting("RDC_SETTING_URL_REGISTRATION_QUERY"))
                val connection = formWriterFactory.openConnection(URL(urlString))
                connection.setRequestProperty("Content-Type", formWriterFactory.contentType(boundary))
                FormWriter(connection.outputStream, boundary).apply {
                    addField("requestor", depositAccount.requestor)
                    addField("session", depositAccount.session)
                    addField("timestamp", depositAccount.timestamp.toString())
                    addField("routing", depositAccount.routing)
                    addField("member", depositAccount.member)
                    addField("account", depositAccount.number)
                    addField("MAC", depositAccount.mac)
                    addField("membername", depositAccount.userName)
                    addField("email", depositAccount.userEmail)
                    val depositProfile = depositAccount.profile
                    // The profile field is sent only when the account has one, and otherwise it is
                    // left out rather than sent empty.
                    depositProfile?.let {
                        addField("profile", depositProfile)
                    }
                    // isTestMode true sends "test", and false sends "prod".
                    addField("mode", if (depositModel.isTestMode) "test" else "prod")
                    finish()
                }
                connection.connect()
                // A non-HTTPS connection fails this cast, and the catch below reports the
                // resulting exception.
                if (!NetworkQueue.getInstance().verifyCertificatePin(connection as HttpsURLConnection)) {
                    connection.disconnect()
                    callback?.onError(Exception("Certificate pinning error"))
                    return
                }
                if (depositModel.isDebug)
                    Log.d("RDCFramework", String.format("RegistrationQueryOperation: post %s", connection.url.toString()))
                val configXmlHandler = DepositConfigXmlHandler()
                configXmlHandler.parseStream(connection.inputStream)
                connection.inputStream.close()
                // A server error in the parsed reply turns the call into onError, and onSuccess is
                // skipped.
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
            // This always runs, even after the early returns, so every constructed and run
            // operation releases its pending count.
            NetworkQueue.getInstance().decrementPendingCount()
        }
    }
}
