package app.transfer.ui

import alerts.ScheduleTransferItem

/**
 * RowListener to be used to interact with data from the RecyclerView Item row
 */
interface TransferRowListener {
    /**
     * The methods will be invoked on normal tap, long tap, and removal of the row
     * @param transferItem
     */
    fun onItemTapped(transferItem: ScheduleTransferItem?, position: Int)
    /**
     * Returns whether the long click was consumed, as View.OnLongClickListener does.
     */
    fun onRowLongClick(transferItem: ScheduleTransferItem?): Boolean
    fun onRemoveClick(transferItem: ScheduleTransferItem?)
    fun onRowClick(transferItem: ScheduleTransferItem?)
    /**
     * Called for a START swipe. A swipe in the END direction goes to onItemTapped.
     */
    fun onItemAction(transferItem: ScheduleTransferItem?, position: Int)
}
