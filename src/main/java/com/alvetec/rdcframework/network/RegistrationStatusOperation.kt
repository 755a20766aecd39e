/*
 * Fetches the deposit history of the account selected in DepositModel and stores it in the model.
 * run takes the account from selectedAccountLive, posts its credential fields as a multipart form,
 * checks the certificate pin, and parses the XML reply with HistoryResponseHandler. The handler
 * creates a DepositDetail at each Deposit start tag, fills it as child elements close, and appends
 * it when Deposit closes. At document end the handler saves the list with setHistory and posts the
 * number of held deposits. Construction raises NetworkQueue's pending count, and run's finally
 * block disconnects the connection and lowers the count.
 */
package com.alvetec.rdcframework.network

import android.util.Log
import app.deposit.DepositDetail
import com.alvetec.rdcframework.model.DepositModel
import java.io.InputStream
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Scanner
import javax.net.ssl.HttpsURLConnection
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.XMLReader
import org.xml.sax.helpers.DefaultHandler

internal class RegistrationStatusOperation(
    private val callback: NetworkQueue.DepositOperationCallback?
) : Runnable {
    private val depositModel = DepositModel.getInstance()

    /**
     * Nested rather than inner, so it uses no state from the operation and reads the model
     * singleton itself.
     */
    class HistoryResponseHandler : DefaultHandler() {
        private lateinit var xmlReader: XMLReader
        private lateinit var depositModel: DepositModel
        private var currentElement: String? = null
        // Deposit being filled; it is replaced at each Deposit start tag when an account is
        // selected and is not cleared when Deposit closes.
        private var currentDeposit: DepositDetail? = null
        private lateinit var history: MutableList<DepositDetail>
        private var textBuffer: StringBuilder? = null
        var errorMessage: String? = null
        // Counts deposits whose Deposit_Status text is exactly "Held for Review"; this comparison
        // is case-sensitive, unlike the element-name matches.
        private var heldCount: Int = 0

        lateinit var calendar: Calendar
        // Month/day/year with a 12-hour clock and an AM/PM marker in US locale, formatted in the
        // format's default time zone, so UTC values are shown in device-local time.
        lateinit var outputFormat: SimpleDateFormat

        init {
            try {
                this.depositModel = DepositModel.getInstance()
                this.history = ArrayList<DepositDetail>()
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
                this.calendar = Calendar.getInstance(Locale.getDefault())
                this.outputFormat = SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US)
            }
            catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        override fun characters(ch: CharArray, start: Int, length: Int) {
            if (currentElement != null)
                this.textBuffer?.append(ch, start, start+length-start)
        }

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
                println(e.message)
                // Unlike the delete handler, this stores e.toString(), which includes the
                // exception class name as well as its message.
                errorMessage = e.toString()
            }
        }

        override fun endDocument() {
            // The model is left untouched only when there is an error and no deposits; with an
            // error after some deposits, the partial list is still saved, and a clean reply with
            // no deposits saves an empty list.
            if (errorMessage != null && history.isEmpty()) return
            // Save the list of deposits
            depositModel.setHistory(history)
            // postValue is used because LiveData allows it from any thread, while setValue is
            // restricted to the main thread.
            depositModel.heldForReviewCount.postValue(heldCount)
        }

        override fun endElement(namespaceURI: String, localName: String, qName: String) {
            try {
                if (localName.equals("Deposit", true)) {
                    if (currentDeposit != null) {
                        // Text that appears directly inside Deposit is not stored; only its child
                        // elements fill fields.
                        history.add(currentDeposit!!)
                    }
                }
                // Fields are read only inside a deposit. An Error element before any Deposit is
                // still recorded in errorMessage.
                if (currentElement != null && currentDeposit == null && localName.equals("Error", true)) {
                    errorMessage = textBuffer.toString()
                }
                if (currentElement != null && currentDeposit != null) {
                    val d = currentDeposit!!
                    if (localName.equals("Deposit_ID", true)) {
                        // Non-numeric text throws NumberFormatException. The catch below prints
                        // it, leaves the field unset and lets parsing go on; for example, "3" for
                        // Items gives 3 and "12.50" for Amount gives 12.5.
                        d.itemId = textBuffer.toString().toLong()
                    } else if (localName.equals("Deposit_Status", true)) {
                        d.statusText = textBuffer.toString()
                        if (d.statusText.equals("Held for Review")) {
                            heldCount = heldCount + 1
                        }
                    } else if (localName.equals("Account_Number", true)) {
                        d.label = textBuffer.toString()
                    } else if (localName.equals("Items", true)) {
                        d.quantity = textBuffer.toString().toInt()
                    } else if (localName.equals("Amount", true)) {
                        d.amount = textBuffer.toString().toDouble()
                    } else if (localName.equals("Release_Timestamp_UTC", true)) {
                        if ((textBuffer?.length ?: 0) > 0) {
                            // The value is seconds, possibly fractional; "1700000000.75" becomes
                            // 1700000000 after toLong and then 1700000000000 ms. An empty element
                            // leaves description unset.
                            calendar.timeInMillis = textBuffer.toString().toDouble().toLong() * 1000
                            d.description = outputFormat.format(calendar.time)
                        }
                    } else if (localName.equals("Admin_Release_Timestamp_UTC", true)) {
                        if ((textBuffer?.length ?: 0) > 0) {
                            // Same conversion as the release timestamp, stored in comment instead
                            // of description.
                            calendar.timeInMillis = textBuffer.toString().toDouble().toLong() * 1000
                            d.comment = outputFormat.format(calendar.time)
                        }
                    } else if (localName.equals("Memo", true)) {
                        d.reference = textBuffer.toString()
                    } else if (localName.equals("Notes", true)) {
                        d.hashValue = textBuffer.toString()
                    } else if (localName.equals("Error", true)) {
                        errorMessage = textBuffer.toString()
                    }
                }
            }
            catch (ex: Exception) {
                ex.printStackTrace()
            }
            currentElement = null
            // The buffer is cleared after every closing tag, including ones whose conversion
            // threw, so the next element starts empty.
            textBuffer!!.setLength(0)
        }

        override fun startDocument() {
            currentElement = null
            textBuffer?.setLength(0)
        }

        override fun startElement(namespaceURI: String, localName: String, qName: String, atts: Attributes) {
            if (localName == "Deposit") {
                // A Deposit start with no selected account or no member creates no DepositDetail,
                // so its child fields go to whatever deposit is current.
                val account = depositModel.selectedAccountLive.value?.member
                if(account != null) {
                    currentDeposit = DepositDetail(account)
                }
            }
            currentElement = localName
            textBuffer?.setLength(0)
        }
    }

    init {
        NetworkQueue.getInstance().incrementPendingCount()
    }

    override fun run() {
        // Declared outside the try so finally can disconnect it; it is set only after the cast, so
        // failures before that point leave nothing to disconnect.
        var openConn: HttpsURLConnection? = null
        try {
            // Without an account the callback gets an error. The finally block still lowers the
            // pending count.
            val account = depositModel.selectedAccountLive.value
            // Without a selected account the operation stops here; the pending count is still
            // lowered in finally.
            if (account == null) {
                callback?.onError(Exception("Invalid state"))
                return
            }

            if( ! account.isValid()) {
                callback?.onError(Exception("Invalid state"))
                return
            }

            // The boundary must match between the Content-Type header and the form body written
            // below.
            val token = FormWriter.createBoundary()

            // Send request
            val account_address = String.format(
                "%s/%s",
                depositModel.baseUrl,
                depositModel.getSetting("RDC_SETTING_URL_HISTORY_QUERY")
            )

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
            // Unlike the delete request, no deposit id is sent; the request identifies only the
            // account.
            formWriter.addField("mode", if (depositModel.isTestMode) "test" else "prod")

            formWriter.finish()

            account_Conn.connect()

            // Process response
            val cm = NetworkQueue.getInstance()
            // A non-HTTPS connection makes this cast throw, and the exception goes to onError
            // through the outer catch.
            val account_sConn : HttpsURLConnection = account_Conn as HttpsURLConnection
            openConn = account_sConn
            val pinValid = cm.verifyCertificatePin(account_sConn)

            if( ! pinValid) {
                callback?.onError(Exception("Certificate pinning error"))
                return
            }

            if (depositModel.isDebug) {
                Log.d("RDCFramework", String.format("HistoryAuditQueryOperation: post %s", account_sConn.url.toString()))
            }

            // Process response
            val handlerAUO = HistoryResponseHandler()
            val account_mStream = account_Conn.inputStream
            handlerAUO.parseStream(account_mStream)

            // In debug mode the stream was already closed inside parseStream.
            account_Conn.inputStream.close()

            if (callback != null) {
                // The history and held count are stored during parsing, so an error here does not
                // undo any list already saved in endDocument.
                if (handlerAUO.errorMessage != null)
                    callback.onError(Exception(handlerAUO.errorMessage))
                else
                    callback.onSuccess()
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            callback?.onError(ex)
        }
        finally {
            // Runs on every path after the cast, including the pin-failure return and parse
            // errors.
            openConn?.disconnect()
            NetworkQueue.getInstance().decrementPendingCount()
        }
    }
}
