/*
 * Immutable transaction record that fulfils the HistoryItem contract by returning its constructor
 * values through overriding getters, turning the three breakdown amounts into strings and the
 * transaction type into its value. The date string is parsed once per instance, on first access,
 * through a shared US-locale formatter; a parse failure is logged and yields null. Equality and
 * hashing use the same twelve fields, leaving out image identifiers, ledger balance, merchant
 * image, clean description and category.
 */
package com.banking.bankinglibrary.model.datacontainer.epoxy

import com.banking.core.models.response.TransactionType
import logging.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The constructor is internal, so only this module builds instances; the amount breakdown fields
 * and transaction type have no defaults and must always be passed.
 */
class EpoxyHistoryItem internal constructor(private val _acctId: String = "", private val _amount: Double?, val amountToPrincipalAmount: Double?, val amountToInterestAmount: Double?, val unappliedFundsBalanceAmount: Double?, private val _checkImageIdentifier: String? = "",
                                            private val _checkNumber: String? = "", private val _creditTransaction: Boolean = false, private val _depositSlipIdentifier: String? = "", private val _description: String? = "", private val _displayDescription: String? = "", private val _pending: Boolean = false, private val _transactionDate: String = "",
                                            private val _transactionType: TransactionType, private val _ledgerBalance: Double? = 0.0, private val _merchantImageRef: String? = null, private val _cleanDescription: String? = null,
                                            private val _categoryName: String? = null) : HistoryItem() {

    public override val accountId: String get() = _acctId
    public override val amount: Double?  get() = _amount
    /**
     * Null stays null; otherwise Double.toString is used, so 12.5 becomes "12.5".
     */
    override val amountToPrincipal: String? get() = amountToPrincipalAmount?.toString()
    override val amountToInterest: String? get() = amountToInterestAmount?.toString()
    override val unappliedFundsBalance: String? get() = unappliedFundsBalanceAmount?.toString()
    override val checkImageIdentifier: String? get() = _checkImageIdentifier
    override val checkNumber: String? get() = _checkNumber
    public override val description: String? get() = _description
    public override val displayDescription: String? get() = _displayDescription
    public override val transactionType: String get() = _transactionType.value
    override val transactionDate: String get() = _transactionDate
    override val isCreditTransaction: Boolean get() = _creditTransaction
    override val isPending: Boolean get() = _pending
    public override val depositSlipIdentifier: String? get() = _depositSlipIdentifier
    /**
     * Memo is always null for this type, whatever data was supplied.
     */
    public override val memo: String? get() = null
    public override val ledgerBalance: Double? get() = _ledgerBalance
    /**
     * These three values are not part of HistoryItem, so callers holding the base type cannot
     * reach them.
     */
    public val merchantImageRef: String? get() = _merchantImageRef
    public val cleanDescription: String? get() = _cleanDescription
    public val categoryName: String? get()  = _categoryName

    /**
     * The lazy result is cached, including a null from a failed parse, so a bad date is logged
     * only once per instance.
     */
    public override val parsedTransactionDate: Date? by lazy {
        try {
            // The lock is needed because every instance shares one SimpleDateFormat; for example,
            // "03/15/2024" yields 15 March 2024.
            synchronized(dateFormat) { dateFormat.parse(transactionDate) }
        } catch (ex: Exception) {
            Logger.log(ex, "Exception parsing transaction date <<%s>>", transactionDate)
            null
        }
    }

    companion object {
        /**
         * Shared by every instance and read from the lazy getter; SimpleDateFormat keeps mutable
         * parse state, so each use synchronizes on this instance. Example:
         * "03/15/2024" parses to 15 March 2024 regardless of device locale.
         */
        val dateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes makes any non-EpoxyHistoryItem, including null, unequal.
        if (javaClass != other?.javaClass) return false

        other as EpoxyHistoryItem

        if (_acctId != other._acctId) return false
        if (_amount != other._amount) return false
        if (amountToPrincipalAmount != other.amountToPrincipalAmount) return false
        if (amountToInterestAmount != other.amountToInterestAmount) return false
        if (unappliedFundsBalanceAmount != other.unappliedFundsBalanceAmount) return false
        if (_creditTransaction != other._creditTransaction) return false
        if (_description != other._description) return false
        if (_displayDescription != other._displayDescription) return false
        if (_pending != other._pending) return false
        if (_checkNumber != other._checkNumber) return false
        if (_transactionDate != other._transactionDate) return false
        if (_transactionType != other._transactionType) return false

        return true
    }

    /**
     * This uses exactly the fields compared in equals, so equal items hash alike; a null nullable
     * field contributes 0.
     */
    override fun hashCode(): Int {
        var result = _acctId.hashCode()
        result = 31 * result + _amount.hashCode()
        result = 31 * result + _creditTransaction.hashCode()
        result = 31 * result + _description.hashCode()
        result = 31 * result + _displayDescription.hashCode()
        result = 31 * result + _pending.hashCode()
        result = 31 * result + _checkNumber.hashCode()
        result = 31 * result + _transactionDate.hashCode()
        result = 31 * result + amountToPrincipalAmount.hashCode()
        result = 31 * result + amountToInterestAmount.hashCode()
        result = 31 * result + unappliedFundsBalanceAmount.hashCode()
        result = 31 * result + _transactionType.hashCode()
        return result
    }
}
