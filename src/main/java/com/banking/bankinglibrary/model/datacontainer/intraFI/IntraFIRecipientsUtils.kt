/*
 * Gives one access point to the intra-FI transfer recipients kept in AppSession.
 * Utils.isEpoxyCBSApisEnabled() chooses between two storage paths: EpoxyIntraFIRecipientsResponse
 * holding EpoxyIntraFIRecipientResponse objects, or IntraFIRecipientsDataContainer holding
 * IntraFIRecipientDataContainer objects. Each container is looked up in the session under its
 * class name, and a missing container gives null, an empty list or false rather than an error.
 * Finding, adding and listing all read through getIntraFIRecipientsList, and the transfer settings
 * come from FeatureConfigLookup.
 */
package com.banking.bankinglibrary.model.datacontainer.intraFI

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.model.JSON.userConfiguration.TransferConfiguration
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.utils.Utils
import com.banking.core.models.response.RecipientModel
import app.bridge.FeatureConfigLookup
import app.data.AppSession
import app.transfer.ui.IntraFIRecipientItem
import app.transfer.ui.RecipientPlaceholderItem
import app.transfer.ui.TransferListItem
import logging.Logger

object IntraFIRecipientsUtils {
    /**
     * Both fields are assigned and then read only in getIntraFIRecipientsList, and each call
     * overwrites the list for the active path.
     */
    private lateinit var intraFIRecipientDataContainerList: List<IntraFIRecipientDataContainer>
    private lateinit var epoxyIntraFIRecipientResponseList: List<EpoxyIntraFIRecipientResponse>
    /**
     * Takes the pending single recipient out of AppSession by returning it and removing it in the
     * same step, so a second call returns null until another one is stored.
     */
    fun getCBSNewIntraFIRecipient(): BaseDataContainer? {
        Logger.appLogger.log("IntraFI getting New IntraFIRecipient")
        val appSession = AppSession.getInstance()
        var realIntraFIRecipient: IntraFIRecipientDataContainer? = null
        if (appSession.hasDataContainer(IntraFIRecipientDataContainer::class.java.name)) {
            realIntraFIRecipient = appSession.getDataContainer(IntraFIRecipientDataContainer::class.java.name) as IntraFIRecipientDataContainer
            appSession.removeDataContainer(IntraFIRecipientDataContainer::class.java.name)
        } else {
            Logger.appLogger.log("IntraFI IntraFIRecipient Container is NOT initialized")
        }
        return realIntraFIRecipient
    }
    /**
     * Uses the same take-once behaviour as getCBSNewIntraFIRecipient, but for an
     * EpoxyIntraFIRecipientResponse stored under that class's name.
     */
    fun getEpoxyNewIntraFIRecipient(): BaseDataContainer? {
        Logger.appLogger.log("IntraFI getting New IntraFIRecipient")
        val appSession = AppSession.getInstance()
        var epoxyIntraFIRecipient: EpoxyIntraFIRecipientResponse? = null
        if (appSession.hasDataContainer(EpoxyIntraFIRecipientResponse::class.java.name)) {
            epoxyIntraFIRecipient = appSession.getDataContainer(EpoxyIntraFIRecipientResponse::class.java.name) as EpoxyIntraFIRecipientResponse
            appSession.removeDataContainer(EpoxyIntraFIRecipientResponse::class.java.name)
        } else {
            Logger.appLogger.log("Epoxy IntraFI IntraFIRecipient Container is NOT initialized")
        }
        return epoxyIntraFIRecipient
    }
    /**
     * The runtime type of the result depends on the flag: an EpoxyIntraFIRecipientResponse when it
     * is on, and an IntraFIRecipientDataContainer otherwise.
     */
    fun getNewIntraFIRecipient(): BaseDataContainer? {
        return if (Utils.isEpoxyCBSApisEnabled()) {
            getEpoxyNewIntraFIRecipient()
        } else {
            getCBSNewIntraFIRecipient()
        }
    }

    /**
     * This method gets IntraFIRecipientsDataContainer which has all intraFIRecipients.
     *
     * @return IntraFIRecipientsDataContainer, or null when it is not initialized
     */
    private fun getIntraFIRecipientsDataContainer(): IntraFIRecipientsDataContainer? {
        // Unlike the single-recipient getters, this lookup leaves the container in AppSession
        // instead of removing it.
        val appSession = AppSession.getInstance()
        var intraFIRecipientsDataContainer: IntraFIRecipientsDataContainer? = null
        if (appSession.hasDataContainer(IntraFIRecipientsDataContainer::class.java.name)) {
            intraFIRecipientsDataContainer = appSession.getDataContainer(IntraFIRecipientsDataContainer::class.java.name) as IntraFIRecipientsDataContainer
            Logger.appLogger.log("IntraFI Initialization IntraFIRecipientsDataContainerList size: %d", intraFIRecipientsDataContainer.size())
        } else {
            Logger.appLogger.log("IntraFI IntraFIRecipient DataContainer is NOT initialized")
        }
        return intraFIRecipientsDataContainer
    }

    private fun getEpoxyIntraFIRecipientsResponse(): EpoxyIntraFIRecipientsResponse? {
        val appSession = AppSession.getInstance()
        var epoxyIntraFIRecipientsResponse: EpoxyIntraFIRecipientsResponse? = null
        if (appSession.hasDataContainer(EpoxyIntraFIRecipientsResponse::class.java.name)) {
            epoxyIntraFIRecipientsResponse = appSession.getDataContainer(EpoxyIntraFIRecipientsResponse::class.java.name) as EpoxyIntraFIRecipientsResponse
            // Reading sortedRecipientsList for this log line builds a sorted copy of the set each
            // time the method runs.
            Logger.appLogger.log("IntraFI Initialization epoxyIntraFIRecipientResponseList size: %d", epoxyIntraFIRecipientsResponse.sortedRecipientsList.size)
        } else {
            Logger.appLogger.log("Epoxy IntraFI IntraFIRecipient Container is NOT initialized")
        }
        return epoxyIntraFIRecipientsResponse
    }

    /**
     * This method is used to remove IntraFIRecipient from the recipients container
     *
     * @param recipient to be removed
     */
    fun removeRecipient(recipient: IntraFIRecipientBaseDataContainer?): Boolean {
        Logger.appLogger.log("IntraFI removing Recipient based on IntraFIRecipient itself.")
        var removed = false
        // A null recipient is only logged and yields false.
        if (recipient != null) {
            if (Utils.isEpoxyCBSApisEnabled()) {
                Logger.appLogger.log("In IntraFI removeRecipient(), removed recipient <<%s>> from the Epoxy IntraFIRecipientResponseList", recipient.nickName)
                val epoxyIntraFIRecipientsResponse = getEpoxyIntraFIRecipientsResponse()
                // On this path the recipient must be an EpoxyIntraFIRecipientResponse, or the cast
                // throws ClassCastException. A missing container gives false through the elvis
                // operator.
                removed = epoxyIntraFIRecipientsResponse?.removeRecipient(recipient as EpoxyIntraFIRecipientResponse) ?: false
            } else {
                Logger.appLogger.log("In IntraFI removeRecipient(), removed recipient <<%s>> from the IntraFIRecipientDataContainerList", recipient.nickName)
                val intraFIRecipientsDataContainer = getIntraFIRecipientsDataContainer()
                // On the non-Epoxy path the recipient must be an IntraFIRecipientDataContainer for
                // the cast to succeed, and IntraFIRecipientsDataContainer decides how it is
                // matched.
                removed = intraFIRecipientsDataContainer?.removeRecipient(recipient as IntraFIRecipientDataContainer) ?: false
            }
        } else {
            Logger.appLogger.log("In IntraFI removeRecipient() but recipient is null")
        }
        return removed
    }

    /**
     * This method is used to clear all IntraFIRecipients from the recipients container
     */
    fun clearIntraFIRecipientsList() {
        // Clears, in place, whichever container the flag selects; nothing happens when that
        // container is absent from AppSession.
        if (Utils.isEpoxyCBSApisEnabled()) {
            Logger.appLogger.log("In IntraFI clearIntraFIRecipientsList(), removed all recipients from the Epoxy IntraFIRecipientResponseList")
            val epoxyIntraFIRecipientsResponse = getEpoxyIntraFIRecipientsResponse()
            epoxyIntraFIRecipientsResponse?.clearRecipients()
        } else {
            Logger.appLogger.log("In IntraFI clearIntraFIRecipientsList(), removed all recipients from the IntraFIRecipientDataContainerList")
            val intraFIRecipientsDataContainer = getIntraFIRecipientsDataContainer()
            intraFIRecipientsDataContainer?.clearRecipients()
        }
    }

    /**
     * This method is used to create EpoxyIntraFIRecipientsResponse
     *
     * @param recipientsList
     */
    fun createIntraFIRecipientsResponse(
        recipientsList: List<RecipientModel>): EpoxyIntraFIRecipientsResponse {
        // Wraps each RecipientModel with the secondary constructor of
        // EpoxyIntraFIRecipientResponse. The new container is returned without being stored in
        // AppSession, and its set and sorted view mean the input order is not kept.
        val epoxyResponseList = recipientsList.map {
            EpoxyIntraFIRecipientResponse(it)
        }
        Logger.appLogger.log("IntraFI Epoxy recipients list size %d", epoxyResponseList.size)
        return EpoxyIntraFIRecipientsResponse(epoxyResponseList)
    }

    /**
     * This method is used to add recipient to the recipients container
     *
     * @param newRecipient to be added
     */
    fun addRecipient(newRecipient: IntraFIRecipientBaseDataContainer): Boolean {
        Logger.appLogger.log("IntraFI adding Recipient.")
        var added = false
        // The duplicate check by id goes through findRecipient, which searches only the active
        // path. A recipient whose id is null or empty is never found, so it passes this check.
        if (findRecipient(newRecipient.id) == null) {
            if (Utils.isEpoxyCBSApisEnabled()) {
                Logger.appLogger.log("In IntraFI addRecipient(), newly added recipient <<%s>> in the Epoxy IntraFIRecipientResponseList", newRecipient.nickName)
                val epoxyIntraFIRecipientsResponse = getEpoxyIntraFIRecipientsResponse()
                // The same cast rule applies as in removeRecipient. The result is false when the
                // container is missing or when the set already holds an equal element.
                added = epoxyIntraFIRecipientsResponse?.addRecipient(newRecipient as EpoxyIntraFIRecipientResponse) ?: false
            } else {
                Logger.appLogger.log("In IntraFI addRecipient(), newly added recipient <<%s>> in the IntraFIRecipientDataContainerList", newRecipient.nickName)
                val intraFIRecipientsDataContainer = getIntraFIRecipientsDataContainer()
                added = intraFIRecipientsDataContainer?.addRecipient(newRecipient as IntraFIRecipientDataContainer) ?: false
            }
        } else {
            Logger.appLogger.log("In IntraFI addRecipient(), but newly added recipient <<%s>> is already present in the IntraFIRecipientResponseList", newRecipient.nickName)
        }
        return added
    }

    /**
     * This method is used to find recipient in the current recipients list
     *
     * @param recipientId of IntraFIRecipient to search
     */
    fun findRecipient(recipientId: String?): IntraFIRecipientBaseDataContainer? {
        Logger.appLogger.log("IntraFI finding Recipient based on IntraFIRecipient id.")
        var result: IntraFIRecipientBaseDataContainer? = null
        // The search covers only the list of the path the flag selects, and find returns the first
        // element whose id matches.
        val recipients = getIntraFIRecipientsList<IntraFIRecipientBaseDataContainer>()
        if (recipients.isEmpty()) {
            Logger.appLogger.log("IntraFI cannot find Recipient because IntraFIRecipientList is empty")
        } else if (recipientId == null || recipientId.isEmpty()) {
            Logger.appLogger.log("IntraFI cannot find Recipient because recipient ID is null or empty")
        } else {
            Logger.appLogger.log("IntraFI finding Recipient and IntraFIRecipientList is not empty")
            result = recipients.find { it.id == recipientId }
            if (result == null) {
                Logger.appLogger.log("IntraFI no recipient found with ID %s", recipientId)
            } else {
                Logger.appLogger.log("IntraFI found recipient with ID %s", recipientId)
            }
        }
        return result
    }

    fun getIntraFIAddRecipientURL(): String? {
        Logger.appLogger.log("IntraFI getting URL to addRecipient")
        // Returns null when getIntraFIConfiguration returns null.
        return getIntraFIConfiguration()?.addRecipientURL
    }

    /**
     * Because of type erasure the cast to List<T> is unchecked, so T must be a supertype of the
     * stored element type, such as IntraFIRecipientBaseDataContainer; with a wrong T, the failure
     * shows only when an element is used. A missing container gives an empty list.
     */
    fun <T> getIntraFIRecipientsList() :List<T>{
        return if (Utils.isEpoxyCBSApisEnabled())  {
            // On the Epoxy path the result is a new list in case-insensitive nickname order.
            epoxyIntraFIRecipientResponseList= getEpoxyIntraFIRecipientsResponse()?.sortedRecipientsList ?: emptyList()
            epoxyIntraFIRecipientResponseList
        } else {
            // On the non-Epoxy path the container's recipients property is returned as it stands.
            intraFIRecipientDataContainerList= getIntraFIRecipientsDataContainer()?.recipients ?: emptyList()
            intraFIRecipientDataContainerList
        }  as List<T>
    }

    fun getRecipientNickName(id: String?): String? {
        // Falls back to the unknown_account string when no recipient matches. On the Epoxy path, a
        // recipient with an empty nickname and accountId "987654321" gives "*4321" through
        // getDisplayAccountNumber.
        return findRecipient(id)?.intraFIRecipientName
                ?: Utils.getStringOrNull(R.string.unknown_account)
    }


    /**
     * This method is used to add recipients to the transfer list
     *
     * @param targets list the recipients are added to
     */
    fun addRecipientsToTransferList(targets: MutableList<TransferListItem?>) {
        // Items are added in the order of getIntraFIRecipientsList, so on the Epoxy path they
        // appear sorted by nickname.
        val recipients = getIntraFIRecipientsList<IntraFIRecipientBaseDataContainer>()
        if (recipients.isNotEmpty()) {
            Logger.appLogger.log("IntraFI adding Recipients To TransferList and IntraFIRecipientResponseList size: ${recipients.size}")
            recipients.forEach{ recipient ->
                targets.add(IntraFIRecipientItem(recipient))
            }
        } else {
            Logger.appLogger.log("IntraFI adding Recipients To TransferList and IntraFIRecipientResponseList is Empty ")
        }
        // The placeholder is appended after the recipients even when the list is empty, so targets
        // always grows by at least one item.
        targets.add(RecipientPlaceholderItem())
    }

    fun isIntraFITransferEnabled(): Boolean {
        val configuration = getIntraFIConfiguration()
        if (configuration != null) {
            // A null URL counts as missing, the same as an empty one, while a blank but non-empty
            // URL counts as present.
            val hasServerEndPoints = configuration.addRecipientURL?.isNotEmpty() ?: false
            Logger.appLogger.log("******** In isIntraFITransferEnabled: enabled flag: %b, add-recipient URL defined: %b", configuration.isEnabled, hasServerEndPoints)
            // Both conditions are needed; for example, isEnabled true with an addRecipientURL of
            // "" gives false.
            return configuration.isEnabled && hasServerEndPoints
        }
        Logger.appLogger.log("******** In isIntraFITransferEnabled: returning false because intraFIConfiguration is null")
        return false
    }

    fun getIntraFIConfiguration(): TransferConfiguration.IntraFITransferConfiguration? {

        // Looks up the TransferConfiguration feature config by class; a null intra-FI section
        // makes isIntraFITransferEnabled return false and getIntraFIAddRecipientURL return null.
        val transferConfiguration = FeatureConfigLookup.getFeatureConfig(
            TransferConfiguration::class.java)
        return transferConfiguration.getIntraFITransfer()
    }

}
