/*
 * Wraps a list of entitlements and finds the product user guids entitled to a given activity.
 */
package com.banking.bankinglibrary.model.datacontainer.tinaccounts

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer

class TINAccountEntitlementsDataContainer (val entitlements: List<TINAccountEntitlement>) : BaseDataContainer() {
    companion object {
        @JvmStatic
        fun getGuidsEntitledForActivity(
            entlmts: List<TINAccountEntitlement>?,
            activityDescription: String
        ): Set<String> {
            // A set drops duplicate guids, and a null list returns an empty set.
            val guids = HashSet<String>()
            entlmts?.forEach { entlmt ->
                if (activityDescription == entlmt.rsrcDescription) {
                    // Entries without a guid are skipped.
                    entlmt.prodUserGuid?.let { guids.add(it) }
                }
            }
            return guids
        }
    }
}
