package com.banking.bankinglibrary.model.datacontainer.history

import com.banking.bankinglibrary.model.datacontainer.epoxy.HistoryItem
import java.util.Date

/**
 * A header row in the history list that carries only a header string; every transaction field is
 * answered with an empty string, null or false.
 */
class HistoryRowHeader : HistoryItem() {
    fun getHeader(): String? {
        return header
    }

    fun setHeader(header: String?) {
        this.header = header
    }

    private var header: String? = null

    /**
     * Account id, transaction date and transaction type return an empty string instead of null, so
     * callers see a non-null value for these on a header row.
     */
    override fun getAccountId(): String? {
        return ""
    }

    override fun getAmount(): Double? {
        return null
    }

    override fun getTransactionDate(): String? {
        return ""
    }

    override fun getParsedTransactionDate(): Date? {
        return null
    }

    override fun getAmountToPrincipal(): String? {
        return null
    }

    override fun getAmountToInterest(): String? {
        return null
    }

    override fun getLedgerBalance(): Double? {
        return null
    }

    override fun getUnappliedFundsBalance(): String? {
        return null
    }

    /**
     * Header rows are never reported as pending or as credit transactions.
     */
    override fun isPending(): Boolean {
        return false
    }

    override fun isCreditTransaction(): Boolean {
        return false
    }

    override fun getDepositSlipIdentifier(): String? {
        return null
    }

    override fun getCheckImageIdentifier(): String? {
        return null
    }

    override fun getCheckNumber(): String? {
        return null
    }

    override fun getDescription(): String? {
        return null
    }

    override fun getMemo(): String? {
        return null
    }

    override fun getTransactionType(): String? {
        return ""
    }

    override fun getDisplayDescription(): String? {
        return null
    }
}
