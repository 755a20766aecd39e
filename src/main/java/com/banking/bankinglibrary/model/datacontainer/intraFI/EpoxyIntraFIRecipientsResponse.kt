/*
 * Keeps recipients in a mutable set built from the initial list, so equal entries collapse into
 * one. Adding and clearing act on the set directly, removal matches by id, and reading returns a
 * newly sorted list.
 */
package com.banking.bankinglibrary.model.datacontainer.intraFI

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer

class EpoxyIntraFIRecipientsResponse(initialRecipientsList: List<EpoxyIntraFIRecipientResponse>) : BaseDataContainer() {
    private var recipients: MutableSet<EpoxyIntraFIRecipientResponse> = initialRecipientsList.toMutableSet()

    fun addRecipient(newRecipient: EpoxyIntraFIRecipientResponse): Boolean {
        return recipients.add(newRecipient)
    }


    /**
     * sorted() builds a new list on each access and orders it with
     * EpoxyIntraFIRecipientResponse.compareTo, which compares lowercased nicknames.
     */
    val sortedRecipientsList: List<EpoxyIntraFIRecipientResponse> get() {
        return recipients.sorted()
    }

    fun removeRecipient(victim: EpoxyIntraFIRecipientResponse): Boolean {
        // Removes every entry whose id equals the given recipient's id, so a different instance
        // with the same id still removes the stored entry; returns true if anything was removed.
        return recipients.removeIf{ it.id == victim.id }
    }

    fun clearRecipients() {
        recipients.clear()
    }
}
