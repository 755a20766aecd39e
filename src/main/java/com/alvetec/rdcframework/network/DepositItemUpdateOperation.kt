package com.alvetec.rdcframework.network

import com.alvetec.rdcframework.model.DepositItem
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.DepositState

import java.io.IOException
import java.net.URL
import java.util.Locale
import java.util.UUID

import javax.net.ssl.HttpsURLConnection

/**
 * Sends what changed on one item to the server: its amount, one of its images, or all of them.
 * The item was tracked under guid by NetworkQueue while this runs; it is untracked when the
 * operation ends, whatever the outcome. The pending count goes up when the object is built and down
 * in run()'s finally, like the other operations.
 */
class DepositItemUpdateOperation(
    val state: DepositState,
    val item: DepositItem,
    val updateType: RDCDepositItemUpdateOperationType?,
    val guid: UUID,
    val callback: NetworkQueue.DepositOperationCallback?
) : Runnable {

    enum class RDCDepositItemUpdateOperationType {
        ALL,
        AMOUNTONLY,
        FRONTIMAGEONLY,
        BACKIMAGEONLY
    }

    val model: DepositModel = DepositModel.getInstance()

    init {
        NetworkQueue.getInstance().incrementPendingCount()
    }

    override fun run() {
        val queue = NetworkQueue.getInstance()
        try {
            val account = model.getSelectedAccountLive().value
            if (account == null || !account.isValid() || model.getRegistrationStatus() != DepositModel.RDCRegistrationStatus.REGISTERED) {
                callback?.onError(Exception("Invalid state"))
                return
            }
            val boundary = FormWriter.createBoundary()
            val url = String.format("%s/%s", model.getBaseUrl(), model.getSetting("RDC_SETTING_URL_DEPOSIT_ITEM_UPDATE"))
            val connection = FormWriter.openConnection(URL(url))
            connection.setRequestProperty("Content-Type", FormWriter.contentType(boundary))
            FormWriter(connection.outputStream, boundary).use { writer ->
                writer.addField("requestor", account.requestor)
                writer.addField("session", account.session)
                writer.addField("timestamp", account.timestamp.toString())
                writer.addField("routing", account.routing)
                writer.addField("member", account.member)
                writer.addField("account", account.number)
                writer.addField("MAC", account.mac)
                writer.addField("deposit_id", String.format(Locale.US, "%d", state.controller!!.depositId))
                writer.addField("item_id", String.format(Locale.US, "%d", item.itemId))
                val type = updateType ?: RDCDepositItemUpdateOperationType.ALL
                if (type == RDCDepositItemUpdateOperationType.ALL || type == RDCDepositItemUpdateOperationType.AMOUNTONLY) {
                    writer.addField("amount", String.format(Locale.US, "%.2f", item.amount))
                }
                if (type == RDCDepositItemUpdateOperationType.ALL || type == RDCDepositItemUpdateOperationType.FRONTIMAGEONLY) {
                    model.imageData(item, DepositItem.RDCImageType.FRONTBW)?.let { writer.addFile("front_image", "front.png", "image/png", it) }
                }
                if (type == RDCDepositItemUpdateOperationType.ALL || type == RDCDepositItemUpdateOperationType.BACKIMAGEONLY) {
                    model.imageData(item, DepositItem.RDCImageType.BACKBW)?.let { writer.addFile("back_image", "back.png", "image/png", it) }
                }
                writer.finish()
            }
            connection.connect()
            try {
                if (!queue.verifyCertificatePin(connection as HttpsURLConnection)) {
                    callback?.onError(Exception("Certificate pinning error"))
                    return
                }
                val responseHandler = DepositItemSendOperation.ResponseHandler(item)
                connection.inputStream.use { responseHandler.parse(it) }
                model.notifyItemUpdated(item, updateType)
                if (responseHandler.success) callback?.onSuccess() else callback?.onError(Exception("Invalid state"))
            } finally {
                (connection as? HttpsURLConnection)?.disconnect()
            }
        } catch (error: Exception) {
            // A failed send marks the sides that were being sent, as NetworkQueue does when the
            // deposit init before it fails.
            if (error is IOException) {
                when (updateType) {
                    RDCDepositItemUpdateOperationType.FRONTIMAGEONLY -> item.setFrontImageError("ConnectionError")
                    RDCDepositItemUpdateOperationType.BACKIMAGEONLY -> item.setBackImageError("ConnectionError")
                    else -> item.setError("ConnectionError")
                }
                model.notifyItemUpdated(item, updateType)
            }
            error.printStackTrace()
            callback?.onError(error)
        } finally {
            queue.untrackDepositItem(guid)
            queue.decrementPendingCount()
        }
    }
}
