/*
 * Posts a deposit commit to the server as a multipart form on a worker thread, parses the XML
 * reply and reports the outcome through the callback. Building an operation raises NetworkQueue's
 * pending count and run() lowers it in its finally block, so the count stays balanced only if each
 * instance is run once. run() clears the three result fields on the DepositModel singleton,
 * CommitResponseHandler fills them from the reply, and run() then reads them into the completion
 * broadcast. The steps go in this order: validate state, write the form, connect, check the pin,
 * parse, call back, broadcast.
 */
package com.alvetec.rdcframework.network

import android.content.Intent
import android.content.res.Configuration
import android.util.Log
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.DepositState
import java.io.InputStream
import java.io.StringReader
import java.net.URL
import java.util.Locale
import java.util.Scanner
import javax.net.ssl.HttpsURLConnection
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.XMLReader
import org.xml.sax.helpers.DefaultHandler

class DepositCommitOperation(val depositItem: DepositState?, val callback: NetworkQueue.DepositOperationCallback?) : Runnable{

    /**
     * Shared singleton. Its result fields are written here and by the nested handler, and the
     * broadcast reads them back.
     */
    private val model = DepositModel.getInstance()

    init {
        // Counted when the operation is built, not when it runs. The matching decrement is in
        // run()'s finally block.
        NetworkQueue.getInstance().incrementPendingCount()
    }

    override fun run() {
        try {
            val account = model.selectedAccountLive.value
            // Reports an error when there is no deposit or no account.
            if (depositItem == null || account == null) {
                callback?.onError(Exception("Invalid state"))
                return
            }

            // check state
            synchronized(DepositModel::class.java){
                // Clears results left by an earlier commit. If a reply has no DepositID or
                // disposition elements, the broadcast then carries 0 and null rather than stale
                // values. Only these three writes are under the lock.
                model.depositId = 0L
                model.depositDisposition = null
                model.depositDispositionMessage = null
            }
            // The reset runs before this check, so a deposit that fails here still leaves the
            // fields cleared.
            if (model.registrationStatus != DepositModel.RDCRegistrationStatus.REGISTERED || !account.isValid() || !depositItem.isReadyToDeposit) {
                callback?.onError(Exception("Invalid state"))
                return
            }

            // setup connection
            val factory = FormWriter
            // The same boundary must go both into the Content-Type header and to the FormWriter
            // that writes the parts.
            val boundary = factory.createBoundary()
            val url = URL(String.format("%s/%s", model.baseUrl, model.getSetting("RDC_SETTING_URL_DEPOSIT_COMMIT")))
            val connection = factory.openConnection(url)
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
            writer.addField("accountType", account.accountType.toString())
            writer.addField("MAC", account.mac)
            // Locale.US keeps a dot as the decimal separator whatever the device locale. A total
            // of 12.5 is sent as "12.50".
            val amount = String.format(Locale.US, "%.2f", depositItem.total)
            writer.addField("amount", amount)
            // A null controller throws here. The catch below passes that to onError, and the
            // pending count still drops in finally.
            val depositId = String.format(Locale.US, "%d", depositItem.controller!!.depositId)
            writer.addField("deposit_id", depositId)
            writer.addField("mode", if (model.isTestMode) "test" else "prod")
            // Masks out the size bits of screenLayout. Large and xlarge screens send source "5";
            // small, normal and undefined sizes send "3".
            val largeLayout = ((model.context!!.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
            writer.addField("source", if (largeLayout) "5" else "3")
            val memo = depositItem.controller?.memo
            // Optional fields are sent only when non-empty, so an empty memo is left out of the
            // form rather than sent blank.
            if (!memo.isNullOrEmpty()) {
                writer.addField("memo", memo)
            }
            val actionId = depositItem.controller?.actionId
            if (!actionId.isNullOrEmpty()) {
                writer.addField("actionId", actionId)
            }
            val actionDescription = depositItem.controller?.actionDescription
            if (!actionDescription.isNullOrEmpty()) {
                writer.addField("actionDescription", actionDescription)
            }
            // The form is completed and its stream closed before connect() and before the response
            // is read.
            writer.finish()
            writer.close()
            connection.connect()

            // verify certificate pinning
            if (!NetworkQueue.getInstance().verifyCertificatePin(connection as HttpsURLConnection)) {
                connection.disconnect()
                callback?.onError(Exception("Certificate pinning error"))
                return
            }

            // handle response
            if (!Thread.interrupted()) {
                val `is` = connection.inputStream
                if (model.isDebug) {
                    Log.d("RDCFramework", String.format("DepositCommitOperation: post %s", connection.url.toString()))
                }
                val handler = CommitResponseHandler()
                // parse() catches its own exceptions. A malformed reply sets errorMessage, so it
                // is reported as an error.
                handler.parse(`is`)
                connection.inputStream.close()

                // process response
                if (handler.errorMessage != null) {
                    callback?.onError(Exception(handler.errorMessage))
                    return
                }
                // onSuccess runs before the broadcast is sent, so a callback reading the model
                // sees values the handler has already stored.
                callback?.onSuccess()

                // broadcast DepositCommitComplete message
                var context = DepositModel.getInstance().context
                if (context != null) {
                    // setPackage limits delivery to receivers in the app's own package. depositId
                    // is 0 and the disposition is null when the reply lacked those elements.
                    val broadcastIntent = Intent("com.alvetec.deposit.CommitComplete").setPackage(context.packageName)
                    broadcastIntent.putExtra("depositId", model.depositId)
                    broadcastIntent.putExtra("depositDisposition", model.depositDisposition)
                    broadcastIntent.putExtra("depositAccount", account.number)
                    broadcastIntent.putExtra("depositAmount", depositItem.total)
                    context.sendBroadcast(broadcastIntent)
                }
            } else {
                callback?.onError(Exception("Thread interrupted"))
                return
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onError(e)
        } finally {
            // Runs on every exit, including the early returns, so each constructed operation
            // lowers the count exactly once.
            NetworkQueue.getInstance().decrementPendingCount()
        }
    }

    /**
     * Inner class so it can write the outer operation's model. startElement records the element
     * name and empties the buffer, characters() collects its text, and endElement acts on that
     * text by element name.
     */
    inner class CommitResponseHandler : DefaultHandler() {

        lateinit var reader: XMLReader
        var elementName: String? = null
        var buffer: StringBuilder? = null
        var errorMessage: String? = null

        init {
            // If parser setup fails, reader stays uninitialised. parse() then throws, and its own
            // catch records the error in errorMessage.
            try {
                val spf = SAXParserFactory.newInstance()
                val sp = spf.newSAXParser()
                this.reader = sp.xmlReader
                this.reader.contentHandler = this
                this.buffer = StringBuilder(2048)
                errorMessage = null
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        /**
         * Exceptions never leave this method. Any parse failure is turned into errorMessage, which
         * run() reports as an error.
         */
        fun parse(`is`: InputStream) {
            try {
                if (model.isDebug) {
                    // With logging on, the whole body is read into memory first; the "\\A"
                    // delimiter makes next() return the entire stream. An empty body gives "" and
                    // the parser then fails on it.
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
                e.printStackTrace()
                // Falls back to toString() when the exception has no message, so errorMessage is
                // never left null after a failure.
                errorMessage = e.message ?: e.toString()
            }

        }

        /**
         * Receive notification of the beginning of the document. (SAX callback)
         */
        @Throws(SAXException::class)
        override fun startDocument() {
            elementName = null
            buffer?.setLength(0)
        }

        /**
         * Receive notification of the end of the document. (SAX callback)
         */
        @Throws(SAXException::class)
        override fun endDocument() {}

        /**
         * Receive notification of the beginning of an element. (SAX callback)
         */
        @Throws(SAXException::class)
        override fun startElement(namespaceURI: String, localName: String, qName: String, atts: Attributes) {
            // Each new element starts with an empty buffer, so a parent element's text never mixes
            // with a child's.
            elementName = localName
            buffer?.setLength(0)
        }

        /**
         * Receive notification of the end of an element. (SAX callback)
         */
        @Throws(SAXException::class)
        override fun endElement(namespaceURI: String, localName: String, qName: String) {
            try {
                // The matched branches return early and skip the reset at the end; the next
                // startElement empties the buffer instead. Text that is not a number throws
                // NumberFormatException, which is caught, and depositId stays 0.
                if (localName == "DepositID") {
                    model.depositId = buffer.toString().toLong()
                    return
                } else if (localName == "DepositDisposition") {
                    model.depositDisposition = buffer.toString()
                    if (buffer.toString() == "Held for Review") {
                        // Throws if the LiveData has no value; the catch below absorbs it.
                        // postValue is used because this runs on a worker thread.
                        val count = model.heldForReviewCount.value!!
                        model.heldForReviewCount.postValue(count + 1)
                    }
                    return
                } else if (localName == "DepositDispositionMessage") {
                    model.depositDispositionMessage = buffer.toString()
                    return
                } else {
                    // The text is tested before the name. "OK", "Passed" and "Not Tested" count as
                    // no error under any element, so <SystemError>OK</SystemError> is accepted.
                    // For example, <SystemError>Timeout</SystemError> sets errorMessage to
                    // "Timeout". A later failure element overwrites an earlier one, and other
                    // names are ignored.
                    if (buffer.toString() == "OK") {
                        // no error
                        return
                    } else if (buffer.toString() == "Passed") {
                        // no error
                        return
                    } else if (buffer.toString() == "Not Tested") {
                        // no error
                        return
                    } else if (localName == "SystemError") {
                        errorMessage = buffer.toString()
                    } else if (localName == "LoginValidation") {
                        errorMessage = buffer.toString()
                    } else if (localName == "PreProcessing") {
                        errorMessage = buffer.toString()
                    } else if (localName == "InputValidation") {
                        errorMessage = buffer.toString()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            elementName = null
            buffer!!.setLength(0)
        }

        /**
         * Receive notification of character data inside an element. (SAX callback)
         */
        @Throws(SAXException::class)
        override fun characters(ch: CharArray, start: Int, length: Int) {
            if (elementName != null) {
                // The third argument reduces to length, so exactly the chunk ch[start,
                // start+length) is appended. SAX may deliver one element's text in several chunks,
                // which is why the text is appended rather than assigned.
                buffer?.append(ch, start, start + length - start)
            }
        }

    }

}
