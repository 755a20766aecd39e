package accounts

import com.banking.bankinglibrary.model.datacontainer.common.Account

object AccountUtils {

    /**
     * The host's form of the account number, the one that services match accounts by; empty when
     * the account carries none.
     */
    @JvmStatic
    fun getAccountNumber(account: Account): String = account.accountNumber?.hostValue.orEmpty()
}
