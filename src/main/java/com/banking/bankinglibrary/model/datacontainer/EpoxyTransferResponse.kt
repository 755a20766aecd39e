/*
 * Describes the result of a transfer between two accounts as an immutable data class. Its primary
 * constructor is private, so outside code creates instances through the nested Builder. The
 * Builder requires both account ids up front and treats every other field as optional. build()
 * copies the Builder's current values into a new instance, so one Builder can produce several
 * responses.
 */
package com.banking.bankinglibrary.model.datacontainer

/**
 * Represents transfer response for epoxy
 */
data class EpoxyTransferResponse private constructor(
    val fromAccountAvailableBalance: String?,
    val fromAccountBalance: String?,
    val fromAccountId: String,
    val regE: String?,
    val toAccountAvailableBalance: String?,
    val toAccountBalance: Double?,
    val toAccountId: String,
    val toAcctPayOffAmount: String?,
    val transferFee: Double?,
    val transferStatus: String?
) : BaseDataContainer() {

    @Suppress("UNUSED")
    class Builder(
        fromAccountId: String,
        toAccountId: String
    ) {
        private var fromAccountAvailableBalance: String? = null
        private var fromAccountBalance: String? = null
        private var fromAccountId: String
        private var regE: String? = null
        private var toAccountAvailableBalance: String? = null
        private var toAccountBalance: Double?
        private var toAccountId: String
        private var toAcctPayOffAmount: String? = null
        private var transferFee: Double?
        private var transferStatus: String? = null

        /**
         * toAccountBalance and transferFee start at -1.0, not null. A response built without
         * setting them carries -1.0, while passing null to their setters stores null.
         */
        init {
            this.fromAccountId = fromAccountId
            this.toAccountId = toAccountId
            toAccountBalance = -1.0
            transferFee = -1.0
        }

        /**
         * Arguments follow the constructor's parameter order. Several neighbouring parameters
         * share the type String?, so swapping two of them would still compile but would put values
         * in the wrong fields.
         */
        fun build(): EpoxyTransferResponse {
            return EpoxyTransferResponse(
                fromAccountAvailableBalance,
                fromAccountBalance,
                fromAccountId,
                regE,
                toAccountAvailableBalance,
                toAccountBalance,
                toAccountId,
                toAcctPayOffAmount,
                transferFee,
                transferStatus
            )
        }

        /**
         * Each setter stores its value and returns this same Builder so calls can be chained.
         * Calling a setter twice keeps the last value.
         */
        fun fromAccountAvailableBalance(fromAccountAvailableBalance: String?): Builder {
            this.fromAccountAvailableBalance = fromAccountAvailableBalance
            return this
        }

        fun fromAccountBalance(fromAccountBalance: String?): Builder {
            this.fromAccountBalance = fromAccountBalance
            return this
        }

        fun regE(regE: String?): Builder {
            this.regE = regE
            return this
        }

        fun toAccountAvailableBalance(toAccountAvailableBalance: String?): Builder {
            this.toAccountAvailableBalance = toAccountAvailableBalance
            return this
        }

        fun toAccountBalance(toAccountBalance: Double?): Builder {
            this.toAccountBalance = toAccountBalance
            return this
        }

        fun toAcctPayOffAmount(toAcctPayOffAmount: String?): Builder {
            this.toAcctPayOffAmount = toAcctPayOffAmount
            return this
        }

        fun transferFee(transferFee: Double?): Builder {
            this.transferFee = transferFee
            return this
        }

        fun transferStatus(transferStatus: String?): Builder {
            this.transferStatus = transferStatus
            return this
        }
    }
}
