/*
 * Builds the scheduled-transfer request body in steps: the Builder's constructor takes the eight
 * required values, chained setters fill the eight optional ones, and build() passes all sixteen to
 * the private constructor. Because that constructor is private, code outside the class must go
 * through the Builder.
 */
package com.banking.core.models.request

/**
 * Amount is a Double here, unlike the String amount in PutScheduleTransferRequestBody, and the
 * optional fields are nullable.
 */
class ScheduleTransferRequestBody private constructor(
    val pageId:String,
    val from: String,
    val to: String,
    val recipientId: String?,
    val amount: Double,
    val memo: String?,
    val frequency: String,
    val startDate: String,
    val endDate: String?,
    val lifeType: String,
    val paymentOption: String,
    val subscriptionId: String?,
    val numberOfExecutions: String?,
    val dayOfWeek: String?,
    val firstDay: String?,
    val secondDay: String?
) {
    class Builder(
        private var pageId:String,
        private var from: String,
        private var to: String,
        private var amount: Double,
        private var frequency: String,
        private var startDate: String,
        private var lifeType: String,
        private var paymentOption: String,
    ) {
        /**
         * The optional fields start as null, so any setter that is not called leaves its field
         * null in the built body.
         */
        private var recipientId: String? = null
        private var memo: String? = null
        private var subscriptionId: String? = null
        private var endDate: String? = null
        private var numberOfExecutions: String? = null
        private var dayOfWeek: String? = null
        private var firstDay: String? = null
        private var secondDay: String? = null

        /**
         * Each setter uses apply to return this Builder, so calls chain, e.g.
         * Builder(...).memo(m).endDate(d).build(). Calling a setter twice keeps the last value,
         * and passing null clears it.
         */
        fun recipientId(recipientIdVal: String?) = apply {
            this.recipientId = recipientIdVal
        }

        fun memo(memoVal: String?) = apply {
            this.memo = memoVal
        }

        fun subscriptionId(subscriptionIdVal: String?) = apply {
            this.subscriptionId = subscriptionIdVal
        }

        fun endDate(endDateVal: String?) = apply {
            this.endDate = endDateVal
        }

        fun numberOfExecutions(numberOfExecutionsVal: String?) = apply {
            this.numberOfExecutions = numberOfExecutionsVal
        }

        fun dayOfWeek(dayOfWeekVal: String?) = apply {
            this.dayOfWeek = dayOfWeekVal
        }

        fun firstDay(firstDayVal: String?) = apply {
            this.firstDay = firstDayVal
        }

        fun secondDay(secondDayVal: String?) = apply {
            this.secondDay = secondDayVal
        }


        /**
         * The result keeps the values current at this call, so later setter calls do not change
         * it, and the Builder can be reused to build another body.
         */
        fun build() = ScheduleTransferRequestBody(
            pageId = pageId,
            from = from,
            to = to,
            amount = amount,
            frequency = frequency,
            startDate = startDate,
            lifeType = lifeType,
            paymentOption = paymentOption,
            recipientId = recipientId,
            memo = memo,
            subscriptionId = subscriptionId,
            endDate = endDate,
            numberOfExecutions = numberOfExecutions,
            dayOfWeek = dayOfWeek,
            firstDay = firstDay,
            secondDay = secondDay,
        )
    }
}
