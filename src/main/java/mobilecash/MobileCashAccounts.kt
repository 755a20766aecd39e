package mobilecash

import accounts.AccountUtils
import com.banking.bankinglibrary.model.datacontainer.common.Account

/**
 * The account as the mobile-cash API names it: by the same number that its eligible and enrolled
 * accounts are matched against.
 */
fun Account.toMobileCashAccountDetails(): String = AccountUtils.getAccountNumber(this)
