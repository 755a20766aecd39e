package com.obvora.internal.features.feed.feed.ui

import androidx.core.util.Pair
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.common.PulsateLiveEvent
import com.obvora.internal.common.PulsateNetworkState
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemCard
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemEnd
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemLoading
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemTalk
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.feed.feed.domain.use_case.PulsateFeedUseCases
import com.obvora.internal.features.feed.feed.model.PulsateFeedClickEvent
import com.obvora.internal.features.feed.feed.model.PulsateFeedState
import com.obvora.internal.features.feed.utils.PulsateInboxComparator
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.Collections
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class PulsateFeedViewModel : ViewModel() {
    private var mShouldUpdateBadges = false
    private val mFeedUseCases: PulsateFeedUseCases = PulsateProvider.getDI().feedUseCases()
    private val mDataManager: PulsateDataManager = PulsateProvider.getDI().dataManager()

    private val mIsRefreshingLiveData: MutableLiveData<Boolean> = MutableLiveData()

    private var mFeedState = PulsateFeedState(-1, ArrayList(), false, PulsateNetworkState.NONE)

    private val mInboxStateLiveEvent: MutableLiveData<PulsateFeedState> = MutableLiveData()

    private val mDestinationLiveEvent = PulsateLiveEvent<Pair<PulsateFeedItem, Int>>()
    private val mNavigationDestinationLiveData: MutableLiveData<Pair<PulsateFeedItem, Int>> =
        mDestinationLiveEvent

    private val mItemLoading = PulsateFeedItemLoading("Loading", "", "Loading", 0, 0, 0)
    private val mItemEnd = PulsateFeedItemEnd("End", "", "End", 0, 0, 0)

    /**
     * RxJava objects
     */
    private val mCompositeDisposable = CompositeDisposable()
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val mHandler: CoroutineExceptionHandler =
        PulsateFeedViewModelSpecialInlinedCoroutineExceptionHandlerClosure(CoroutineExceptionHandler)

    init {
        getFeedItems()
    }

    private fun archiveFeedItem(
        itemToRemove: PulsateFeedItem,
        position: Int,
        guid: String,
        type: String
    ) {
        mDataManager.archiveInboxItem(guid, type)
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Any) {
                    synchronized(mFeedState) {
                        if (mFeedState.mFeedItems.size > position) {
                            val itemToBeRemoved = mFeedState.mFeedItems[position]
                            if (itemToBeRemoved.guid == itemToRemove.guid) {
                                mFeedState.mFeedItems.removeAt(position)
                            }
                            mInboxStateLiveEvent.value = mFeedState
                            if (!mFeedState.mFeedItems.isEmpty()) {
                                if (mFeedState.mFeedItems.size <= 3) {
                                    getMoreFeedItems()
                                }
                            }
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                }

                override fun onComplete() {

                }

            })
    }

    private fun getFeedItems() {
        if (mIsRefreshingLiveData.value == true) {
            return
        }
        if (mFeedState.mFeedItems.contains(mItemLoading)) {
            return
        }
        mIsRefreshingLiveData.value = true
        mDataManager.feedForCurrentUser
            .subscribe(object : Observer<PulsateFeedState> {
                override fun onError(e: Throwable) {
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                    mIsRefreshingLiveData.value = false
                }

                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onComplete() {

                }

                override fun onNext(inboxState: PulsateFeedState) {
                    synchronized(mFeedState) {
                        updateStateUsingLocalData(inboxState)
                        mFeedState = inboxState
                        mIsRefreshingLiveData.value = false
                        mInboxStateLiveEvent.value = mFeedState
                    }
                }

            })
    }

    private fun getInboxItem(
        oldFeedItem: PulsateFeedItem?,
        campaignGuid: String,
        type: String,
        setAsRead: Boolean
    ) {
        mDataManager.getInboxItem(campaignGuid, type)
            .subscribe(object : Observer<PulsateFeedItem> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(newFeedItem: PulsateFeedItem) {
                    refreshItem(oldFeedItem, newFeedItem, setAsRead)
                }

                override fun onError(e: Throwable) {
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                }

                override fun onComplete() {

                }

            })
    }

    private fun handleViewMoreCTA(card: PulsateFeedItemCard?) {
        var events: ArrayList<String> = ArrayList()
        val inAppEvents = card?.frontCallToActionAttrs?.inAppEvents
        if (inAppEvents != null) {
            for (i in 0 until inAppEvents.size) {
                events.add(inAppEvents.get(i).value)
            }
        }
        PulsateProvider.getDI().utils().handleCallToAction(
            PulsateConstants.CTAOrigin.FRONT_OF_CARD,
            card?.campaignGuid,
            "0",
            card?.frontCallToActionAttrs?.destination,
            card?.frontCallToActionAttrs?.destinationType,
            ArrayList(events)
        )
        if (card?.frontCallToActionAttrs?.destinationType.equals("card_back")) {
            setNavigationDestination(Pair(card!!, R.id.action_pulsateFeedFragment_to_pulsateCardBackFragment))
        }
    }

    private fun log(logMsg: String) {
        PulsateDebugLogger.showLog(
            PulsateDebugLogger.LOG_INBOX_MANAGER,
            PulsateLogTag.PULSATE_INBOX_MANAGER,
            logMsg
        )
    }

    private fun onReplyClickFeedItem(position: Int) {
        synchronized(mFeedState) {
            if (mFeedState.mFeedItems.size > position) {
                mInboxStateLiveEvent.value = mFeedState
                val feedItem = mFeedState.mFeedItems[position]
                if (feedItem.userMessagesUnread != 0) {
                    mShouldUpdateBadges = true
                    PulsateProvider.getDI().inboxManager()
                        .changeBadgeCountLocally(
                            feedItem.inboxItemGuid,
                            -feedItem.userMessagesUnread
                        )
                    feedItem.userMessagesUnread = 0
                }
            }
        }
    }

    private fun onViewMoreClickFeedItem(position: Int) {
        synchronized(mFeedState) {
            if (mFeedState.mFeedItems.size > position) {
                val card = mFeedState.mFeedItems[position] as PulsateFeedItemCard
                if (card.isCampaignUnread) {
                    mShouldUpdateBadges = true
                    card.isCampaignUnread = false
                    PulsateProvider.getDI().inboxManager().changeBadgeCountLocally(card.guid, -1)
                }
                handleViewMoreCTA(card)
                mInboxStateLiveEvent.value = mFeedState
            }
        }
    }

    private fun refreshItem(
        oldFeedItem: PulsateFeedItem?,
        newFeedItem: PulsateFeedItem,
        setAsRead: Boolean
    ) {
        synchronized(mFeedState) {
            if (setAsRead) {
                PulsateProvider.getDI().inboxManager()
                    .changeBadgeCountLocally(
                        newFeedItem.guid,
                        -newFeedItem.userMessagesUnread
                    )
                newFeedItem.userMessagesUnread = 0
            }
            if (oldFeedItem != null) {
                val index = mFeedState.mFeedItems.indexOf(oldFeedItem)
                var correctIndex =
                    if (index >= 0 && index <= mFeedState.mFeedItems.size) index else 0
                if (index >= 0 && mFeedState.mFeedItems.size > correctIndex) {
                    try {
                        mFeedState.mFeedItems[correctIndex] = newFeedItem
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                Collections.sort(mFeedState.mFeedItems, PulsateInboxComparator())
                mInboxStateLiveEvent.value = mFeedState
            } else {
                mFeedState.mFeedItems.add(0, newFeedItem)
                mInboxStateLiveEvent.value = mFeedState
            }
        }
    }

    private fun setNavigationDestination(destination: Pair<PulsateFeedItem, Int>) {
        mDestinationLiveEvent.value = destination
    }

    private fun updateStateUsingLocalData(feedState: PulsateFeedState) {
        val changes = PulsateProvider.getDI().pulsateManager().pulsateFcmManager.getLocalBadgeChanges()
        for (entry in changes) {
            val guid = entry.key
            for (feedItem in feedState.mFeedItems) {
                if (feedItem.guid == guid) {
                    if (feedItem is PulsateFeedItemCard) {
                        feedItem.isCampaignUnread = false
                    }
                } else {
                    if (feedItem.inboxItemGuid == guid) {
                        feedItem.userMessagesUnread = 0
                    }
                }
            }
        }
    }

    val inboxStateLiveData: LiveData<PulsateFeedState>
        get() = mInboxStateLiveEvent

    fun getMoreFeedItems() {
        if (mIsRefreshingLiveData.value == true) {
            return
        }
        if (mFeedState.mFeedItems.contains(mItemLoading)) {
            return
        }

        if (mFeedState.mFeedItems.contains(mItemEnd)) {
            return
        }

        mFeedState.mFeedItems.add(mItemLoading)
        mInboxStateLiveEvent.value = mFeedState

        mDataManager.getMoreFeedItems(mFeedState.mCurrentPage + 1)
            .subscribe(object : Observer<PulsateFeedState> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(inboxState: PulsateFeedState) {
                    synchronized(mFeedState) {
                        mFeedState.mCurrentPage = inboxState.mCurrentPage
                        mFeedState.mNoMoreData = inboxState.mNoMoreData
                        mFeedState.mPulsateNetworkState = inboxState.mPulsateNetworkState
                        mFeedState.mFeedItems.addAll(inboxState.mFeedItems)
                        mFeedState.mFeedItems.remove(mItemLoading)
                        if (mFeedState.mNoMoreData || inboxState.mFeedItems.size < 10) {
                            mFeedState.mNoMoreData = true
                            mFeedState.mFeedItems.add(mItemEnd)
                        }
                        mInboxStateLiveEvent.value = mFeedState
                    }
                }

                override fun onError(e: Throwable) {
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                    synchronized(mFeedState) {
                        mFeedState.mFeedItems.remove(mItemLoading)
                        mInboxStateLiveEvent.value = mFeedState
                    }
                }

                override fun onComplete() {

                }

            })
    }

    val navigationDestinationLiveData: LiveData<Pair<PulsateFeedItem, Int>>
        get() = mNavigationDestinationLiveData

    fun handlePulsateInboxClickEvent(event: PulsateFeedClickEvent) {
        // Event types: 1 archive, 2 reply, 3 view more (cards only); 0 is ignored
        if (event.mFeedItem is PulsateFeedItemCard) {
            val feedItem = event.mFeedItem
            when (event.mEventType) {
                0 -> {
                }
                1 -> {
                    val userUseCases: PulsateUserUseCases = PulsateProvider.getDI().userUseCases()
                    mScope.launch(mHandler) {
                        val campaignGuid = feedItem.campaignGuid
                        userUseCases.insertUserAction.invoke(
                            campaignGuid,
                            "card_delete",
                            "campaign",
                            false
                        )
                    }
                    archiveFeedItem(
                        feedItem,
                        event.mPosition,
                        feedItem.campaignGuid,
                        "card"
                    )
                }
                2 -> {
                    val userUseCases: PulsateUserUseCases = PulsateProvider.getDI().userUseCases()
                    mScope.launch(
                        mHandler,
                        block = PulsateFeedViewModelHandlePulsateInboxClickEventClosure2(userUseCases, feedItem)
                    )
                    onReplyClickFeedItem(event.mPosition)
                    setNavigationDestination(
                        Pair(
                            feedItem,
                            R.id.action_pulsateFeedFragment_to_pulsateCardThreadFragment
                        )
                    )
                }
                3 -> {
                    val userUseCases: PulsateUserUseCases = PulsateProvider.getDI().userUseCases()
                    mScope.launch(
                        mHandler,
                        block = PulsateFeedViewModelHandlePulsateInboxClickEventClosure3(userUseCases, feedItem)
                    )
                    onViewMoreClickFeedItem(event.mPosition)
                }
                else -> {
                    log("Unknown event type: " + event.mEventType + " for card")
                }
            }
        } else if (event.mFeedItem is PulsateFeedItemTalk) {
            val feedItem = event.mFeedItem
            when (event.mEventType) {
                0 -> {
                }
                1 -> {
                    val userUseCases: PulsateUserUseCases = PulsateProvider.getDI().userUseCases()
                    mScope.launch(
                        mHandler,
                        block = PulsateFeedViewModelHandlePulsateInboxClickEventClosure4(userUseCases, feedItem)
                    )
                    archiveFeedItem(feedItem, event.mPosition, feedItem.guid, "talk")
                }
                2 -> {
                    val userUseCases: PulsateUserUseCases = PulsateProvider.getDI().userUseCases()
                    mScope.launch(
                        mHandler,
                        block = PulsateFeedViewModelHandlePulsateInboxClickEventClosure5(userUseCases, feedItem)
                    )
                    onReplyClickFeedItem(event.mPosition)
                    setNavigationDestination(
                        Pair(
                            feedItem,
                            R.id.action_pulsateFeedFragment_to_pulsateThreadFragment
                        )
                    )
                }
                else -> {
                    log("Unknown event type: " + event.mEventType + " for talk")
                }
            }
        }
    }

    val isRefreshingLiveData: LiveData<Boolean>
        get() = mIsRefreshingLiveData

    /**
     * Cleanup
     */
    public override fun onCleared() {
        super.onCleared()
        mCompositeDisposable.dispose()
    }

    fun refreshFeed() {
        getFeedItems()
    }

    fun updateFeedItem(
        itemGuid: String?,
        campaignGuid: String,
        type: String,
        setAsRead: Boolean
    ) {
        synchronized(mFeedState) {
            if (itemGuid.isNullOrEmpty() || itemGuid == "-1") {
                return
            }
            var oldFeedItem: PulsateFeedItem? = null
            for (item in mFeedState.mFeedItems) {
                if (item?.guid == itemGuid || (item is PulsateFeedItemCard && item.campaignGuid == itemGuid)) {
                    oldFeedItem = item
                    break
                }
            }
            getInboxItem(oldFeedItem, campaignGuid, type, setAsRead)
        }
    }
}
