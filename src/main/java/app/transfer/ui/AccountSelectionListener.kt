package app.transfer.ui

import com.banking.bankinglibrary.model.datacontainer.common.Account

/**
 * Interface definition for a callback to be invoked when an account is
 * selected in the expanded list.
 */
interface AccountSelectionListener {

    /**
     * Called when an account is selected, passing the information of the
     * selected account.
     *
     * @param acct - The selected account
     * @param role - The current role of the data source
     */
    fun onAccountSelected(acct: Account?, role: Int)
}
