/*
 * Drives a mobile cash access-code screen. It loads eligible checking accounts, and it fetches or
 * creates an order by passing repository calls to loadResource along with the target LiveData. A
 * forever observer registered at construction reacts to each successful order result in
 * orderLiveData. It starts a per-second countdown of the access code's remaining milliseconds,
 * which is written to timeLeftLiveData. Each new countdown cancels the previous job, so only the
 * latest one keeps writing. buildExpiryText turns such a millisecond value into a
 * minutes-and-seconds label with its numbers colored red.
 */
package com.banking.bankinglibrary.business

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.banking.bankinglibrary.R
import com.banking.bankinglibrary.arch.BaseViewModel
import com.banking.bankinglibrary.arch.Resource
import com.banking.bankinglibrary.data.MobileCashRepository
import com.banking.bankinglibrary.data.SessionRepository
import com.banking.bankinglibrary.model.datacontainer.common.Account
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashEligibleAccount
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrder
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrderStatus
import com.banking.bankinglibrary.model.datacontainer.mobilecash.MobileCashOrderType
import com.banking.bankinglibrary.model.datacontainer.mobilecash.NewMobileCashOrder
import com.banking.bankinglibrary.utils.Utils

import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive

import java.util.regex.Pattern

internal class MobileCashRequestCodeViewModel(
    private val mobileCashRepo: MobileCashRepository = Dependencies.mobileCashRepo,
    private val sessionRepo: SessionRepository = Dependencies.sessionRepo
) : BaseViewModel() {

    private val orderLiveData = MutableLiveData<Resource<MobileCashOrder>>()
    private val eligibleAccountsLiveData = MutableLiveData<Resource<List<MobileCashEligibleAccount>>>()
    private val timeLeftLiveData = MutableLiveData<Long>()
    private var expirationJob: Job? = null

    /**
     * Non-success resources are ignored, so a loading or error state leaves any running countdown
     * untouched.
     */
    private val orderObserver = Observer<Resource<MobileCashOrder>> { resource ->
        if (resource is Resource.Success) {
            watchOrderForExpiration(resource.data)
        }
    }

    init {
        // observeForever has no lifecycle owner, so this observer stays attached until onCleared
        // removes it.
        orderLiveData.observeForever(orderObserver)
    }

    fun getEligibleAccountsLiveData(): MutableLiveData<Resource<List<MobileCashEligibleAccount>>> {
        return eligibleAccountsLiveData
    }

    fun getOrderLiveData(): MutableLiveData<Resource<MobileCashOrder>> {
        return orderLiveData
    }

    fun getTimeLeftLiveData(): MutableLiveData<Long> = timeLeftLiveData

    fun getCurrentOrder(): MobileCashOrder? {
        val current = orderLiveData.value
        return if (current is Resource.Success) current.data else null
    }

    /**
     * Returns true only when a successful order exists, its status is OPEN, and its expiry is
     * still ahead of the wall clock. A missing order or a non-success resource gives false.
     */
    fun isActiveOrder(): Boolean {
        val order = getCurrentOrder() ?: return false
        val timeLeft = order.accessCodeExpiresTimeUtc.time - System.currentTimeMillis()
        return order.orderStatus == MobileCashOrderStatus.OPEN && timeLeft > 0
    }

    fun getOpenOrder(institutionUserId: String) {
        loadResource(orderLiveData) {
            mobileCashRepo.getOpenOrder(institutionUserId)
        }
    }

    fun getEligibleAccountsForMobileCash() {
        // The device id is used as the institution user id, the same way createOrderForAccount
        // fills it.
        val institutionUserId = sessionRepo.getDeviceId()
        val accounts = sessionRepo.getOpenAccountsByType(Account.AccountTypeEnum.CHECKING)
        loadResource(eligibleAccountsLiveData) {
            mobileCashRepo.getAccountsValidForMobileCash(institutionUserId, accounts)
        }
    }

    fun createOrderForAccount(account: MobileCashAccount) {
        loadResource(orderLiveData) {
            mobileCashRepo.createOrder(
                NewMobileCashOrder(
                    institutionId = sessionRepo.getFiIdWithoutPrefix(),
                    institutionUserId = sessionRepo.getDeviceId(),
                    orderType = MobileCashOrderType.AUTHORIZATION,
                    mobileCashCustomerId = account.mobileCashCustomerId,
                    mobileCashAccountId = account.id
                )
            )
        }
    }

    fun watchOrderForExpiration(order: MobileCashOrder) {
        // Cancelling first keeps a single countdown. Without it, a reloaded order would leave the
        // old flow also writing timeLeftLiveData.
        expirationJob?.cancel()
        expirationJob = monitorOrderExpiration(order)
            .onEach {
                // Setting value directly requires the main thread, so scope is expected
                // to dispatch there.
                getTimeLeftLiveData().value = it
            }.launchIn(scope)
    }

    // Emits the remaining milliseconds once per second until the access code expires.
    fun monitorOrderExpiration(order: MobileCashOrder): Flow<Long> = flow {
        // The expiry is read once, but each tick recomputes against the current clock, so a late
        // delay does not make the count drift. For example, an expiry 2500 ms away emits 2500,
        // then about 1500, then about 500, then 0, and stops.
        val expirationMillis = order.accessCodeExpiresTimeUtc.time
        val now = System.currentTimeMillis()
        val remaining = expirationMillis - now

        // Negative values are clamped, so an already expired order emits a single 0 and the flow
        // completes without delaying.
        emit(maxOf(remaining, 0L))
        if (remaining <= 0L || !currentCoroutineContext().isActive) return@flow

        delay(1000)
        while (true) {
            val remainingMillis = expirationMillis - System.currentTimeMillis()
            emit(maxOf(remainingMillis, 0L))
            if (remainingMillis <= 0L || !currentCoroutineContext().isActive) break
            delay(1000)
        }
    }

    fun buildExpiryText(millis: Long): SpannableString {
        // Integer division drops the sub-second part. For example, 125999 ms becomes 125 s, which
        // shows as 2 minutes and 5 seconds. Negative input yields 0 and 0.
        val totalSeconds = millis / 1000
        val minutes = maxOf(totalSeconds / 60, 0L)
        val seconds = maxOf(totalSeconds % 60, 0L)
        val expiresText = Utils.getFormattedString(
            R.string.mobile_cash_request_code_expires_label,
            minutes,
            seconds
        )
        val spannable = SpannableString(expiresText)
        val matcher = Pattern.compile("\\d+").matcher(expiresText)
        var startSearchIndex = 0
        while (matcher.find()) {
            val valueText = matcher.group()
            // The search starts after the previous match, so identical numbers such as 5 and 5
            // each get their own span instead of the first one being colored twice.
            val start = expiresText.indexOf(valueText, startSearchIndex)
            val end = start + valueText.length
            startSearchIndex = end
            spannable.setSpan(
                ForegroundColorSpan(Color.RED),
                start,
                end,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
        return spannable
    }

    fun getAccountByNumber(accountNumber: String): Account? {
        return sessionRepo.findAccountByNumber(accountNumber)
    }

    override fun onCleared() {
        super.onCleared()
        // This pairs with the observeForever call in init; without it the observer would keep
        // receiving order updates after the view model is cleared.
        orderLiveData.removeObserver(orderObserver)
    }

    companion object
}
