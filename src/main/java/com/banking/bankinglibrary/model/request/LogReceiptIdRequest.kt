/*
 * Builds a POST to the receipts service with the receipt id in its path; no body is sent, since
 * ReceiptsBaseRequest's getRequestBody returns null.
 */
package com.banking.bankinglibrary.model.request

import app.auth.parsers.ResponseHandler
import app.auth.parsers.SessionExpiredHandler
import android.net.Uri
import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.request.beans.LogReceiptIdInfoObj
import com.banking.bankinglibrary.utils.Utils

/**
 * Records the id of a receipt the user captured. The reply carries nothing the app reads.
 */
class LogReceiptIdRequest : ReceiptsBaseRequest() {

    init {
        setMethodType(REQUEST_METHOD_POST)
    }

    override fun getURL(): String {
        val info = mBaseInfoObj as LogReceiptIdInfoObj
        // Uri.encode escapes the id, so a slash in it stays inside one path segment;
        // appendEncodedPath then adds it without escaping it again.
        return Uri.parse(baseUrl).buildUpon()
            .appendEncodedPath(Utils.getStringForId(R.string.receipts_log_receipt_id_url, Uri.encode(info.receiptId)))
            .toString()
    }

    override fun getResponseHandler(body: String?): ResponseHandler {
        return SessionExpiredHandler()
    }
}
