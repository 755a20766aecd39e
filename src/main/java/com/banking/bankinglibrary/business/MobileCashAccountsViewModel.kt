/*
 * Exposes the result of creating a mobile cash account as LiveData of Resource, filled through the
 * base class's loadResource. It also turns eligible accounts into common Account objects through
 * the session repository. Both repositories default to the shared Dependencies instances, and the
 * constructor lets other instances replace them.
 */
package com.banking.bankinglibrary.business

import androidx.lifecycle.MutableLiveData
import com.banking.bankinglibrary.arch.BaseViewModel
import com.banking.bankinglibrary.arch.Resource
import com.banking.bankinglibrary.data.MobileCashRepository
import com.banking.bankinglibrary.data.SessionRepository
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashVisaInfo
import com.banking.bankinglibrary.model.datacontainer.mobilecash.NewMobileCashAccount

class MobileCashAccountsViewModel(
    private val mobileCashRepo: MobileCashRepository = Dependencies.mobileCashRepo,
    private val sessionRepo: SessionRepository = Dependencies.sessionRepo
) : BaseViewModel() {

    /**
     * Target that createAccount hands to loadResource; its value is built from the list that the
     * repository's createAccount returns.
     */
    val accounts = MutableLiveData<Resource<List<MobileCashAccount>>>()

    fun createAccount(account: MobileCashEligibleAccount) {
        loadResource(accounts) {
            // The customer and device ids are read when the block runs, not when createAccount is
            // called.
            val newAccount = NewMobileCashAccount(
                sessionRepo.getUserId(),
                sessionRepo.getDeviceId(),
                account.accountNumber,
                MobileCashVisaInfo("test")
            )
            mobileCashRepo.createAccount(newAccount)
        }
    }

    fun toAccounts(mobileCashAccounts: List<MobileCashEligibleAccount>): List<Account> {
        // The session repository does all of the matching; this method only forwards the list to
        // it.
        return sessionRepo.matchMobileCashAccounts(mobileCashAccounts)
    }
}
