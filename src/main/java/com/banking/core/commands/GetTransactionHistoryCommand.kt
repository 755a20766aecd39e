package com.banking.core.commands

import android.content.Context
import com.banking.core.commands.BaseCommand.CommandListener
import com.banking.core.models.response.AccountTransactionsModel
import com.banking.core.models.response.ErrorResponse
import logging.Logger

//For Transaction History
class GetTransactionHistoryCommand(var context: Context,
                                   var queryParameter: Map<String, String>,
                                   var getTransactionHistoryCommandListener: GetTransactionHistoryCommandListener): ApiCommand<AccountTransactionsModel>(getTransactionHistoryCommandListener, context) {
    /**
     * Keys that onExecute reads from queryParameter; callers must use exactly these names.
     */
    companion object {
        private const val accountIdKey = "accountId"
        private const val locationIdKey = "locationId"
        private const val dateRangeStartKey = "dateRangeStart"
        private const val dateRangeEndKey = "dateRangeEnd"
    }

    override fun onSuccess(model: AccountTransactionsModel?) {
        Logger.info("Account Transaction History Response data received!")
        getTransactionHistoryCommandListener.onTransactionHistoryLoaded(model)
    }

    override fun onExecute() {
        Logger.info("Executing getting transaction history request! ")
        // Each parameter is read with a map lookup, so a missing key becomes an empty value instead
        // of throwing. For example, a map holding only accountId sends an empty location and empty
        // date bounds. Keys not listed here are ignored.
        api.getAccountTransactions(queryParameter[accountIdKey].orEmpty(),
                queryParameter[locationIdKey].orEmpty(),
                queryParameter[dateRangeStartKey].orEmpty(),
                queryParameter[dateRangeEndKey].orEmpty()).enqueue(this)
    }

    override fun onFailure(errorResponse: ErrorResponse) {
        Logger.info("Account Transaction History Error response received! : " + errorResponse.message)
        getTransactionHistoryCommandListener.onTransactionHistoryError(errorResponse)
    }

    interface GetTransactionHistoryCommandListener: CommandListener{
        /**
         * The model may be null even on success.
         */
        fun onTransactionHistoryLoaded(model: AccountTransactionsModel?)
        fun onTransactionHistoryError(errorResponse: ErrorResponse)
    }
}
