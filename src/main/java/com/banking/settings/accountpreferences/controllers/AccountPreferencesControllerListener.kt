/*
 * Callbacks for the account list: show the whole list, mark one account as shown or hidden, or
 * clear the list.
 */
package com.banking.settings.accountpreferences.controllers

import app.settings.accounts.AccountNicknameModel

interface AccountPreferencesControllerListener {

	fun showAccounts(accounts: List<AccountNicknameModel>)

	fun showAccountShown(account: AccountNicknameModel)

	fun showAccountHidden(account: AccountNicknameModel)

	fun clearAccounts()

}
