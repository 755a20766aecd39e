package com.banking.bankinglibrary.utils

/**
 * Thrown when the approval decline service refuses the action.
 */
class TransactionApprovalDeclineException(val errorType: TransactionApprovalDeclineErrorType) :
    Exception("Approval decline failed: " + (errorType.code ?: errorType.name))
