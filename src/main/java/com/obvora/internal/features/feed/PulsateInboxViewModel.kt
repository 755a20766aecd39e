/*
 * Backs the inbox feed screen by loading the user record and the settings as soon as it is created
 * and exposing both, along with an alert message, a selected feed item and a navigation action id,
 * as LiveData. User data is loaded by a coroutine on the IO dispatcher, and settings by an RxJava
 * single. loadFragment reads the extras of an incoming bundle, rejects expired entries, fetches
 * the matching inbox item, and then publishes the item followed by the action id. onCleared clears
 * the inbox manager, disposes the Rx subscriptions and cancels the coroutine scope.
 */
package com.obvora.internal.features.feed

import android.annotation.SuppressLint
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.common.PulsateLiveEvent
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PulsateInboxViewModel : ViewModel() {

    private val mPulsateDataManager = PulsateProvider.getDI().dataManager()
    /**
     * Set before any checks in loadFragment, so each ViewModel handles only the first non-null
     * bundle, even when that bundle is incomplete, expired or fails to download.
     */
    private var didNavigate = false

    val mPulsateUserDataLiveData = MutableLiveData<PulsateUserDataDBO>()
    private val mPulsateSettingsLiveData = MutableLiveData<PulsateSettingsDBO>()
    private val mSelectedInboxItemLiveData = MutableLiveData<PulsateFeedItem>()
    private var mAlertMessageLiveEvent = PulsateLiveEvent<String>()
    /**
     * The cast keeps the same object, so the setters write through the event field while the
     * getter returns this LiveData view of it.
     */
    private val mAlertMessageLiveData = mAlertMessageLiveEvent as MutableLiveData<String>
    private val mDestinationLiveEvent = PulsateLiveEvent<Int>()
    private val mNavigationDestinationLiveData = mDestinationLiveEvent as MutableLiveData<Int>


    private val mCompositeDisposable = CompositeDisposable()
    /**
     * SupervisorJob keeps one failed child from cancelling the scope. The scope lives until
     * onCleared cancels it.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Reports only throwables that escape the launched block, which here means those that are not
     * Exceptions.
     */
    private val mHandler = CoroutineExceptionHandler { _, exception ->
        PulsateProvider.getDI().pulsateNewRelicManager().caughtException(exception)
    }

    /**
     * Both loads start at construction and run independently, so either LiveData may receive its
     * value first.
     */
    init {
        getPulsateUserData()
        getPulsateSettings()
    }

    // region Public Methods
    fun getAlertMessageLiveData(): LiveData<String> = mAlertMessageLiveData

    fun getNavigationDestinationLiveData(): LiveData<Int> = mNavigationDestinationLiveData

    fun getPulsateSettingsLiveData(): LiveData<PulsateSettingsDBO> = mPulsateSettingsLiveData

    fun getPulsateUserDataLiveData(): LiveData<PulsateUserDataDBO> = mPulsateUserDataLiveData

    fun getSelectedFeedItemLiveData(): LiveData<PulsateFeedItem> = mSelectedInboxItemLiveData

    fun loadFragment(bundle: Bundle?) {
        if (bundle == null || didNavigate) return
        didNavigate = true
        val activityName = bundle.getString("PULSATE_ACTIVITY_NAME", "")
        val guid = bundle.getString("PULSATE_GUID", "")
        val pulsateExpiry = bundle.getString("PULSATE_EXPIRY", "")
        val ctaOrigin = bundle["PULSATE_CTA_ORIGIN"] as PulsateConstants.CTAOrigin?

        if (activityName.isEmpty() || guid.isEmpty()) return

        // Example: with now at 1000 and a stored expiry of 900, the alert is posted and no fetch
        // happens; an expiry of 0 or 1100 passes.
        val now = System.currentTimeMillis() / 1000
        // Expiry is compared in whole seconds since the epoch, so the stored value must be in
        // seconds. Zero means the notification never expires. An empty or non-numeric expiry is
        // treated as zero.
        val expiry = pulsateExpiry.toLongOrNull() ?: 0L
        if (expiry != 0L && expiry < now) {
            setAlertMessageLiveData("This notification has expired.")
            return
        }

        // Only ThreadActivity is fetched as "talk"; every other name, including ones with no
        // matching destination below, is fetched as "campaign".
        val type = if (activityName == "ThreadActivity") {
            "talk"
        } else {
            "campaign"
        }

        mPulsateDataManager.getInboxItem(guid, type).subscribe(object : Observer<PulsateFeedItem> {
            override fun onNext(pulsateFeedItem: PulsateFeedItem) {
                // The item is set before the destination so the target fragment can read it when
                // navigation fires. A name outside the four cases selects the item but does not
                // navigate.
                setSelectedInboxItem(pulsateFeedItem)

                when (activityName) {
                    "CardFrontActivity" -> setNavigationDestination(R.id.action_pulsateFeedFragment_to_pulsateCardFrontFragment)
                    "CardThreadActivity" -> setNavigationDestination(R.id.action_pulsateFeedFragment_to_pulsateCardThreadFragment)
                    "ThreadActivity" -> setNavigationDestination(R.id.action_pulsateFeedFragment_to_pulsateThreadFragment)
                    "CardBackActivity" -> setNavigationDestination(R.id.action_pulsateFeedFragment_to_pulsateCardBackFragment)
                }
            }

            override fun onError(e: Throwable) {
                // Because didNavigate is already true, a failed download is not retried by another
                // loadFragment call on this ViewModel.
                setAlertMessageLiveData("Downloading the notification failed.")
            }

            override fun onComplete() {}
            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        val inboxManager = PulsateProvider.getDI().inboxManager()
        // The impression list is cleared before cleanup, then Rx and coroutine work is stopped so
        // no callback writes to LiveData after clearing.
        inboxManager.clearCardImpressionList()
        inboxManager.cleanup()

        mCompositeDisposable.dispose()
        mScope.cancel()
    }

    // endregion

    // region Data Loading and Setters

    @SuppressLint("CheckResult")
    private fun getPulsateSettings() {
        // On failure the settings LiveData never receives a value; the error is only reported.
        val settingsObserver = object : SingleObserver<PulsateSettingsDBO> {
            override fun onSuccess(pulsateSettingsDBO: PulsateSettingsDBO) {
                mPulsateSettingsLiveData.value = pulsateSettingsDBO
            }

            override fun onError(e: Throwable) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }

            override fun onSubscribe(d: Disposable) {
                // Adding the subscription to the composite lets onCleared dispose of it.
                mCompositeDisposable.add(d)
            }
        }

        mPulsateDataManager.getPulsateSettings().subscribe(settingsObserver)
    }

    private fun getPulsateUserData() {
        mScope.launch(mHandler) {
            try {
                val getUserData = PulsateProvider.getDI().userUseCases().getUserData
                val userDbo = getUserData.invoke()

                // LiveData.setValue must run on the main thread, so the result is handed back from
                // the IO dispatcher here.
                withContext(Dispatchers.Main) {
                    mPulsateUserDataLiveData.value = userDbo
                }
            } catch (e: Exception) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }
        }
    }

    /**
     * A null message is stored as is, so observers must accept null.
     */
    fun setAlertMessageLiveData(message: String?) {
        mAlertMessageLiveEvent.value = message
    }

    fun setNavigationDestination(destination: Int) {
        mDestinationLiveEvent.value = destination
    }

    fun setSelectedInboxItem(item: PulsateFeedItem?) {
        mSelectedInboxItemLiveData.value = item
    }

    // endregion
}
