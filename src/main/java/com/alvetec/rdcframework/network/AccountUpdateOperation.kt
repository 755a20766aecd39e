/*
 * Deletes one held-for-review deposit on the server and records the deletion in the model. run
 * builds the endpoint from the model's base URL and a setting, writes the account's credential
 * fields and the deposit id as a multipart form through FormWriter, connects, and checks the
 * certificate pin through NetworkQueue. It then passes the response stream to
 * DeleteResponseHandler. The handler calls markDeleted when a Deleted element closes and keeps the
 * text of an Error element, and run turns a non-null errorMessage into onError and anything else
 * into onSuccess. The constructor raises NetworkQueue's pending count and run's finally block
 * lowers it, so an instance built but never run leaves the count raised.
 */
package com.alvetec.rdcframework.network

import android.util.Log
import app.rdc.DepositAccount
import com.alvetec.rdcframework.model.DepositModel
import java.io.InputStream
import java.net.URL
import java.util.Scanner
import javax.net.ssl.HttpsURLConnection
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.XMLReader
import org.xml.sax.helpers.DefaultHandler

/**
 * depositId is sent as the deposit_id form field and is passed to markDeleted when the reply
 * confirms the deletion.
 */
internal class AccountUpdateOperation(
    private val account: DepositAccount,
    private val depositId: Long,
    private val callback: NetworkQueue.DepositOperationCallback?
) : Runnable {
    /**
     * Shared model singleton that supplies the base URL, endpoint settings, and the debug and
     * test-mode flags.
     */
    private val depositModel = DepositModel.getInstance()

    /**
     * SAX handler that keeps only the text of the most recently opened element, because the buffer
     * is cleared at every start and end tag; for example, <Error>Bad session</Error> leaves
     * errorMessage as "Bad session".
     */
    inner class DeleteResponseHandler: DefaultHandler() {
        private lateinit var xmlReader: XMLReader
        private lateinit var depositModel: DepositModel
        private var currentElement: String? = null
        private var textBuffer: StringBuilder? = null
        var errorMessage: String? = null

        // Any setup failure is only printed, which leaves the lateinit reader unset. parseStream
        // then throws inside its own try, prints the message and sets errorMessage.
        init {
            try {
                this.depositModel = DepositModel.getInstance()
                val spf = SAXParserFactory.newInstance()
                val sp = spf.newSAXParser()
                this.xmlReader = sp.xmlReader
                // Refuse external entities in server responses where the parser allows it
                try {
                    this.xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false)
                    this.xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                } catch (ex: Exception) {
                }
                this.xmlReader.contentHandler = this
                this.textBuffer = StringBuilder(8192)
            }
            catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // In debug mode the whole reply is read as one string, because the \A delimiter makes the
        // first token run to the end of input, and is then parsed from memory; otherwise the
        // stream is parsed directly. An empty reply becomes "", which the parser rejects, so
        // errorMessage is set.
        fun parseStream(stream: InputStream) {
            try
            {
                if(depositModel.isDebug) {
                    val s: String = Scanner(stream, "UTF-8").useDelimiter("\\A").let {
                        if(it.hasNext()) it.next() else ""
                    }
                    stream.close()
                    this.xmlReader.parse(InputSource(java.io.StringReader(s)))
                }
                else {
                    this.xmlReader.parse(InputSource(stream))
                }
            }
            catch (e: Exception) {
                // Parse failures set errorMessage, so a malformed response is reported as an error.
                println(e.message)
                this.errorMessage = e.message ?: "Invalid response"
            }
        }

        override fun characters(ch: CharArray, start: Int, length: Int) {
            if (currentElement != null)
                // The third argument of append is a count, and start + length - start reduces to
                // length; with start 5 and length 3, three chars from index 5 are appended.
                textBuffer?.append(ch, start, start + length - start)
        }

        override fun endDocument() {
        }

        override fun endElement(namespaceURI: String, localName: String, qName: String) {
            try {
                if (localName.equals("Deleted", true)) {
                    // The deletion is recorded as soon as Deleted closes, whatever text it holds,
                    // so a reply that also carries an Error still leaves the deposit marked
                    // deleted but is reported as an error.
                    depositModel.markDeleted(account, depositId)
                } else if (localName.equals("Error", true)) {
                    this.errorMessage = textBuffer.toString()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            currentElement = null
            // Clearing here means text that follows a closed child element is not collected for
            // its parent.
            textBuffer?.setLength(0)
        }

        override fun startDocument() {
            currentElement = null
            textBuffer?.setLength(0)
        }

        override fun startElement(namespaceURI: String, localName: String, qName: String, atts: Attributes) {
            currentElement = localName
            textBuffer?.setLength(0)
        }
    }

    init {
        // Balanced by the decrement in run's finally block, on every path out of run.
        NetworkQueue.getInstance().incrementPendingCount()
    }

    override fun run() {
        try {
            // This early return still passes through finally, so the pending count is lowered.
            if( ! account.isValid()) {
                callback?.onError(Exception("Invalid state"))
                return
            }

            // The same boundary token goes into the Content-Type header and the form writer; the
            // body is split correctly only when both match.
            val token = FormWriter.createBoundary()

            // Send request
            val account_address = String.format(
                "%s/%s",
                depositModel.baseUrl,
                depositModel.getSetting("RDC_SETTING_URL_REVIEW_DELETE"))

            val account_url = URL(account_address)
            val account_Conn = FormWriter.openConnection(account_url)
            account_Conn.setRequestProperty("Content-Type", FormWriter.contentType(token))
            var account_bodyStream = account_Conn.outputStream

            val formWriter = FormWriter(account_bodyStream, token)

            formWriter.addField("requestor", account.requestor)
            formWriter.addField("session", account.session)
            formWriter.addField("timestamp", account.timestamp.toString())
            formWriter.addField("routing", account.routing)
            formWriter.addField("member", account.member)
            formWriter.addField("account", account.number)
            formWriter.addField("MAC", account.mac)
            formWriter.addField("mode", if (depositModel.isTestMode) "test" else "prod")
            formWriter.addField("deposit_id", depositId.toString())
            formWriter.finish()

            // Certificate pinning is checked after connect and before the response is read; the
            // connection holds the form body until then, so nothing is sent when the pin fails.
            account_Conn.connect()

            // Process response
            val cm = NetworkQueue.getInstance()
            // A non-HTTPS connection makes this cast throw; the outer catch reports it through
            // onError.
            val account_sConn : HttpsURLConnection = account_Conn as HttpsURLConnection
            val pinValid = cm.verifyCertificatePin(account_sConn)

            if( ! pinValid) {
                callback?.onError(Exception("Certificate pinning error"))
                return
            }

            if (depositModel.isDebug) {
                Log.d("RDCFramework", String.format("HeldForReviewDeleteOperation: post %s", account_sConn.url.toString()))
            }

            // Process response
            val handlerAUO = DeleteResponseHandler()
            val sAccount = account_Conn.inputStream
            handlerAUO.parseStream(sAccount)

            // The stream is fetched again only to close it; in debug mode parseStream has already
            // closed it.
            account_Conn.inputStream.close()

            // With no callback, the only effect of a successful reply is the markDeleted call made
            // during parsing.
            if (callback != null) {
                if (handlerAUO.errorMessage != null)
                    callback.onError(Exception(handlerAUO.errorMessage))
                else
                    callback.onSuccess()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            // Network, URL and cast failures all arrive here and reach the callback as onError.
            callback?.onError(ex)
        }
        finally {
            NetworkQueue.getInstance().decrementPendingCount()
        }
    }
}
