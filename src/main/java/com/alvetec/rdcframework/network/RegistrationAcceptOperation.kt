/*
 * Posts the registration acceptance for the selected account as a multipart form and reports the
 * server's answer. Building the task raises NetworkQueue's pending count, and the finally block in
 * run lowers it on every path, early returns included, so whenIdle waiters are released when the
 * task ends. A task removed from the queue before it runs is balanced by removeQueuedTasks
 * instead. The form is sent first; then the certificate pin and the thread interrupt are checked,
 * and only then is the XML reply parsed.
 */
package com.alvetec.rdcframework.network

import android.util.Log
import app.deposit2.DepositConfigXmlHandler
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.network.NetworkQueue.DepositOperationCallback
import java.io.OutputStream
import java.net.URL
import javax.net.ssl.HttpsURLConnection

class RegistrationAcceptOperation(callback: DepositOperationCallback?) : Runnable {
    private val model: DepositModel
    private val callback: DepositOperationCallback?

    init {
        this.model = DepositModel.getInstance()
        this.callback = callback
        // Counted at construction, so the task is pending from the moment it is created.
        NetworkQueue.getInstance().incrementPendingCount()
    }

    override fun run() {
        try {
            // Reads the LiveData value directly, so the account used is whichever one is selected
            // when the task runs.
            val acct = this.model.getSelectedAccountLive().value
            if (acct == null) {
                // With no account the task reports an error; the finally block still lowers the count.
                if (this.callback != null) this.callback.onError(Exception("Invalid state"))
                return
            } else if (!acct.isValid()) {
                if (this.callback != null) this.callback.onError(Exception("Invalid state"))
                return
            }

            val boundary = FormWriter.createBoundary()

            val baseUrl = this.model.getBaseUrl()
            val acceptPath = model.getSetting("RDC_SETTING_URL_REGISTRATION_ACCEPT")
            val strAction: String = String.format("%s/%s", baseUrl, acceptPath)

            val conn = FormWriter.openConnection(URL(strAction))
            conn.setRequestProperty("Content-Type", FormWriter.contentType(boundary))

            val out: OutputStream = conn.getOutputStream()

            val form = FormWriter(out, boundary)
            form.addField("requestor", acct.requestor)
            form.addField("session", acct.session)
            form.addField("timestamp", acct.timestamp.toString())
            form.addField("routing", acct.routing)
            form.addField("member", acct.member)
            form.addField("account", acct.number)
            form.addField("MAC", acct.mac)
            form.addField("membername", acct.userName)
            form.addField("email", acct.userEmail)
            val profile = acct.profile
            if (profile != null) {
                form.addField("profile", profile)
            }
            form.addField("mode", if (this.model.isTestMode()) "test" else "prod")
            form.finish()

            conn.connect()

            val queue = NetworkQueue.getInstance()
            // The pin can only be checked after the connection is made, so by this point the form
            // has already been written.
            if (!queue.verifyCertificatePin(conn as HttpsURLConnection)) {
                conn.disconnect()
                if (this.callback != null) this.callback.onError(Exception("Certificate pinning error"))
                return
            }

            // Thread.interrupted also clears the interrupt flag while it checks it.
            if (Thread.interrupted()) {
                // We were canceled
                if (this.callback != null) this.callback.onError(Exception("Thread interrupted"))
                return
            }

            if (this.model.isDebug()) {
                Log.d("RDCFramework", java.lang.String.format("RegistrationAcceptOperation: post %s", conn.getURL().toString()))
            }

            val handler = DepositConfigXmlHandler()

            handler.parseStream(conn.getInputStream())

            conn.getInputStream().close()

            val err = handler.errorMessage1
            // Error text in the reply is reported as a failure; with no callback the else branch
            // runs and does nothing.
            if (err != null && this.callback != null) {
                this.callback.onError(Exception(err))
            } else {
                this.callback?.onSuccess()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            this.callback?.onError(e)
        } finally {
            NetworkQueue.getInstance().decrementPendingCount()
        }
    }
}
