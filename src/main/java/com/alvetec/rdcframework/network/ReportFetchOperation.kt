/*
 * Asks the server for a report link for one deposit id and gives it to the callback as a JSON
 * object with a "URL" key, or gives the callback an error. The status string picks which setting
 * supplies the endpoint. The account fields, the test/prod mode and the id are posted as a
 * multipart form through FormWriter. After the certificate pin check, ReportResponseHandler parses
 * the XML reply into url and error. The NetworkQueue pending count is raised when the operation is
 * built and lowered in run's finally block on every path.
 */
package com.alvetec.rdcframework.network

import android.util.Log
import com.alvetec.rdcframework.model.DepositModel

import java.io.InputStream
import java.io.StringReader
import java.net.URL

import javax.net.ssl.HttpsURLConnection
import javax.xml.parsers.SAXParserFactory

import org.json.JSONObject
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.XMLReader
import org.xml.sax.helpers.DefaultHandler

/**
 * The id is sent as deposit_id, and status must exactly match one of the three strings in run.
 */
class ReportFetchOperation (
    val id :Long,
    val status:String,
    val callback :NetworkQueue.JsonCallback?
) :Runnable {

    /**
     * The singleton supplies the account, settings, base URL, and the test and debug flags.
     */
    val model:DepositModel = DepositModel.getInstance()
    init {
        // This is paired with the decrement in run's finally block, so every constructed instance
        // must be run to restore the count.
        NetworkQueue.getInstance().incrementPendingCount()
    }

    override fun run() {


        try {
            val account = model.getSelectedAccountLive().value
            // A null account is reported as an error. The pending count is still lowered in
            // finally.
            if (account == null) {
                callback?.onError(Exception("Invalid state"))
                return
            }
            // The account is non-null after the check above, and let only scopes the name.
            account?.let { account ->
                if (!account.isValid()) {

                    callback?.onError(Exception("Invalid state"))
                    return
                }
                val client = FormWriter
                val boundary = client.createBoundary()
                // The match is case-sensitive. For example, "accepted" falls to null and is
                // reported as an error.
                val setting =
                    when(status){
                        "Deleted"-> model.getSetting("RDC_SETTING_URL_DELETED_DEPOSIT_REPORT")
                        "Held for Review" -> model.getSetting("RDC_SETTING_URL_REVIEW_REPORT")
                        "Accepted"    -> model.getSetting("RDC_SETTING_URL_HISTORY_REPORT")
                        else ->   null
                    }
                // An unrecognized status, or a missing setting, reports an error and returns.
                // The finally block still lowers the count.
                if(setting==null) {
                    callback?.onError(Exception("No report setting for status"))
                    return
                }
                // A base URL B and setting S give "B/S".
                val url = String.format("%s/%s", model.getBaseUrl(), setting)

                val connection = client.openConnection(URL(url))
                connection.setRequestProperty("Content-Type", client.contentType(boundary))

                connection.outputStream.let { os ->

                    val writer = FormWriter(os, boundary)
                    writer.addField("requestor", account.requestor)
                    writer.addField("session", account.session)
                    writer.addField("timestamp", account.timestamp.toString())
                    writer.addField("routing", account.routing)
                    writer.addField("member", account.member)
                    writer.addField("account", account.number)
                    writer.addField("MAC", account.mac)
                    // The server is told which mode to use based on the model's test-mode flag.
                    writer.addField("mode", if (model.isTestMode()) "test" else "prod")
                    writer.addField("deposit_id", id.toString())


                    writer.finish()
                }

                // The form body is fully written before the connection is opened.
                connection.connect()

                // The reply is read only if the pinned certificate matches. Otherwise the
                // connection is dropped and an error is reported.
                if (NetworkQueue.getInstance().verifyCertificatePin(connection as HttpsURLConnection)) {
                    if (model.isDebug()) {
                        Log.d("RDCFramework", String.format("DepositReportOperation: post %s", connection.url.toString()))
                    }

                    val responseHandler = ReportResponseHandler()


                    connection.inputStream.let{ istream->
                        responseHandler.parse(istream)
                        connection.inputStream.close()
                    }

                    // An error takes precedence over a URL. If neither element was read, url is
                    // null and the JSON value becomes the string "null".
                    responseHandler.error?.let {
                        callback?.onError(Exception(it))
                    }?: kotlin.run {
                        callback?.onJson( JSONObject().apply {
                            put("URL",responseHandler.url.toString())
                        })
                    }

                } else {
                    connection.disconnect()
                    callback?.onError(Exception("Certificate pinning error"))
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onError(e)
        }finally{
            NetworkQueue.getInstance().decrementPendingCount()
        }
    }//End Run

    /**
     * Collects the text of URL and Error elements from the reply into url and error.
     */
    class ReportResponseHandler :DefaultHandler(){

        var elementName: String? = null
        lateinit var depositModel: DepositModel
        var url: URL? = null
        var error :String? = null
        lateinit var xmlReader : XMLReader
        var textBuffer :StringBuilder? =null

        init {
            try {
                depositModel = DepositModel.getInstance()
                error = null
                val parser = SAXParserFactory.newInstance().newSAXParser()
                xmlReader = parser.xmlReader
                xmlReader.contentHandler = this
                // external entities in the response are never resolved
                xmlReader.setEntityResolver { _, _ -> InputSource(StringReader("")) }
                // A failure here is only printed, and parse then runs with whatever fields were
                // set.
                textBuffer = StringBuilder(8 * 1024)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        fun parse(stream: InputStream) {
            try {
                // In debug mode the whole reply is read into a string before parsing, and an empty
                // stream parses as "".
                if (depositModel.isDebug()) {
                    val s = java.util.Scanner(stream, "UTF-8").useDelimiter("\\A")
                    val b = StringBuilder(if (s.hasNext()) s.next() else "")
                    stream.close()

                    xmlReader.parse(InputSource(StringReader(b.toString())))
                } else {
                    xmlReader.parse(InputSource(stream))
                }
            } catch (e: Exception) {
                // Parse errors are printed and reported through error unless an Error element was
                // already read.
                println(e.message)
                if (error == null) error = e.message ?: "Malformed response"
            }

        }

        override fun startDocument() {
            elementName = null
            textBuffer?.setLength(0)
        }

        override fun  endDocument() {
        }

        override fun  startElement(namespaceURI: String, localName: String, qName: String, atts: Attributes) {
            this@ReportResponseHandler.elementName = localName
            this@ReportResponseHandler.textBuffer?.setLength(0)
        }

        override fun  endElement(namespaceURI: String, localName: String, qName: String) {
            try {
                // Names are matched ignoring case. Text that is not a valid URL throws, which is
                // printed, and url keeps its earlier value.
                if (localName.equals("URL", ignoreCase = true)) {
                    this@ReportResponseHandler.url =URL(textBuffer.toString())
                } else if (localName.equals("Error", ignoreCase = true)) {

                    // If several Error elements appear, the last one's text wins.
                    this@ReportResponseHandler.error= textBuffer.toString()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            elementName = null
            this@ReportResponseHandler.textBuffer?.setLength(0)
        }

        override fun  characters(ch: CharArray, start: Int, length: Int) {
            if (this@ReportResponseHandler.elementName != null) {
                // start + length - start equals length, so only the reported characters are added,
                // and only between an element's start and end.
                this@ReportResponseHandler.textBuffer?.append(ch, start, start + length - start)
            }
        }


    }

}
