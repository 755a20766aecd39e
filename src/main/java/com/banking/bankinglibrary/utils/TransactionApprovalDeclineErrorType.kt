package com.banking.bankinglibrary.utils

/**
 * The error codes that the approval decline service returns, UNKNOWN for any other.
 */
enum class TransactionApprovalDeclineErrorType(val code: String?) {
    PAYMENTS_APP003("PAYMENTS-APP003"),
    PAST_DUE("PAYMENTS-APP007"),
    INVALID_DELIVERY_DATE("PAYMENTS-APP008"),
    UNKNOWN(null);

    companion object {
        @JvmStatic
        fun fromCode(code: String?): TransactionApprovalDeclineErrorType =
            values().firstOrNull { it.code != null && it.code.equals(code, ignoreCase = true) } ?: UNKNOWN
    }
}
