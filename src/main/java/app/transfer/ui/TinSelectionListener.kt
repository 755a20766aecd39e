package app.transfer.ui

import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount

/**
 * Interface definition for a callback that will be invoked when a tin
 * is selected in the expanded list.
 */
interface TinSelectionListener {

    /**
     * Called when a tin is selected.
     *
     * @param tin - The information of the selected tin
     */
    fun onTinSelected(tin: TINAccount?)
}
