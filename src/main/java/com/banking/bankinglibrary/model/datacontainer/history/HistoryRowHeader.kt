/*
 * Represents a section header row in a history list. It is a HistoryItem that carries only a
 * header string, which starts as null and is read and written through the explicit getter and
 * setter. Every property it overrides returns a fixed empty string, null or false, so code that
 * handles all history items alike gets no transaction data from a header row.
 */
package com.banking.bankinglibrary.model.datacontainer.history

import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem
import java.util.Date

class HistoryRowHeader : HistoryItem() {
    fun getHeader(): String? {
        return header
    }

    fun setHeader(header: String?) {
        this.header = header
    }

    private var header: String? = null

    /**
     * accountId returns an empty string rather than null, while transactionDate and
     * transactionType return empty strings because they are declared non-null.
     */
    override val accountId: String?
        get() = ""

    override val amount: Double?
        get() = null

    override val transactionDate: String
        get() = ""

    override val parsedTransactionDate: Date?
        get() = null

    override val amountToPrincipal: String?
        get() = null

    override val amountToInterest: String?
        get() = null

    override val ledgerBalance: Double?
        get() = null

    override val unappliedFundsBalance: String?
        get() = null

    override val isPending: Boolean
        get() = false

    override val isCreditTransaction: Boolean
        get() = false

    override val depositSlipIdentifier: String?
        get() = null

    override val checkImageIdentifier: String?
        get() = null

    override val checkNumber: String?
        get() = null

    override val description: String?
        get() = null

    override val memo: String?
        get() = null

    override val transactionType: String
        get() = ""

    override val displayDescription: String?
        get() = null
}
