package com.banking.bankinglibrary.model.datacontainer.epoxy

import com.banking.bankinglibrary.utils.Utils
import java.util.Comparator
import java.util.Date

abstract class HistoryItem {

    /**
     * The amount as a string, with its sign reversed for non-credit transactions.
     * @return the signed amount, or an empty string when there is no amount.
     */
    val signedAmount: String
        get() {
            // A null amount gives an empty string rather than "0.0" or "null".
            val amount: Any = amount ?: return ""
            // Debits are negated before formatting, e.g. a non-credit 25.5 becomes "-25.5" while a
            // credit 25.5 stays "25.5".
            val newAmount = if (isCreditTransaction) amount else -1 * amount as Double
            return newAmount.toString()
        }

    /**
     * @return a boolean indicating if this transaction has a check number and a check image identifier,
     * is not a pending transaction and has a valid transaction date.
     */
    fun hasCheckImage(): Boolean =
        !Utils.isBlankString(checkNumber) && !isPending && !Utils.isBlankString(checkImageIdentifier) && !Utils.isInvalidDate(parsedTransactionDate)

    /**
     * @return a boolean indicating if this transaction has a deposit slip image identifier
     * and a valid transaction date.
     */
    fun hasDepositSlipImage(): Boolean =
        !Utils.isBlankString(depositSlipIdentifier) && !Utils.isInvalidDate(parsedTransactionDate)

    abstract val accountId: String?

    abstract val amount: Double?

    abstract val amountToPrincipal: String?

    abstract val amountToInterest: String?

    abstract val unappliedFundsBalance: String?

    abstract val checkImageIdentifier: String?

    abstract val checkNumber: String?

    abstract val description: String?

    abstract val displayDescription: String?

    abstract val transactionType: String

    /**
     * Expected in MM/dd/yyyy form where implementations parse it into parsedTransactionDate.
     */
    abstract val transactionDate: String

    abstract val isCreditTransaction: Boolean

    abstract val isPending: Boolean

    /**
     * A blank or null identifier makes hasDepositSlipImage false even when the date is valid.
     */
    abstract val depositSlipIdentifier: String?

    abstract val memo: String?

    abstract val ledgerBalance: Double?

    abstract val parsedTransactionDate: Date?


    interface DataSource {

        val accountId: String

        val transactions: List<HistoryItem>

        val sortingOrder: String
    }

    /**
     * Class responsible for comparing two [HistoryItem] objects. Pending items are always sorted
     * before non-pending ones, and two pending items compare as equal. If neither item is pending,
     * a value based on the transaction date and the sort order is returned.
     */
    class TransactionComparator(val sortOrder: Int) : Comparator<HistoryItem> {

        /**
         * Compares two history items by pending status and transaction date.
         *
         * @param item1 the first item to be compared
         * @param item2 the item to compare the first item to
         *
         * @return 0 if both items are pending, -1 if only the first is pending, 1 if only the second
         * is pending, otherwise the result of comparing their transaction dates in the sort order
         */
        override fun compare(item1: HistoryItem, item2: HistoryItem): Int {
            // Sort pending items first no matter what
            if (item2.isPending && !item1.isPending) {
                // Positive result places item2 ahead, keeping pending entries at the top in either
                // sort order.
                return 1
            } else if (item1.isPending && !item2.isPending) {
                // Negative result keeps the pending item1 ahead of the settled item2.
                return -1
            } else if (item2.isPending && item1.isPending) {
                // Pending items tie with each other, so their relative order comes from the sort's
                // stability rather than their dates.
                return 0
            }
            // If we made it here both items are non-pending, so now we check the date.
            return Utils.compareDates(item1.parsedTransactionDate,
                    item2.parsedTransactionDate, sortOrder)
        }
    }
}
