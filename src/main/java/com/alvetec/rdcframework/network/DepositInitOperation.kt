/*
 * Runs one deposit-init request: it posts the selected account's credentials and the deposit id as
 * a multipart form, checks the server certificate pin, parses the XML reply with SAX, stores the
 * deposit, and then reconciles local deposit items with the items the server reported by queuing
 * update or delete operations. The shared pending count goes up when the operation is built and
 * comes back down only when run finishes. Parsing must come before syncItems and before reading
 * error, because the inner handler fills items, error and the deposit's registration while the
 * reply is parsed.
 */
package com.alvetec.rdcframework.network

import android.content.Context
import android.content.res.Configuration
import android.util.Log

import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.DepositState

import java.net.URL
import java.io.InputStream
import java.io.StringReader
import java.util.HashMap
import java.util.Locale

import javax.net.ssl.HttpsURLConnection
import javax.xml.parsers.SAXParserFactory

import org.xml.sax.Attributes
import org.xml.sax.InputSource
import org.xml.sax.SAXException
import org.xml.sax.XMLReader
import org.xml.sax.helpers.DefaultHandler

class DepositInitOperation(
    val deposit: DepositState?,
    val callback: NetworkQueue.DepositOperationCallback?
) : Runnable {

    private val model = DepositModel.getInstance()

    init {
        // Paired with the decrement in the finally block of run, so the queue's pending count
        // covers operations that have been built but have not yet finished running.
        NetworkQueue.getInstance().incrementPendingCount()
    }

    override fun run() {
        try {
            val account = model.getSelectedAccountLive().value

            // Make sure user state is valid
            if (deposit == null || account == null) {
                // A missing deposit or account is reported to the caller as an error.
                callback?.onError(Exception("Invalid state"))
                return
            }
            
            // If user not registered, error
            if (model.getRegistrationStatus() != DepositModel.RDCRegistrationStatus.REGISTERED || !account.isValid) {
                callback?.onError(Exception("Invalid state"))
                return
            }


            // Thread.interrupted also clears the interrupt flag, and checking it here means a
            // cancelled operation opens no connection.
            if (Thread.interrupted()) {
                callback?.onError(Exception("Thread interrupted"))
                return
            }

            // The same boundary string must be used in the Content-Type header and by the writer,
            // or the server cannot split the form parts.
            val boundary = FormWriter.createBoundary()

            val url = String.format(
                "%s/%s",
                model.getBaseUrl(),
                model.getSetting("RDC_SETTING_URL_DEPOSIT_INIT")
            )

            // Build HTTPS connection
            val conn = FormWriter.openConnection(URL(url))
            // Request headers are set before the output stream is obtained, because getting the
            // output stream connects the HttpURLConnection and later header changes are rejected.
            conn.setRequestProperty("Content-Type", FormWriter.contentType(boundary))

            // Use a post method.
            val outStream = conn.outputStream
            val writer = FormWriter(outStream, boundary)

            writer.addField("requestor", account.requestor)
            writer.addField("session", account.session)
            writer.addField("timestamp", account.timestamp.toString())
            writer.addField("routing", account.routing)
            writer.addField("member", account.member)
            writer.addField("account", account.number)
            writer.addField("MAC", account.mac)
            writer.addField("mode", if (model.isTestMode()) "test" else "prod")

            // determine the device type (phone or tablet) to add into request
            val ctx: Context = model.getContext()!!
            // The mask keeps only the size bits, so undefined, small and normal layouts send "3"
            // and large or xlarge layouts send "5".
            val screenLayout: Int =
                (ctx.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK)
            if (screenLayout < Configuration.SCREENLAYOUT_SIZE_LARGE)
                writer.addField("source", "3")
            else
                writer.addField("source", "5")
            
            val id = deposit.controller!!.depositId
            // Locale.US keeps the id in ASCII digits whatever the device locale is.
            val ids = String.format(Locale.US, "%d", id)
            writer.addField("deposit_id", ids)

            // The form must be completed and its stream closed before the response is read.
            writer.finish()
            writer.close()

            // Connect/get response
            conn.connect()

            // Check the certificate pin with the server certificate
            if (!NetworkQueue.getInstance().verifyCertificatePin(conn as HttpsURLConnection)) {
                conn.disconnect()
                callback?.onError(Exception("Certificate pinning error"))
                return
            }

            // For HTTP error statuses, getInputStream throws an IOException, which also ends up in
            // the catch block.
            val inStream = conn.inputStream

            if (model.isDebug()) {
                Log.d("RDCFramework", String.format(
                    "DepositInitOperation: post %s",
                    conn.url.toString()
                ))
            }

            // Parse the XML response.
            val handler = DepositInitResponseHandler()
            // use closes the stream even when parsing throws; in debug mode parse has already
            // closed it itself.
            inStream.use { handler.parse(it) }

            // The deposit is stored before the error check, so it is saved even when the server
            // reports a validation failure, and syncItems still runs in that case.
            model.updateDeposit(deposit)
            handler.syncItems()

            val err = handler.error
            if (err != null) {
                callback!!.onError(Exception(err))
                return
            }
            callback?.onSuccess()
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onError(e)
        } finally {
            NetworkQueue.getInstance().decrementPendingCount()
        }
    }

    /**
     * This is an inner class so that it can read the outer deposit and model. textBuffer collects
     * the text of the current element, currentItem holds the string fields of the Item being read,
     * items keeps each finished Item, and error is set when a validation element is not OK.
     */
    inner class DepositInitResponseHandler : DefaultHandler() {
        lateinit var xmlReader: XMLReader
        var textBuffer: StringBuilder? = null
        var currentElement: String? = null
        var currentItem: HashMap<String, String>? = null
        val items = ArrayList<HashMap<String, String>>()
        var error: String? = null

        /**
         * If the parser cannot be created, the exception is swallowed and xmlReader stays
         * uninitialized, so parse later throws and run reports the failure.
         */
        init {
            try {
                val spf = SAXParserFactory.newInstance()
                val sp = spf.newSAXParser()
                xmlReader = sp.xmlReader

                // Don't resolve external entities in the server response
                try {
                    // A parser that does not support these features throws here, and that is
                    // logged rather than stopping handler setup.
                    xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false)
                    xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Registering this handler is what routes the SAX callbacks below into this
                // object.
                xmlReader.contentHandler = this

                textBuffer = StringBuilder(2048)
                error = null
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @Throws(SAXException::class)
        override fun endDocument() {
        }

        // Reconcile the local deposit items with the items returned by the server
        fun syncItems() {
            val account = model.getSelectedAccountLive().value
            if (deposit == null || account == null)
                return

            // isRegistered is set by the Deposit_ID element during parsing, so a reply without
            // that element skips reconciliation entirely.
            if (!deposit.isRegistered)
                return

            // If the server has no items and the local list has exactly one item
            if (items.size == 0) {
                // For example, if the server returns no items and the only local item has an
                // amount of 12.5, one ALL update is queued. With one local item the method returns
                // here either way, while zero or several local items fall through to the checks
                // below.
                if (deposit.items!!.size == 1) {

                    // If the item has a back image or a positive amount, update all of it on the server
                    val item = deposit.items!![0]
                    if (item.hasBackImage() || item.getAmount() > 0) {
                        if (model.isDebug()) {
                            Log.d("RDCFramework", String.format(
                                "DepositInitOperation sync:update: %s",
                                item.toString()
                            ))
                        }
                        NetworkQueue.getInstance().updateDepositItem(
                            deposit,
                            item,
                            DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.ALL,
                            null
                        )
                    }
                    return
                }
            }

            // If the local and server item counts differ (other than by one extra local item),
            // push the local items and delete server items missing locally
            val localItems = deposit.items
            // For example, with 2 server items, 2 or 3 local items skip this branch and are
            // checked one by one below, while 5 local items (or 0) push the local items and queue
            // deletes. A null local list also falls through to the per-item loop.
            if (localItems != null &&
                localItems.size != items.size &&
                localItems.size != items.size + 1
            ) {

                // Update items that have images or an amount
                for (item in localItems) {
                    if (!item.hasFrontImage() && !item.hasBackImage() && item.getAmount() <= 0)
                        continue

                    if (model.isDebug()) {
                        Log.d("RDCFramework", String.format(
                            "DepositInitOperation sync:update2: %s",
                            item.toString()
                        ))
                    }
                    NetworkQueue.getInstance().updateDepositItem(
                        deposit,
                        item,
                        DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.ALL,
                        null
                    )
                }

                // Delete server items that are no longer in the local list
                for (hash in items) {
                    // A missing Item_ID becomes 0, and a non-numeric one throws
                    // NumberFormatException, which leaves syncItems and is caught in run.
                    val itemId = (hash["itemId"])?.toLong() ?: 0L
                    if (deposit.findItemById(itemId) == null) {
                        if (model.isDebug()) {
                            Log.d("RDCFramework", String.format(
                                "DepositInitOperation sync:remote delete %d", itemId
                            ))
                        }

                        // Queue a remote delete for the missing item
                        val item = DepositItem(
                            account.member,
                            itemId,
                            0.0,
                            0.0
                        )
                        NetworkQueue.getInstance().sendDepositItem(deposit, item, null)
                    }
                }
                return
            }


            // Check each item in the list for discrepancies
            for (hash in items) {
                val queue = NetworkQueue.getInstance()
                val itemId = (hash["itemId"])?.toLong() ?: 0L

                // Find it in the local list
                val item = deposit.findItemById(itemId) ?: continue

                // Skip items that already have an update queued
                if (queue.hasPendingItem(item)) {
                    if (model.isDebug()) {
                        Log.d("RDCFramework", String.format(
                            "DepositInitOperation sync:ok update queued: %s",
                            item.toString()
                        ))
                    }
                    continue
                }

                // A missing Amount is treated as zero.
                var amtstr = hash["amount"]
                if (amtstr == null) {
                    amtstr = "0.0"
                }

                val frontImage = hash["hasFrontImage"]
                // A missing image flag counts as present, so only an explicit "0" marks the image
                // as absent on the server; a non-numeric flag throws.
                var hasFront = true
                if (frontImage != null) {
                    if (frontImage.toInt() == 0)
                        hasFront = false
                }
                val backImage = hash["hasBackImage"]
                var hasBack = true
                if (backImage != null) {
                    if (backImage.toInt() == 0)
                        hasBack = false
                }

                if (model.isDebug()) {
                    Log.d("RDCFramework", String.format(
                        "DepositInitOperation sync:remoteItem itemId=%d amount=%.2f front=%s back=%s",
                        itemId, amtstr.toDouble(),
                        if (hasFront) "YES" else "NO",
                        if (hasBack) "YES" else "NO"
                    ))
                }

                // If any discrepancies, update the server with everything
                if (item.getAmount() != amtstr.toDouble() ||
                    item.hasFrontImage() && !hasFront ||
                    item.hasBackImage() && !hasBack
                ) {

                    if (model.isDebug()) {
                        Log.d("RDCFramework", String.format(
                            "DepositInitOperation sync:update ALL %s", item.toString()
                        ))
                    }
                    // Update all parts for the item
                    NetworkQueue.getInstance().updateDepositItem(
                        deposit,
                        item,
                        DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.ALL,
                        null
                    )
                    // After the first item that differs, the method returns, so at most one update
                    // is queued by this loop per run.
                    return
                }
            }
        }

        /**
         * In debug mode the whole reply is read into a string with the \A delimiter and parsed
         * from memory, while otherwise the stream is parsed directly; both paths give the same
         * callbacks.
         */
        fun parse(stream: InputStream) {
            try {
                // Send response to XML reader instance.
                if (model.isDebug()) {
                    val s = java.util.Scanner(stream, "UTF-8").useDelimiter("\\A")
                    val result = StringBuilder(if (s.hasNext()) s.next() else "")
                    stream.close()
                    xmlReader.parse(InputSource(StringReader(result.toString())))
                } else {
                    xmlReader.parse(InputSource(stream))
                }
            } catch (e: Exception) {
                // Parse failures are logged and rethrown, so the caller reports the error and does
                // not store the deposit or run syncItems.
                e.printStackTrace()
                throw e
            }

        }

        @Throws(SAXException::class)
        override fun startDocument() {
                // State is reset at the start of each document so that a reused handler starts
                // with an empty buffer.
                currentElement = null
                textBuffer?.setLength(0)
        }

        @Throws(SAXException::class)
        override fun startElement(
            namespaceURI: String,
            localName: String,
            qName: String,
            atts: Attributes
        ) {
            currentElement = localName
            textBuffer?.setLength(0)

            // Each Item element starts a fresh map, and child fields met before any Item are
            // dropped because currentItem is still null.
            if (localName == "Item") {
                currentItem = HashMap()
            }
        }

        override fun characters(ch: CharArray, start: Int, length: Int) {
            // SAX may deliver one element's text in several chunks, so they are appended. Text
            // after an element's end tag is not collected, because currentElement is cleared
            // there.
            if (currentElement != null)
                textBuffer?.append(ch, start, length)
        }

        @Throws(SAXException::class)
        override fun endElement(namespaceURI: String, localName: String, qName: String) {
            try {
                // A non-numeric Deposit_ID throws before isRegistered is set, and the catch below
                // swallows it, so the deposit stays unregistered.
                when (localName) {
                    "Deposit_ID" -> deposit?.let {
                        deposit.updateAccountId(textBuffer.toString().toLong())
                        deposit.isRegistered = true
                    }
                    "Item_ID" -> currentItem?.put("itemId", textBuffer.toString())
                    "Item" -> currentItem?.let {
                        items.add(it)
                    }
                    "hasBackImage" -> currentItem?.put("hasBackImage", textBuffer.toString())
                    "hasFrontImage" -> currentItem?.put("hasFrontImage", textBuffer.toString())
                    "Amount" -> currentItem?.put("amount", textBuffer.toString())
                }

                // Any validation value other than exactly "OK" (surrounding whitespace included)
                // sets error, and nothing clears it later in the document, so one failure is
                // enough.
                if (localName == "LoginValidation" || localName == "InputValidation") {
                    if (textBuffer.toString() != "OK") {
                        error = "SystemError"
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Clearing the element and buffer after every end tag keeps a parent's text from
            // mixing with its children's text.
            currentElement = null
            textBuffer?.setLength(0)
        }
    }
}
