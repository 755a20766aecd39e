/*
 * Drives a message thread screen. Downloads go through PulsateThreadUtils, cache the result as
 * JSON in the local database and fall back to that cache on a network error, publishing a
 * PulsateThreadState through threadStateLiveData. Sending a reply or creating a thread toggles the
 * sending flag and reports the outcome through an event LiveData. The refreshing and sending flags
 * block new downloads and sends while either is true. Every subscription is added to one
 * CompositeDisposable, which onCleared clears.
 */
package com.obvora.internal.features.feed.thread.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateLiveEvent
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemTalk
import com.obvora.internal.data.model.feed.messages.PulsateGetMessage
import com.obvora.internal.data.model.feed.messages.PulsateMessage
import com.obvora.internal.data.model.feed.thread.PulsateCreateThread
import com.obvora.internal.data.network.dto.response.feed.message.PulsateGetMessageDTO
import com.obvora.internal.features.feed.feed.data.room.models.PulsateMessagesDBO
import com.obvora.internal.features.feed.thread.PulsateThreadUtils
import com.obvora.internal.util.PulsateUtils

import io.reactivex.rxjava3.disposables.Disposable

import androidx.core.util.Pair

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.SingleObserver

import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class PulsateThreadViewModel : ViewModel() {
    /**
     * Must be set before a download delivers messages, since onNext dereferences it with !!;
     * createThread replaces it with a new item on success.
     */
    var mFeedItem: PulsateFeedItem? = null
    var mDidLoadMessages = false
    /**
     * Set after a successful send or thread creation, or after loading a thread whose feed item
     * had unread user messages; this class never resets it.
     */
    var mShouldUpdateFeedItem = false
    private val mIsRefreshingLiveData = MutableLiveData<Boolean>()
    private val mIsSendingLiveData = MutableLiveData<Boolean>()
    private val mWasSendSuccessLiveEvent: PulsateLiveEvent<Pair<Boolean, String>> = PulsateLiveEvent()
    /**
     * Exposes the event only as read-only LiveData.
     */
    private val mWasSendSuccessLiveData: LiveData<Pair<Boolean, String>> = mWasSendSuccessLiveEvent
    private val mWasCreateThreadSuccessLiveEvent: PulsateLiveEvent<Boolean> = PulsateLiveEvent()
    private val mWasCreateThreadSuccessLiveData: LiveData<Boolean> = mWasCreateThreadSuccessLiveEvent
    /**
     * Kept alongside the LiveData so sendMessage can append a reply to the current message list.
     */
    private var mPulsateThreadState: PulsateThreadState? = null
    private val mThreadStateLiveData = MutableLiveData<PulsateThreadState>()
    private val mCompositeDisposable = CompositeDisposable()
    private val mPulsateDataManager: PulsateDataManager = PulsateProvider.getDI().dataManager()
    private fun downloadMessages(
        guid: String?,
        showAll: Boolean
    ) {
        // A null flag value counts as false; a blocked call returns without changing any state.
        if ((mIsRefreshingLiveData.value != null && mIsRefreshingLiveData.value!!) || (mIsSendingLiveData.value != null && mIsSendingLiveData.value!!)) {
            return
        }
        // An invalid guid does nothing here, so the refreshing flag is not raised.
        if (guid != null && guid.isNotEmpty() && guid != "-1") {
            // Raised before subscribing so a second call during the request hits the guard above;
            // onNext and onError lower it again.
            mIsRefreshingLiveData.value = true
            val pulsateObserver = object : Observer<PulsateGetMessage> {
                override fun onComplete() {}
                override fun onSubscribe(disposable: Disposable) {
                    mCompositeDisposable.add(disposable)
                }

                override fun onError(e: Throwable) {
                    mIsRefreshingLiveData.value = false
                    // Fall back to the messages stored in the local database
                    val pulsateDBSubscriber = object : SingleObserver<PulsateMessagesDBO> {
                        override fun onSubscribe(disposable: Disposable) {
                            mCompositeDisposable.add(disposable)
                        }

                        // Rebuilds the thread from the cached JSON that onNext stored for this
                        // guid.
                        override fun onSuccess(subscribeMessage: PulsateMessagesDBO) {
                            var messages =
                                PulsateUtils.gson.fromJson(
                                    subscribeMessage.messagesJSON,
                                    PulsateGetMessageDTO::class.java
                                )
                            // If parsing yields null, an empty DTO for this guid is used so the
                            // screen still gets a state.
                            if (messages == null) {
                                messages = PulsateGetMessageDTO(ArrayList(), "", guid, 0)
                            }

                            mPulsateThreadState =
                                PulsateThreadState(messages.asDomainModel(), null)
                            mThreadStateLiveData.value = mPulsateThreadState
                        }

                        // A database failure is only passed to caughtException; no state is
                        // published, and the refreshing flag is already false.
                        override fun onError(e: Throwable) {
                            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                        }
                    }
                    mPulsateDataManager.getMessages(guid).subscribe(
                        pulsateDBSubscriber
                    )
                }

                override fun onNext(getMessage: PulsateGetMessage) {
                    mIsRefreshingLiveData.value = false
                    // Caches the response as JSON of its DTO form keyed by guid; this is what
                    // getMessages reads in the error path above.
                    mPulsateDataManager.insertMessages(
                        guid,
                        PulsateUtils.gson.toJson(getMessage.asDTOModel())
                    )
                    mPulsateThreadState =
                        PulsateThreadState(getMessage, null)
                    mThreadStateLiveData.value = mPulsateThreadState
                    // For example, userMessagesUnread 3 sets the flag, while 0 leaves it
                    // unchanged.
                    if (mFeedItem!!.userMessagesUnread != 0) {
                        mShouldUpdateFeedItem = true
                    }
                }
            }
            if (showAll) {
                PulsateThreadUtils.downloadAllMessage(guid, pulsateObserver)
            } else {
                PulsateThreadUtils.downloadAllMessageCard(guid, pulsateObserver)
            }
        }
    }

    val threadStateLiveData: LiveData<PulsateThreadState>
        get() = mThreadStateLiveData

    val wasCreateThreadSuccessLiveData: LiveData<Boolean>
        get() = mWasCreateThreadSuccessLiveData

    val wasSendSuccessLiveData: LiveData<Pair<Boolean, String>>
        get() = mWasSendSuccessLiveData

    fun isRefreshingLiveData(): LiveData<Boolean> {
        return mIsRefreshingLiveData
    }

    fun isSendingLiveData(): LiveData<Boolean> {
        return mIsSendingLiveData
    }

    fun getMessages(
        guid: String?,
        showAll: Boolean
    ) {
        // The flag is set before downloading, so only the first call per ViewModel instance runs,
        // even if that call was blocked or had an invalid guid; refreshMessages skips this check.
        if (mDidLoadMessages) {
            return
        }
        mDidLoadMessages = true
        downloadMessages(guid, showAll)
    }

    fun refreshMessages(
        guid: String?,
        showAll: Boolean
    ) {
        // Still subject to the refreshing and sending guard in downloadMessages.
        downloadMessages(guid, showAll)
    }

    fun createThread(
        message: String,
        subject: String,
        category: String
    ) {
        // The predicate strips every character up to and including space, so "  \t" counts as
        // blank. Any blank field fails at once and no request is made.
        if (message.trim { it <= ' ' }.isEmpty()) {
            mWasCreateThreadSuccessLiveEvent.value = false
            return
        }
        if (subject.trim { it <= ' ' }.isEmpty()) {
            mWasCreateThreadSuccessLiveEvent.value = false
            return
        }
        if (category.trim { it <= ' ' }.isEmpty()) {
            mWasCreateThreadSuccessLiveEvent.value = false
            return
        }
        mIsSendingLiveData.value = true
        val pulsateObserver = object : Observer<PulsateCreateThread> {
            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            override fun onError(e: Throwable) {
                mIsSendingLiveData.value = false
                mWasCreateThreadSuccessLiveEvent.value = false
            }

            override fun onComplete() {}
            // mFeedItem is replaced with an empty item carrying the new guid before the success
            // event fires, so an observer reacting to true already sees that guid.
            override fun onNext(response: PulsateCreateThread) {
                mShouldUpdateFeedItem = true
                mFeedItem = PulsateFeedItemTalk.createEmptySelf()
                mFeedItem!!.guid = response.guid
                mIsSendingLiveData.value = false
                mWasCreateThreadSuccessLiveEvent.value = true
            }
        }
        // category is passed as the type argument.
        PulsateThreadUtils.createNewThread(message, subject, category, pulsateObserver)
    }

    fun sendMessage(
        guid: String?,
        message: String,
        showAll: Boolean
    ) {
        // A call blocked here emits no event, unlike the validation failures below.
        if ((mIsRefreshingLiveData.value != null && mIsRefreshingLiveData.value!!) || (mIsSendingLiveData.value != null && mIsSendingLiveData.value!!)) {
            return
        }
        // Validation failures report (false, ""); a network error instead reports false with the
        // unsent message text.
        if (guid == null || guid.isEmpty() || guid == "-1") {
            mWasSendSuccessLiveEvent.value = Pair(false, "")
            return
        }
        if (message.trim { it <= ' ' }.isEmpty()) {
            mWasSendSuccessLiveEvent.value = Pair(false, "")
            return
        }
        mIsSendingLiveData.value = true
        val pulsateObserver = object : Observer<PulsateMessage> {
            override fun onComplete() {}
            override fun onSubscribe(disposable: Disposable) {
                mCompositeDisposable.add(disposable)
            }

            override fun onError(e: Throwable) {
                mIsSendingLiveData.value = false
                mWasSendSuccessLiveEvent.value = Pair(false, message)
            }

            // The reply is appended to the existing message list rather than reloading the thread.
            override fun onNext(response: PulsateMessage) {
                mShouldUpdateFeedItem = true
                mIsSendingLiveData.value = false
                mWasSendSuccessLiveEvent.value = Pair(true, "")
                // With no thread state loaded yet an empty thread for this guid stands in; a reply
                // is appended in place instead of reloading the thread.
                if (mPulsateThreadState == null) {
                    mPulsateThreadState = PulsateThreadState(
                        PulsateGetMessageDTO(ArrayList(), "", guid, 0).asDomainModel(),
                        null
                    )
                }
                // mGetMessage must be non-null and its messages list mutable. The same object is
                // already held by the LiveData, so the value is set again to notify observers.
                mPulsateThreadState!!.mGetMessage!!.messages.add(
                    response
                )
                mThreadStateLiveData.value = mPulsateThreadState
            }
        }
        // showAll picks the sendMessage call that passes true; otherwise the card variant passes
        // false.
        if (showAll) {
            PulsateThreadUtils.sendMessage(guid, message, pulsateObserver)
        } else {
            PulsateThreadUtils.sendMessageForCard(guid, message, pulsateObserver)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every subscription added in the onSubscribe callbacks, so no callback touches
        // the LiveData after the ViewModel is cleared.
        mCompositeDisposable.clear()
    }
}
