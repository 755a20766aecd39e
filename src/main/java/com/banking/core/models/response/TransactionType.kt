package com.banking.core.models.response

/**
 * Kind of an account transaction as the server sends it; value is the raw server text.
 */
enum class TransactionType(val value: String) {
    DEBIT("DEBIT"),
    CREDIT("CREDIT"),
    DEPOSIT("DEPOSIT"),
    WITHDRAWAL("WITHDRAWAL"),
    TRANSFER("TRANSFER"),
    CHECK("CHECK"),
    FEE("FEE"),
    INTEREST("INTEREST"),
    PAYMENT("PAYMENT")
}
