/*
 * Holds one account's transaction history response and serves it as a HistoryItem.DataSource. Only
 * the account id, the account transactions list and the sort order reach that interface; the
 * range, the count and the replaceable check transactions list are reached only through this
 * class.
 */
package com.banking.bankinglibrary.model.datacontainer.epoxy

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer

class EpoxyTransactionHistoryResponse internal constructor(val acctId: String, val range: Range?, val accountTransactionsList: List<EpoxyHistoryItem>,
                                                           var checkTransactionsList: List<EpoxyHistoryItem>, val transactionsCount: Int?, val sortOrder: String) : BaseDataContainer(), HistoryItem.DataSource {

    data class Range(val endDate: String?, val startDate: String?)

    override val accountId: String get() = acctId

    override val transactions: List<HistoryItem> get() =  accountTransactionsList

    override val sortingOrder: String  get() = sortOrder

}
