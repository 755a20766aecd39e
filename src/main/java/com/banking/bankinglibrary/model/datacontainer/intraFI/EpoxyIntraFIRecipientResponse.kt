package com.banking.bankinglibrary.model.datacontainer.intraFI

import android.text.TextUtils
import com.banking.core.models.response.RecipientModel
import java.util.Locale
import logging.Logger

/**
 * EpoxyIntraFIRecipientResponse class contains the Recipient response parsed from server response
 */
class EpoxyIntraFIRecipientResponse(
        val accountId: String,
        private val recipientAccountType: String?,
        val customerId: String?,
        val fiCustomerId: String,
        val fiId: String,
        private val recipientId: String,
        private val recipientNickName: String,
        val passCode: String
) : IntraFIRecipientBaseDataContainer(), Comparable<Any> {

    /**
     * Copies each field of the model in constructor order; a model with null in a non-null field
     * fails here.
     */
    constructor(recipientModel: RecipientModel) : this(
        recipientModel.accountId,
        recipientModel.accountType,
        recipientModel.customerId,
        recipientModel.fiCustomerId,
        recipientModel.fiId,
        recipientModel.id,
        recipientModel.nickName,
        recipientModel.passCode)

    override fun getId(): String = recipientId

    override fun getNickName(): String = recipientNickName

    override fun getAccountType(): String? = recipientAccountType

    /**
     * Get the intra Recipient name.
     *
     * @return Final string for the intra Recipient name.
     */
    override fun getIntraFIRecipientName(): String? {
        // An empty nickname falls back to the masked account number.
        if (recipientNickName.isEmpty()) {
            Logger.appLogger.log("IntraFI IntraFIRecipient nickname is empty so use displayAccountNumber")
            return getDisplayAccountNumber()
        }
        return recipientNickName
    }

    /**
     * Parse the last four digits of the account number.
     *
     * @return The last four digits of the account number with an asterisk prefix.
     */
    override fun getDisplayAccountNumber(): String? {
        // Returns null for an empty account id, so intraFIRecipientName can also be null when the
        // nickname is empty.
        if (TextUtils.isEmpty(accountId)) return null
        var strippedAccountNumber = accountId
        val accountNumberLength = strippedAccountNumber.length
        // Only the last four characters are kept; "123456789" shows as "*6789", while an id of
        // four or fewer characters is kept whole, so "12" shows as "*12".
        if (4 < accountNumberLength) {
            strippedAccountNumber = strippedAccountNumber.substring(accountNumberLength - 4)
        }
        return "*" + strippedAccountNumber
    }

    /**
     * Orders by nickname ignoring case, using the root locale so the order does not change with
     * the device language.
     */
    override fun compareTo(other: Any): Int {
        val thisNickName = recipientNickName.lowercase(Locale.ROOT)
        // Any argument that is not an EpoxyIntraFIRecipientResponse throws ClassCastException.
        val otherNickName = (other as EpoxyIntraFIRecipientResponse).getNickName().lowercase(Locale.ROOT)
        return thisNickName.compareTo(otherNickName)
    }
}
