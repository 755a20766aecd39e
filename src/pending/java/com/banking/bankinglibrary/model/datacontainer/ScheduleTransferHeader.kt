package com.banking.bankinglibrary.model.datacontainer

import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionFrequencyCondition
import com.banking.bankinglibrary.utils.TransferUtils
import alerts.ScheduleTransferItem

/**
 * List item that draws the section header in the scheduled transfer list; only getType carries
 * meaning.
 */
class ScheduleTransferHeader : ScheduleTransferItem() {

    /**
     * The ordinal of HEADER picks the header view type, so reordering ScheduleTransferType changes
     * this value.
     */
    override fun getType(): Int {
        return TransferUtils.ScheduleTransferType.HEADER.ordinal
    }

    // items that aren't used in a header
    override fun getAmount() = ""

    /**
     * A fresh default config each call, since headers carry no transfer data.
     */
    override fun getConfigData() = SRTConfigurationData()

    /**
     * ONETIME is a filler value for headers, not a real frequency.
     */
    override fun getFrequency() = SubscriptionFrequencyCondition.RepeatFrequency.ONETIME

    override fun getFrequencyText() = ""

    override fun getFromAccount() = ""

    override fun getFromAccountId() = ""

    override fun getId() = ""

    override fun getMemoText() = ""

    override fun getRecipientId() = ""

    override fun getToAccount() = ""

    override fun getToAccountId() = ""

    override fun getTransferDate() = ""

    override fun isMarkedForRemoval() = false

    override fun isShowingRemove() = false

    /**
     * Ignored on purpose, so a header never shows a remove control.
     */
    override fun setShowRemove(showRemove: Boolean) {}
}
