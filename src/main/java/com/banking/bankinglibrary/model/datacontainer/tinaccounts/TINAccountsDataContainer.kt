/*
 * Holds a list of TIN accounts and keeps a set of active, location-sorted views of it, plus a
 * default account and several selections that are kept inside those views. Assigning the full list
 * triggers update(), which rebuilds the views, picks the default and resets any selection that is
 * no longer in its view. The push-notification and RDC views share one backing list without retail
 * TINs, and the SRT view shares the full active list. Each selection getter falls back to another
 * selection or to the default, so reading one can return an account that was never explicitly set.
 */
package com.banking.bankinglibrary.model.datacontainer.tinaccounts

import app.support.IndexedItem
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer
import com.banking.bankinglibrary.model.datacontainer.common.Account
import kotlin.properties.Delegates

/**
 * TINAccountsDataContainer - a container for processed TIN accounts data
 */
class TINAccountsDataContainer(tinAccounts: List<TINAccount>) : BaseDataContainer() {
    /**
     * Every assignment, including the one in init, reruns update(), so views and selections always
     * follow the latest list.
     */
    private var allTINAccounts: List<TINAccount> by Delegates.observable(listOf()) { _, _, _ ->
        update()
    }

    //Active, sorted by location name
    var activeTINAccounts = listOf<TINAccount>()
        private set

    //Active, without retail TIN
    var activeTINAccountsWithoutRetailTIN = listOf<TINAccount>()
        private set

    //active, without retail TIN
    var activeTINAccountsForPushNotification: List<TINAccount>
        get() = activeTINAccountsWithoutRetailTIN
        set(value) {
            // This list is shared with the RDC view, so assigning here replaces that view too.
            activeTINAccountsWithoutRetailTIN = value
        }

    var activeTINAccountsForRDC: List<TINAccount>
        get() = activeTINAccountsWithoutRetailTIN
        set(value) {
            // This list is shared with the push-notification view, so assigning here replaces that
            // view too.
            activeTINAccountsWithoutRetailTIN = value
        }

    //active
    var activeTINAccountsForSRT: List<TINAccount>
        get() = activeTINAccounts
        set(value) {
            activeTINAccounts = value
        }


    var defaultTINAccount: TINAccount? = null
        private set

    private var _selectedTINAccount: TINAccount? = null
    /**
     * Setting null does not clear the selection; the getter then returns the default account.
     */
    var selectedTINAccount: TINAccount?
        get() = _selectedTINAccount ?: defaultTINAccount
        set(value) {
            _selectedTINAccount = value
        }

    /**
     * Only assignments trigger the observer; the initial empty list does not.
     */
    var entitlements: List<TINAccountEntitlement>? by Delegates.observable(listOf()) { _, _, _ ->
        updateEntitlements()
    }

    private var _selectedTINAccountForPushNotification: TINAccount? = null
    var selectedTINAccountForPushNotification: TINAccount?
        get() = _selectedTINAccountForPushNotification ?: selectedTINAccount ?: defaultTINAccount
        set(value) {
            _selectedTINAccountForPushNotification = value
        }

    private var _selectedTINAccountForRDC: TINAccount? = null
    var selectedTINAccountForRDC: TINAccount?
        get() = _selectedTINAccountForRDC ?: activeTINAccountsForRDC.firstOrNull() ?: defaultTINAccount
        set(value) {
            _selectedTINAccountForRDC = value
        }

    private var _selectedTINAccountForSRT: TINAccount? = null
    var selectedTINAccountForSRT: TINAccount?
        get() = _selectedTINAccountForSRT ?: selectedTINAccount ?: defaultTINAccount
        set(value) {
            _selectedTINAccountForSRT = value
        }

    init {
        // Declared after all fields so that update(), which reads and writes them, runs on
        // initialized state.
        allTINAccounts = tinAccounts
    }

    private fun findDefaultAccount() {
        // Takes the last flagged account in sort order, so for active [A(default), B, C(default)]
        // it picks C; with no flag it picks A; with no active accounts it is null.
        defaultTINAccount = activeTINAccounts.filter { it.isDefaultLocation }.lastOrNull() ?: activeTINAccounts.firstOrNull()
    }

    private fun checkSelectedAccounts() {
        // Each reset assigns the default, so the getters below return it instead of a stale
        // account.
        if (!activeTINAccounts.contains(selectedTINAccount)) selectedTINAccount = defaultTINAccount
        if (!activeTINAccountsForPushNotification.contains(selectedTINAccountForPushNotification)) selectedTINAccountForPushNotification = defaultTINAccount
        if (!activeTINAccountsForSRT.contains(selectedTINAccountForSRT)) selectedTINAccountForSRT = defaultTINAccount
    }

    private fun checkSelectedRDCAccount() {
        // With an empty view this stores null, and the getter then falls back to the default.
        if (!activeTINAccountsForRDC.contains(selectedTINAccountForRDC)) selectedTINAccountForRDC = activeTINAccountsForRDC.firstOrNull()
    }

    fun clearAllAccountsInTins() {
        activeTINAccounts.forEach { it.clearAccounts() }
    }

    /**
     * A null account returns null; a TIN whose accounts list is null counts as owning nothing.
     */
    fun findOwnerTIN(acct: Account?): TINAccount? = acct?.let { ac ->
        activeTINAccounts.firstOrNull { acct in it.accounts.orEmpty() }
    }

    fun update() {
        //sort and filter the accounts, then recompute the selections
        updateActiveTinAccounts()
        findDefaultAccount()
        checkSelectedAccounts()
        updateEntitlements()
    }

    private fun updateActiveTinAccounts() {
        // sortedBy is stable, so TINs with the same location name keep their input order.
        val sorted = allTINAccounts.filter { it.isActive }.sortedBy { it.locationName }

        activeTINAccounts = sorted
        activeTINAccountsWithoutRetailTIN = sorted.filter { !it.isRetailTin }
    }

    private fun updateEntitlementTinAccounts() {}

    fun updateEntitlements() {
        updateEntitlementTinAccounts()
        checkSelectedRDCAccount()
    }

    fun getSelectedTINAccountIndexed(): IndexedItem<TINAccount?> =
            IndexedItem(selectedTINAccount, activeTINAccounts)

    fun getSelectedTINAccountForPushNotificationIndexed(): IndexedItem<TINAccount?> =
            IndexedItem(selectedTINAccountForPushNotification, activeTINAccountsForPushNotification)

    fun getSelectedTINAccountForRDCIndexed(): IndexedItem<TINAccount?> =
            IndexedItem(selectedTINAccountForRDC, activeTINAccountsForRDC)

    fun getSelectedTINAccountForSRTIndexed(): IndexedItem<TINAccount?> =
            IndexedItem(selectedTINAccountForSRT, activeTINAccountsForSRT)

    /**
     * A null guid matches the first active TIN whose productUserGuid is also null.
     */
    fun getTINAccountByGuid(guid: String?) = activeTINAccounts.filter { it.productUserGuid == guid }.firstOrNull()
}
