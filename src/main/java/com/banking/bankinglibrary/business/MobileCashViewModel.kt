/*
 * Backs the mobile cash screens with three LiveData results, each filled by a BaseViewModel loader
 * that runs a repository call using the session's device id, and for account creation also the
 * user id. Enrolled accounts go through the mapped loader and are wrapped in SingleUseContent,
 * while eligible accounts and the new-account result are posted as plain Resource values.
 * Observers reach the results through the getters at the end of the class.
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

class MobileCashViewModel(
        private val repository: MobileCashRepository = Dependencies.mobileCashRepo,
        private val sessionRepo: SessionRepository = Dependencies.sessionRepo
) : BaseViewModel() {

    /**
     * Holds the enrolled-account list; unlike the other two fields, its Resource is wrapped in
     * SingleUseContent by getEnrolledAccounts.
     */
    private val enrolledAccounts = MutableLiveData<SingleUseContent<Resource<List<MobileCashAccount>>>>()
    private val newAccountResult = MutableLiveData<Resource<List<MobileCashAccount>>>()
    private val eligibleAccountsResult = MutableLiveData<Resource<List<MobileCashEligibleAccount>>>()

    fun getEnrolledAccounts() {
        loadResourceMapped(enrolledAccounts, {
            // The device id is read inside the block, so it is the session value when the load
            // runs, not when the view model was built.
            val mobileCashDeviceId = sessionRepo.getDeviceId()
            repository.getEnrolledMobileCashAccounts(mobileCashDeviceId)
        }) {
            // This is the mapping step of loadResourceMapped: each Resource from the repository is
            // wrapped here before it is set on enrolledAccounts.
            SingleUseContent(it)
        }
    }

    fun getAccountsThatCanBeUsedForMobileCash(accounts:List<Account>){
        loadResource(eligibleAccountsResult) {
            val deviceId = sessionRepo.getDeviceId()
            repository.getAccountsValidForMobileCash(deviceId, accounts)
        }
    }

    fun createNewMobileCashAccountAccount(account: MobileCashEligibleAccount) {
        loadResource(newAccountResult) {
            val customerId = sessionRepo.getUserId()
            val deviceId = sessionRepo.getDeviceId()
            // Only the routing number from the eligible account's additional info goes into the
            // Visa info, and the account number is passed separately.
            val info = MobileCashVisaInfo(account.additionalInfo.routingNumber)
            val newACC = NewMobileCashAccount(customerId, deviceId, account.accountNumber, info)
            repository.createAccount(newACC)
        }
    }

    /**
     * Unlike the load methods, this returns the session's open checking accounts directly, as a
     * list that can be passed to getAccountsThatCanBeUsedForMobileCash.
     */
    fun getCheckingAccounts(): List<Account> {
        return sessionRepo.getOpenAccountsByType(Account.AccountTypeEnum.CHECKING)
    }

    /**
     * These getters return the MutableLiveData itself, so callers can also set values on it.
     */
    fun getNewAccountResult() = newAccountResult
    fun getEligibleAccountsResult() = eligibleAccountsResult
    fun getEnrolledAccountsResult() = enrolledAccounts
}
