/*
 * Posts a request to delete a deposit on the server and reports whether the XML reply contained a
 * Success element. It follows the commit post's pattern with fewer fields: no amount, mode, source
 * or optional extras. Construction raises NetworkQueue's pending count and run()'s finally block
 * lowers it, which also disconnects any connection opened. DeleteResponseHandler is a nested class
 * that fetches its own DepositModel reference and looks only at element names, never at their
 * text.
 */
package com.alvetec.rdcframework.network

import android.util.Log
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.DepositState
import java.io.InputStream
import java.io.StringReader
import java.net.URL
import java.net.URLConnection
import java.util.Locale
import java.util.Scanner
import javax.net.ssl.HttpsURLConnection
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.XMLReader
import org.xml.sax.helpers.DefaultHandler

class DepositDeleteOperation(val depositItem: DepositState?, val callback: NetworkQueue.DepositOperationCallback?) : Runnable {

    private val model = DepositModel.getInstance()

    /**
     * Paired with the decrement in run()'s finally block, so each instance should be run once.
     */
    init {
        NetworkQueue.getInstance().incrementPendingCount()
    }

    override fun run() {
        // Declared outside the try so the finally block can disconnect it on every path once it
        // has been opened.
        var connection: URLConnection? = null
        try {
            val account = model.selectedAccountLive.value
            // Reports an error when there is no deposit or no account.
            if (depositItem == null || account == null) {
                callback?.onError(Exception("Invalid state"))
                return
            }

            // check state
            if (model.registrationStatus != DepositModel.RDCRegistrationStatus.REGISTERED || !account.isValid()) {
                callback?.onError(Exception("Invalid state"))
                return
            }
            // Checked before any network work, so an interrupted thread opens no connection.
            // Calling it also clears the flag.
            if (Thread.interrupted()) {
                callback?.onError(Exception("Thread interrupted"))
                return
            }

            // setup connection
            val factory = FormWriter
            val boundary = factory.createBoundary()
            val url = URL(String.format("%s/%s", model.baseUrl, model.getSetting("RDC_SETTING_URL_DEPOSIT_DELETE")))
            connection = factory.openConnection(url)
            connection.setRequestProperty("Content-Type", factory.contentType(boundary))

            // setup deposit post
            var os = connection.outputStream
            val writer = FormWriter(os, boundary)
            writer.addField("requestor", account.requestor)
            writer.addField("session", account.session)
            writer.addField("timestamp", account.timestamp.toString())
            writer.addField("routing", account.routing)
            writer.addField("member", account.member)
            writer.addField("account", account.number)
            writer.addField("MAC", account.mac)
            // A null controller throws here; the catch reports it, and finally still runs.
            val depositId = String.format(Locale.US, "%d", depositItem.controller!!.depositId)
            writer.addField("deposit_id", depositId)
            writer.finish()
            writer.close()
            connection.connect()

            // verify certificate pinning
            if (!NetworkQueue.getInstance().verifyCertificatePin(connection as HttpsURLConnection)) {
                callback?.onError(Exception("Certificate pinning error"))
                return
            }

            // handle response
            val `is` = connection.inputStream
            if (model.isDebug) {
                Log.d("RDCFramework", String.format("DepositDeleteOperation: post %s", connection.url.toString()))
            }
            val handler = DeleteResponseHandler()
            handler.parse(`is`)
            connection.inputStream.close()

            // process response
            if (callback != null) {
                // Since parse() swallows its exceptions, an unreadable reply leaves isSuccess
                // false and is reported as "Invalid state". With no callback, the result is
                // dropped.
                if (handler.isSuccess) {
                    callback.onSuccess()
                } else {
                    callback.onError(Exception("Invalid state"))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onError(e)
        } finally {
            (connection as? HttpsURLConnection)?.disconnect()
            NetworkQueue.getInstance().decrementPendingCount()
        }
    }

    class DeleteResponseHandler() : DefaultHandler() {

        /**
         * If parser setup in init fails, these stay uninitialised. parse() then throws on first
         * access, its own catch absorbs that, and isSuccess stays false.
         */
        lateinit var model: DepositModel
        lateinit var reader: XMLReader
        var elementName: String? = null
        var buffer: StringBuilder? = null
        /**
         * Declared before the init block, so it is already false when init runs.
         */
        var isSuccess: Boolean = false

        init {
            try {
                this.model = DepositModel.getInstance()
                val spf = SAXParserFactory.newInstance()
                val sp = spf.newSAXParser()
                this.reader = sp.xmlReader
                this.reader.contentHandler = this
                this.buffer = StringBuilder(2048)
                isSuccess = false
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        fun parse(`is`: InputStream) {
            try {
                // In debug mode the whole body is read into memory first; the "\\A" delimiter
                // makes next() return the entire stream. An empty body yields "", which the parser
                // rejects.
                if (model.isDebug) {
                    val scanner = Scanner(`is`, "UTF-8").useDelimiter("\\A")
                    val responseBody = StringBuilder(if (scanner.hasNext()) scanner.next() else "")
                    `is`.close()
                    val source = InputSource(StringReader(responseBody.toString()))
                    reader.parse(source)
                } else {
                    val source = InputSource(`is`)
                    reader.parse(source)
                }
            } catch (e: Exception) {
                // Errors are only printed. isSuccess keeps any value set before the failure, so a
                // Success element already parsed still counts.
                e.printStackTrace()
            }

        }

        override fun startDocument() {
            elementName = null
            buffer?.setLength(0)
        }

        override fun endDocument() {}

        override fun startElement(namespaceURI: String, localName: String, qName: String, atts: Attributes) {
            // Sets the name and empties the buffer, so characters() starts collecting text for
            // this element.
            elementName = localName
            buffer?.setLength(0)
        }

        override fun endElement(namespaceURI: String, localName: String, qName: String) {
            try {
                // Success sets isSuccess; SystemError and InputValidation clear it. LoginValidation and
                // PreProcessing only log a warning and leave the flag as it was.
                if (localName == "Success") {
                    isSuccess = true
                } else if (localName == "SystemError") {
                    isSuccess = false
                } else if (localName == "LoginValidation") {
                    Log.w("RDCFramework", String.format("DepositDeleteOperation: %s", localName))
                } else if (localName == "PreProcessing") {
                    Log.w("RDCFramework", String.format("DepositDeleteOperation: %s", localName))
                } else if (localName == "InputValidation") {
                    isSuccess = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            elementName = null
            // Resets after every element, including those with unlisted names.
            buffer?.setLength(0)
        }

        /**
         * Text is collected into the buffer, but endElement never reads it; the outcome depends
         * only on element names.
         */
        override fun characters(ch: CharArray, start: Int, length: Int) {
            if (elementName != null) {
                buffer?.append(ch, start, start + length - start)
            }
        }
    }

}
