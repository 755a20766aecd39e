/*
 * Carries one receipt id, required to be non-null at construction, under request type 1099.
 */
package com.banking.bankinglibrary.model.request.beans

class LogReceiptIdInfoObj(id: String) : BaseInfoObj() {

    var receiptId: String

    init {
        setRequestType(1099)
        this.receiptId = id
    }
}
