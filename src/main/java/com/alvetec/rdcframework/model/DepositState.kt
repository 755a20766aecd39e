package com.alvetec.rdcframework.model

import app.deposit.DepositRecord

/**
 * Holds the items and record of the current deposit.
 */
class DepositState
{

    companion object
    {
        // Shared by every DepositState instance, so setting it on one changes all of them.
        var registered = false;
    }

    /**
     * List of all deposit items.
     * May be null.
     */
    var items: List<DepositItem>? = null

    /**
     * The active deposit record.
     */
    var controller: DepositRecord? = null

    /** Instance access to the flag shared through the companion. */
    var isRegistered: Boolean
        get() = registered
        set(value)
        {
            registered = value
        }

    /**
     * Returns true if the deposit is ready to submit.
     * 
     * A deposit is ready when:
     * - Device is registered
     * - An account is selected
     * - At least one item exists
     * - All items have amounts, both images captured and are not processed
     * 
     */
    val isReadyToDeposit: Boolean
        get() {
            // Must have items
            if ((items?.size ?: 0) == 0)
                // A null or empty item list is never ready.
                return false

            val model = DepositModel.getInstance()

            // Must be registered
            if (model.getRegistrationStatus() != DepositModel.RDCRegistrationStatus.REGISTERED)
                return false

            // Must have account selected
            if ((model.selectedAccount.value ?: -1) < 0)
                // A missing selection counts as -1, meaning not selected.
                return false

            // All items must be complete
            val incompleteItem = this.items?.firstOrNull {
                // An amount of exactly 0.0 counts as missing; processed items also block
                // submission.
                it.amount == 0.0 || !it.hasFrontImage() || !it.hasBackImage() || it.isProcessing()
            }

            return incompleteItem == null
        }

    /**
     * Returns the total amount of all deposit items.
     */
    val total: Double
        get() = items?.sumOf { it.amount } ?: 0.0

    /**
     * Returns the number of items in this deposit.
     */
    val itemCount: Int
        get() = items?.size ?: 0

    // Reads depositId of the record, not an account; 0 when there is no record.
    val selectedAccountId: Long
        get() = controller?.depositId ?: 0L

    /**
     * Finds an item by ID.
     */
    fun findItemById(id: Long): DepositItem?
    {
        return items?.firstOrNull { it.id == id }
    }

    fun updateAccountId(accountId: Long)
    {
        // Does nothing when there is no active record.
        this.controller?.depositId = accountId
    }

}
