/*
 * Drives mobile cash enrollment by loading which accounts are eligible and by creating a new
 * mobile cash account. Each outcome is posted as a Resource wrapped in SingleUseContent on its own
 * LiveData. Both loads go through BaseViewModel's loadResourceMapped, with the repository call in
 * the first lambda and the wrapping in the second. getCheckingAccounts supplies the session's open
 * checking accounts, which the eligibility load takes as input.
 */
package com.banking.bankinglibrary.business

import androidx.lifecycle.MutableLiveData
import com.banking.bankinglibrary.arch.BaseViewModel
import com.banking.bankinglibrary.arch.Resource
import com.banking.bankinglibrary.arch.SingleUseContent
import com.banking.bankinglibrary.data.MobileCashRepository
import com.banking.bankinglibrary.data.SessionRepository
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashVisaInfo
import com.banking.bankinglibrary.model.datacontainer.mobilecash.NewMobileCashAccount

/**
 * view model for mobile cash enrollments
 */
class MobileCashWelcomeViewModel(
        private val mobileCashRepo: MobileCashRepository = Dependencies.mobileCashRepo,
        private val sessionRepo: SessionRepository = Dependencies.sessionRepo
) : BaseViewModel() {
    /**
     * Both fields carry SingleUseContent wrappers, unlike MobileCashViewModel's eligible-account
     * result, which holds a bare Resource.
     */
    private val eligibleAccountsResult = MutableLiveData<SingleUseContent<Resource<List<MobileCashEligibleAccount>>>>()
    private val newAccountResult = MutableLiveData<SingleUseContent<Resource<List<MobileCashAccount>>>>()

    fun createNewMobileCashAccount(account: MobileCashEligibleAccount) {
        loadResourceMapped(newAccountResult, {
            // The user and device ids are read from the session when the block runs, and only the
            // account number is taken from the eligible account.
            val customerId = sessionRepo.getUserId()
            val deviceId = sessionRepo.getDeviceId()
            val newACC = NewMobileCashAccount(customerId, deviceId, account.accountNumber, MobileCashVisaInfo("test"))
            mobileCashRepo.createAccount(newACC)
        }) {
            SingleUseContent(it)
        }
    }

    fun getAccountsThatCanBeUsedForMobileCash(accounts: List<Account>) {
        loadResourceMapped(eligibleAccountsResult, {
            // The device id is sent along with the caller's account list, and the result comes
            // back as a list of MobileCashEligibleAccount.
            val deviceId = sessionRepo.getDeviceId()
            mobileCashRepo.getAccountsValidForMobileCash(deviceId, accounts)
        }) {
            SingleUseContent(it)
        }
    }

    fun getCheckingAccounts(): List<Account> {
        return sessionRepo.getOpenAccountsByType(Account.AccountTypeEnum.CHECKING)
    }

    /**
     * These getters expose the mutable LiveData directly, and observers receive the wrapped
     * Resource from each load.
     */
    fun getNewAccountResult() = newAccountResult
    fun getEligibleAccountsResult() = eligibleAccountsResult
}
