/*
 * Builds a HostPromotions from the response model's promotion list, turning each entry into a
 * HostPromotion. Text fields are copied with null turned into an empty string. The three date
 * fields go through getFormattedDate. build reaches the private helpers through mapHostPromotion.
 */
package com.banking.bankinglibrary.model.datacontainer.common

import com.banking.bankinglibrary.model.datacontainer.account.HostPromotion
import com.banking.bankinglibrary.model.datacontainer.account.HostPromotions
import com.banking.core.models.response.AccountsResponseModel
import com.google.android.gms.common.util.CollectionUtils
import app.support.DateTimeUtils
import text.LabelResolver
import java.util.Objects

class EpoxyToCBSHostPromotionsMapper private constructor() : HostPromotions() {

    class Builder constructor(
        private val hostPromotionModelList: List<AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.HostPromotion>? = null
    ) {

        // MM/dd/yyyy dates are converted to yyyy-MM-dd-hh:mm; values already in that pattern pass through.
        private fun getFormattedDate(input: String?): String {
            val value = toString(input)
            if (LabelResolver.hasText(value)) {
                val date = DateTimeUtils.parseDate(value, "MM/dd/yyyy")
                if (Objects.nonNull(date)) {
                    return DateTimeUtils.dateDisplayFormat(date, "yyyy-MM-dd-hh:mm")
                }
                // Reached only when the MM/dd/yyyy parse yields null; a value matching neither
                // pattern, or failing the text check, ends as an empty string.
                if (Objects.nonNull(DateTimeUtils.parseDate(value, "yyyy-MM-dd-hh:mm"))) {
                    return value
                }
            }
            return ""
        }

        private fun mapHostPromotion(epoxyHostPromotion: List<AccountsResponseModel.AccountFeatureCardModel.AccountDetailsModel.HostPromotion>?): List<HostPromotion> {
            val mappedHostPromotions = mutableListOf<HostPromotion>()
            // Null or empty input returns a new empty list rather than null.
            if (CollectionUtils.isEmpty(epoxyHostPromotion)) {
                return mappedHostPromotions
            }

            epoxyHostPromotion?.forEach { epoxyHostPromotion ->
                HostPromotion().apply {
                    sequenceNumber = toString(epoxyHostPromotion.sequenceNumber)
                    name = toString(epoxyHostPromotion.name)
                    balance = toString(epoxyHostPromotion.balance)
                    rate = toString(epoxyHostPromotion.rate)
                    type = toString(epoxyHostPromotion.type)
                    effectiveDate = getFormattedDate(epoxyHostPromotion.effectiveDate)
                    expiredDate = getFormattedDate(epoxyHostPromotion.expiredDate)
                    terminationDate = getFormattedDate(epoxyHostPromotion.terminationDate)
                }.let { hostPromotionToBeAdded ->
                    mappedHostPromotions.add(hostPromotionToBeAdded)
                }
            }
            return mappedHostPromotions
        }

        /**
         * This overload of toString takes a String? and is used throughout the builder to map null
         * to an empty string; other values are returned unchanged.
         */
        private fun toString(value: String?): String {
            return value ?: ""
        }

        fun build(): EpoxyToCBSHostPromotionsMapper {
            return EpoxyToCBSHostPromotionsMapper().apply {
                // A null list sets hostPromotions to null, while an empty list sets it to an empty
                // mutable list.
                this.hostPromotions = hostPromotionModelList?.let { mapHostPromotion(it).toMutableList() }

            }
        }
    }
}
