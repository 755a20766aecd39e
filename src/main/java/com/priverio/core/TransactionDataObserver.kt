package com.priverio.core

import com.priverio.core.analytic.Transaction

/**
 * Monitors a [Transaction] emitted by Sensibill controllers.
 */
fun interface TransactionDataObserver{
    /**
     * Receives a transaction emitted by the library.
     */
    fun notify(transaction: Transaction);

    /**
     * Lets callers pass a plain Kotlin lambda where a TransactionDataObserver is expected.
     */
    companion object {
        /**
         * Wraps [lambda] in a [TransactionDataObserver].
         */
        fun fromLambda(lambda: (Transaction) -> Unit): TransactionDataObserver =
            TransactionDataObserver { transaction -> lambda(transaction) }
    }
}
