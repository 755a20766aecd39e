/*
 * Represents a header row in a list of scheduled transfers. Its type reports the HEADER ordinal,
 * and every transfer field returns an empty or default value.
 */
package com.banking.bankinglibrary.model.datacontainer

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition
import com.banking.bankinglibrary.utils.TransferUtils
import alerts.ScheduleTransferItem

class ScheduleTransferHeader : ScheduleTransferItem() {

    /**
     * Uses the ordinal of the HEADER constant, so reordering ScheduleTransferType changes this
     * value.
     */
    override val type: Int
        get() = TransferUtils.ScheduleTransferType.HEADER.ordinal

    // items that aren't used in a header
    override val amount get() = ""

    /**
     * Creates a new SRTConfigurationData on every read.
     */
    override val configData get() = SRTConfigurationData()

    override val frequency get() = SubscriptionFrequencyCondition.RepeatFrequency.ONETIME

    override val frequencyText get() = ""

    override val fromAccount get() = ""

    override val fromAccountId get() = ""

    override val id get() = ""

    override val memoText get() = ""

    override val recipientId get() = ""

    override val toAccount get() = ""

    override val toAccountId get() = ""

    override val transferDate get() = ""

    override val isMarkedForRemoval get() = false

    override val isShowingRemove get() = false

    /**
     * Ignores the request, so isShowingRemove stays false.
     */
    override fun setShowRemove(showRemove: Boolean) {}
}
