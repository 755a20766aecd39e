/*
 * Posts one deposit item's identifiers to the server as a multipart form and turns the XML reply
 * into a success or error call on the optional callback. Building the operation raises the
 * NetworkQueue pending count, and the finally block in run lowers it, so the count only balances
 * once the instance has been run. Run reads the selected account and the deposit state, checks
 * registration and account validity, and writes the account fields plus the deposit and item ids
 * through FormWriter. It then connects and checks the certificate pin before ResponseHandler
 * parses the reply into its success flag.
 */
package com.alvetec.rdcframework.network

import android.util.Log

import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.DepositState

import java.io.IOException
import java.io.InputStream
import java.io.StringReader
import java.net.URL
import java.util.Locale

import javax.net.ssl.HttpsURLConnection
import javax.xml.parsers.SAXParser
import javax.xml.parsers.SAXParserFactory

import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.XMLReader
import org.xml.sax.helpers.DefaultHandler

/**
 * The state and callback may be null, and the item is the only one of the three that run or the
 * handler writes to, through setError.
 */
class DepositItemSendOperation(
    val state: DepositState?,
    val item: DepositItem,
    val callback :NetworkQueue.DepositOperationCallback?
)  :Runnable{
    /**
     * The singleton is read for the account, registration status, base URL, settings and debug
     * flag.
     */
    val model :DepositModel = DepositModel.getInstance()
    init {
        // This is paired with the decrement in run's finally block, so an instance that is built
        // but never run leaves the pending count raised.
        NetworkQueue.getInstance().incrementPendingCount()
    }

    override fun run() {

        try {
            // This is the live data's current value at run time and may be null.
            val account = model.getSelectedAccountLive().value
            // Every path inside the let blocks returns; a null account or null state falls through
            // to the error below.
            account?.let { account ->
                state?.let { state ->
                    if (model.getRegistrationStatus() == DepositModel.RDCRegistrationStatus.REGISTERED && account.isValid()) {

                        // Thread.interrupted clears the interrupt flag as it checks it, and
                        // returning here still reaches the finally block.
                        if (Thread.interrupted()) {
                            callback?.onError(Exception("Thread interrupted"))
                            return
                        }

                        val client = FormWriter
                        val boundary = client.createBoundary()
                        // A base URL B and setting S give "B/S".
                        val url = String.format("%s/%s", model.getBaseUrl(), model.getSetting("RDC_SETTING_URL_DEPOSIT_ITEM_DELETE"))
                        val connection = client.openConnection(URL(url))
                        // The same boundary goes to the writer below, so the header and the body
                        // parts agree on where each field ends.
                        connection.setRequestProperty("Content-Type", client.contentType(boundary))

                        // The whole body is written before connect, in the field order below.
                        connection.outputStream.let { os ->

                            val writer = FormWriter(os, boundary)
                            writer.addField("requestor", account.requestor)
                            writer.addField("session", account.session)
                            writer.addField("timestamp", account.timestamp.toString())
                            writer.addField("routing", account.routing)
                            writer.addField("member", account.member)
                            writer.addField("account", account.number)
                            writer.addField("MAC", account.mac)
                            // A null controller throws here, and the outer catch passes that
                            // exception to the callback. Locale.US keeps the digits plain ASCII.
                            writer.addField("deposit_id", String.format(Locale.US, "%d", state.controller!!.depositId))
                            writer.addField("item_id", String.format(Locale.US, "%d", item.itemId))

                            writer.flush()
                            // Flush comes first, then finish, and both happen before the
                            // connection is opened for reading.
                            writer.finish()
                        }


                        connection.connect()

                        // The pin is checked after connect, when the server's certificate is
                        // available, and no response is read unless the check passes.
                        if (NetworkQueue.getInstance().verifyCertificatePin(connection as HttpsURLConnection)) {
                            val istream = connection.inputStream

                            if (model.isDebug()) {
                                Log.d("RDCFramework", String.format("DepositItemDeleteOperation: post %s", connection.url.toString()))
                            }
                            // Parse catches its own exceptions and then marks the item
                            // "SystemError", leaving success false.
                            val responseHandler =ResponseHandler(item)
                            responseHandler.parse(istream)
                            connection.inputStream.close()

                            callback?.let{
                                // Success is true only if the last deciding element read was
                                // Success. For example, Success followed by SystemError gives
                                // false.
                                if(responseHandler.success){
                                    it.onSuccess()
                                }else
                                    it.onError(Exception("Invalid state"))
                            }
                            return
                        } else {
                            connection.disconnect()
                            callback?.onError(Exception("Certificate pinning error"))
                            return
                        }
                    }

                    // This is reached when the account is invalid or the registration status is
                    // not REGISTERED.
                    callback?.onError(Exception("Invalid state"))
                    return
                }
            }
            callback?.onError(Exception("Invalid state"))
        }catch (error: Exception){

            // Only IOExceptions mark the item "ConnectionError". Every exception is still passed
            // to the callback.
            if(error is IOException){
                item.setError("ConnectionError")
            }
            error.printStackTrace()
            callback?.onError(error)
        }finally {
            // This runs on every path, including the early returns inside the let blocks.
            NetworkQueue.getInstance().decrementPendingCount()
        }
    }//End Run

    /**
     * The SAX handler that records whether the reply held a Success element, and it is also the
     * reader's content handler.
     */
    class ResponseHandler  constructor(item:DepositItem) :DefaultHandler(){
        var success: Boolean = false
        lateinit var depositItem: DepositItem
        lateinit var depositModel: DepositModel
        lateinit var xmlReader: XMLReader
        var elementName: String? = null
        var textBuffer: StringBuilder? = null
        init {

            // A failure while setting up is only printed, which leaves the lateinit fields unset
            // and success false.
            try {
                depositModel = DepositModel.getInstance()
                depositItem = item

                var saxParser: SAXParser?
                var parserFactory: SAXParserFactory?

                parserFactory = SAXParserFactory.newInstance()
                saxParser = parserFactory!!.newSAXParser()
                xmlReader = saxParser!!.xmlReader
                xmlReader.contentHandler = this
                // external entities in the response are never resolved
                xmlReader.setEntityResolver { _, _ -> InputSource(StringReader("")) }
                textBuffer = StringBuilder(2 * 1024)
                success = false

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        fun parse(stream: InputStream) {
            try {
                if (depositModel.isDebug()) {
                    // The "\\A" delimiter makes the whole stream a single token, and an empty
                    // stream gives "". This path reads the reply into memory before parsing it.
                    val s = java.util.Scanner(stream, "UTF-8").useDelimiter("\\A")
                    val b = StringBuilder(if (s.hasNext()) s.next() else "")
                    stream.close()

                    xmlReader.parse(InputSource(StringReader(b.toString())))
                } else {
                    xmlReader.parse(InputSource(stream))
                }
            } catch (e: Exception) {
                depositItem.setError("SystemError")
                e.printStackTrace()
            }

        }

        @Throws(SAXException::class)
        override fun startDocument() {
            this.elementName = null
            this.textBuffer?.setLength(0)
        }

        @Throws(SAXException::class)
        override fun endDocument() {

        }

        @Throws(SAXException::class)
        override fun startElement(namespaceURI: String, localName: String, qName: String, atts: Attributes) {

            this.elementName = localName
            this.textBuffer?.setLength(0)

        }

        @Throws(SAXException::class)
        override fun endElement(namespaceURI: String, localName: String, qName: String) {
            try {
                // The checks run in document order, so a later SystemError or InputValidation
                // overrides an earlier Success.
                if (localName.equals("Success")) {
                    success = true
                } else if (localName.equals("PreProcessing")) {

                    // PreProcessing and LoginValidation are only logged and leave success as it
                    // was.
                    Log.w("RDCFramework", String.format("DepositItemDeleteOperation: %s", localName))
                } else if (localName.equals("LoginValidation")) {
                    Log.w("RDCFramework", String.format("DepositItemDeleteOperation: %s", localName))
                } else if (localName.equals("SystemError") || localName.equals("InputValidation")) {
                    success = false
                }
            } catch (e: Exception) {

                e.printStackTrace()
            }
            this.elementName = null
            this.textBuffer?.setLength(0)

        }

        @Throws(SAXException::class)
        override fun characters(ch: CharArray, start: Int, length: Int) {
            if (elementName != null) {
                // start + length - start equals length, so exactly the reported characters are
                // appended, and only while inside an element.
                textBuffer?.append(ch, start, start + length - start)
            }
        }


    }

}
