/*
 * Shows the message thread of one campaign card. It loads the selected card, lists its messages in
 * a RecyclerView and lets the user send replies from a bottom bar. The selected item arrives
 * through the activity-scoped inbox view model, and onStart stores it in the fragment-scoped
 * thread view model. That view model fetches, refreshes and sends messages, and reports
 * refreshing, sending, send result and thread state through LiveData that the fragment observes.
 * The binding exists only between onCreateView and onDestroyView, so the view-touching handlers
 * check it before use, and Rx timers plus the avatar load are held in two CompositeDisposables
 * that the lifecycle callbacks clear.
 */
package com.obvora.internal.features.feed.thread

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.obvora.R
import com.obvora.databinding.ActivityCampaignResponseFragmentBinding
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateNetworkState
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemCard
import com.obvora.internal.data.model.feed.messages.PulsateGetMessage
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTOCard
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.data.room.user.models.PulsateUserDataDBO
import com.obvora.internal.features.feed.PulsateInboxManager
import com.obvora.internal.features.feed.PulsateInboxViewModel
import com.obvora.internal.features.feed.feed.ui.PulsateFeedRecyclerAdapter
import com.obvora.internal.features.feed.feed.ui.PulsateFeedViewModel
import com.obvora.internal.features.feed.thread.model.PulsateThreadState
import com.obvora.internal.features.feed.thread.model.PulsateThreadViewModel
import com.obvora.internal.util.PulsateUtils
import com.obvora.internal.view.PulsateOnSingleClickListener
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.rxSingle

/**
 * Also acts as the refresh listener of its own SwipeRefreshLayout, which setupViews wires up, so a
 * pull-to-refresh lands in onRefresh.
 */
internal class PulsateCardThreadFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
    /**
     * Non-null only between onCreateView and onDestroyView. It is internal, so other code in this
     * module can reach the views through it.
     */
    internal var _mBinding: ActivityCampaignResponseFragmentBinding? = null
    /**
     * Created in setupRecyclerView and replaced in setupEmptyThread when a thread has no messages.
     * onDestroyView clears it and sets it to null.
     */
    private var mAdapter: PulsateFeedRecyclerAdapter? = null
    private var mPulsateDataManager: PulsateDataManager? = null
    private var mPulsateInboxManager: PulsateInboxManager? = null
    /**
     * Shared with the host activity, so the selected inbox item set elsewhere, or restored in
     * onCreate, reaches this fragment.
     */
    private val mInboxViewModel: PulsateInboxViewModel by activityViewModels()
    private val mFeedViewModel: PulsateFeedViewModel by activityViewModels()
    /**
     * Scoped to this fragment. It holds the current feed item and the mShouldUpdateFeedItem flag
     * that onDestroy reads.
     */
    private val mThreadViewModel: PulsateThreadViewModel by viewModels()

    /**
     * Kept so that the same Snackbar instance can be dismissed when connectivity comes back.
     */
    private var mInternetSnackbar: Snackbar? = null

    /**
     * Holds the scroll timer, the sent-status timer, the avatar load and the update()
     * subscription. onPause and onDestroyView both clear it.
     */
    internal val mCompositeDisposable = CompositeDisposable()
    /**
     * Holds only the failed-status timer, so onDestroyView clears it but onPause does not.
     */
    private val mSendDisposable = CompositeDisposable()
    /**
     * Coroutine that collects network state. onResume starts it and onPause cancels it, so
     * connectivity changes only reach the UI while the fragment is resumed.
     */
    private var mNetworkJob: Job? = null
    /**
     * View lifecycle owner whose LiveData observers are already registered. Returning from the
     * background keeps the same owner, so onStart returns early. A recreated view has a new owner
     * and gets a fresh set of observers.
     */
    private var mObservedViewOwner: LifecycleOwner? = null

    /**
     * Returns the guid of the current feed item.
     */
    fun getGuid(): String {
        // Yields an empty string until the onStart observer has stored a feed item.
        return mThreadViewModel.mFeedItem?.guid ?: ""
    }

    /**
     * Campaign guid used as the thread id for fetching, refreshing and sending messages and for
     * hiding the notification. It is an empty string when no item is set or when the item is not a
     * PulsateFeedItemCard.
     */
    fun getThreadGuid(): String {
        if (mThreadViewModel.mFeedItem == null || mThreadViewModel.mFeedItem !is PulsateFeedItemCard) return ""
        return (mThreadViewModel.mFeedItem as PulsateFeedItemCard).campaignGuid
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPulsateInboxManager = PulsateProvider.getDI().inboxManager()
        mPulsateDataManager = PulsateProvider.getDI().dataManager()
        // On recreation, the item written by onSaveInstanceState is parsed back from JSON and
        // pushed into the shared inbox view model. That view model's LiveData then feeds the
        // onStart observer. A missing key falls back to "{}", which Gson parses into a DTO
        // instance rather than null.
        if (activity != null && savedInstanceState != null) {
            var selectedInboxItem: PulsateFeedItemCard? = null
            val dtoCard = PulsateUtils.gson.fromJson(
                savedInstanceState.getString("mInboxItemCard", "{}"),
                PulsateFeedItemDTOCard::class.java
            )
            // If the item was null when saved, toJson wrote "null" and fromJson returns null. That
            // null is passed on, and the onStart observer ignores it.
            dtoCard?.let { selectedInboxItem = it.asDomainModel() }
            mInboxViewModel.setSelectedInboxItem(selectedInboxItem)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Order matters: setupViews installs the layout manager and refresh listener before
        // setupRecyclerView attaches the adapter, and setupUI walks the tree that has just been
        // inflated.
        _mBinding = ActivityCampaignResponseFragmentBinding.inflate(inflater, container, false)
        setupViews()
        setupViewListeners()
        // Attaches keyboard-hiding touch listeners to every view under parentLayout except text
        // fields, so tapping outside the message box closes the keyboard.
        setupUI(_mBinding!!.activityCampaignResponseContent.parentLayout)
        setColors()
        setupRecyclerView()
        return _mBinding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the view is gone, so it reads only view-model state. When the thread view
        // model has flagged the item as changed, the shared feed view model is asked to update
        // this campaign card.
        if (mThreadViewModel.mShouldUpdateFeedItem) mFeedViewModel.updateFeedItem(
            getGuid(),
            getThreadGuid(),
            "campaign",
            true
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops pending timers and the avatar load from writing to views whose
        // binding is about to become null.
        mCompositeDisposable.clear()
        mSendDisposable.clear()
        // The adapter's data is cleared and the adapter dropped; the next onCreateView builds a
        // new one.
        if (mAdapter != null) {
            mAdapter!!.clear()
            mAdapter = null
        }
        _mBinding = null
    }

    override fun onPause() {
        super.onPause()
        // Pausing cancels the pending scroll and "sent" timers. A "sent" status shown just before
        // pausing is then never hidden by its timer. The "failed" timer keeps running until the
        // view is destroyed.
        mCompositeDisposable.clear()
        mNetworkJob?.cancel()
        val binding = _mBinding
        // Resets the loading indicators so the screen does not come back from the background still
        // showing a spinner.
        if (binding != null && binding.activityCampaignResponseContent != null) {
            binding.activityCampaignResponseContent.progressBar.visibility = View.GONE
            binding.activityCampaignResponseContent.swipeRefreshLayout.isRefreshing = false
        }

        if (activity != null) {
            hideSoftKeyboard(this.activity)
        }
    }

    override fun onRefresh() {
        // Asks the view model to reload. The spinner is hidden by handleIsRefreshingState once the
        // view model reports that refreshing is false.
        mThreadViewModel.refreshMessages(getThreadGuid(), false)
    }

    override fun onResume() {
        super.onResume()
        // onPause cancels the avatar load, so it starts again on every resume.
        setupUserAvatar()
        // Each resume launches a new collector on the main dispatcher. Every emitted state is
        // handed to a collector built with this fragment.
        mNetworkJob = lifecycleScope.launch(Dispatchers.Main) {
            PulsateProvider.getDI().networkConnectionMonitor().networkState
                .collect(PulsateCardThreadFragmentOnResumeClosure1x1(this@PulsateCardThreadFragment))
        }

    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        val gson: Gson = PulsateUtils.gson
        // Stores the current item as DTO JSON under "mInboxItemCard", the key that onCreate reads.
        // With no item, the stored string is "null".
        savedInstanceState.putString(
            "mInboxItemCard",
            gson.toJson(mThreadViewModel.mFeedItem?.asDTOModel())
        )
    }

    override fun onStart() {
        super.onStart()
        if (mObservedViewOwner === viewLifecycleOwner) return
        mObservedViewOwner = viewLifecycleOwner
        // Get the currently selected inbox item
        val liveData = mInboxViewModel.getSelectedFeedItemLiveData()
        // Fires with the selected item and again whenever it changes. Each non-null item replaces
        // the thread's item, hides its notification and starts loading its messages.
        liveData.observe(viewLifecycleOwner) { feedItem: PulsateFeedItem? ->
            if (feedItem == null) return@observe
            mThreadViewModel.mFeedItem = feedItem

            // Hide the inbox notification
            mPulsateInboxManager!!.hideNotification(getThreadGuid())

            // Retrieve messages for this feed item
            mThreadViewModel.getMessages(getThreadGuid(), false)
        }

        // Get the current refreshing state
        val isRefreshingLiveData = mThreadViewModel.isRefreshingLiveData()
        // Hides the spinners and shows the list once a refresh has ended.
        isRefreshingLiveData.observe(viewLifecycleOwner) { isRefreshing: Boolean -> handleIsRefreshingState(isRefreshing) }

        // Get the current sending state
        val isSendingLiveData = mThreadViewModel.isSendingLiveData()
        // Drives the bottom bar's sending label and clears the input while a send is in progress.
        isSendingLiveData.observe(viewLifecycleOwner) { isSending: Boolean -> handleIsSendingState(isSending) }

        // Determine if sending the message was successful
        val wasSendSuccessLiveData = mThreadViewModel.wasSendSuccessLiveData
        // Emits the outcome of the last send as a success flag paired with the message text.
        wasSendSuccessLiveData.observe(viewLifecycleOwner) { sendSuccessPair: Pair<Boolean, String>? ->
            handleWasSendSuccessState(sendSuccessPair)
        }

        // Watch for any state changes within the thread
        val threadStateLiveData = mThreadViewModel.threadStateLiveData
        // An empty message list swaps in a bare adapter through setupEmptyThread. Otherwise the
        // current adapter receives the messages.
        threadStateLiveData.observe(viewLifecycleOwner) { threadState: PulsateThreadState? ->
            if (threadState == null) return@observe
            if (threadState.mGetMessage == null) return@observe

            if (threadState.mGetMessage.messages.isEmpty()) {
                setupEmptyThread()
            } else {
                mAdapter!!.setMessageData(threadState.mGetMessage.messages)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _mBinding ?: return
        // Announces the toolbar title to accessibility services once the view exists, so
        // screen-reader users hear which screen has opened.
        sendAccessibilityMessage(
            activity,
            binding.toolbarTitle.text.toString()
        )
    }

    /**
     * Reloads the inbox item for the current thread. For each item the data manager emits, it
     * calls downloadAllMessageCard for the thread with a callback built from this fragment. Errors
     * are ignored. The subscription lives in mCompositeDisposable, so onPause cancels it.
     */
    fun update() {
        PulsateProvider.getDI().dataManager().getInboxItem(getThreadGuid(), "campaign")
            .subscribe(object : Observer<PulsateFeedItem> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(pulsateFeedItem: PulsateFeedItem) {
                    PulsateThreadUtils.downloadAllMessageCard(
                        getThreadGuid(),
                        PulsateCardThreadFragmentUpdateOnNextClosure1x1(this@PulsateCardThreadFragment)
                    )
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    //region PRIVATE FUNCTIONS
    private fun handleIsRefreshingState(isRefreshing: Boolean) {
        // Only the false value changes views: the spinners are hidden and the list made visible. A
        // true value leaves the views as they are.
        val binding = _mBinding ?: return
        if (!isRefreshing) {
            binding.activityCampaignResponseContent.swipeRefreshLayout.isRefreshing = false
            binding.activityCampaignResponseContent.progressBar.visibility = View.GONE
            binding.activityCampaignResponseContent.recyclerView.visibility = View.VISIBLE
        }
    }

    private fun handleIsSendingState(isSending: Boolean) {
        // While sending, the input box is emptied and a sending label is shown. When sending ends,
        // the same steps as a finished refresh run. The sending label itself is hidden later by
        // sendMessageSuccess or sendMessageFailure.
        val binding = _mBinding ?: return
        if (!isSending) {
            binding.activityCampaignResponseContent.swipeRefreshLayout.isRefreshing = false
            binding.activityCampaignResponseContent.progressBar.visibility = View.GONE
            binding.activityCampaignResponseContent.recyclerView.visibility = View.VISIBLE
        } else {
            binding.activityCampaignResponseContent.activityThreadBottomBar.messageText.setText(
                ""
            )
            binding.activityCampaignResponseContent.activityThreadBottomBar.sendingTextview.text =
                getString(
                    R.string.pulsate_sending_message
                )
            binding.activityCampaignResponseContent.activityThreadBottomBar.sendingTextview.visibility =
                View.VISIBLE
        }
    }

    private fun handleWasSendSuccessState(sendSuccessPair: Pair<Boolean, String>?) {
        // The pair holds a success flag and the message text. For example, Pair(false, "hi") shows
        // the failed status and restores "hi" to the box one second later, while Pair(true, "hi")
        // clears the box and shows the sent status.
        if (sendSuccessPair == null) return
        if (sendSuccessPair.first == null || sendSuccessPair.second == null) return
        if (sendSuccessPair.first == false) {
            sendMessageFailure(sendSuccessPair.second)
        } else {
            sendMessageSuccess()
        }
    }

    /**
     * Callback that is used whenever the internet state has changed to update the UI.
     *
     * @param event Event that contains the new connectivity state.
     */
    internal fun onPulsateInternetStateEvent(event: PulsateNetworkState) {
        // Each lost-connection event builds and shows a new indefinite Snackbar in the coordinator
        // layout. A regained connection dismisses the last one stored and forgets it.
        if (_mBinding == null) return
        // Update the UI for showing or hiding the SnackBars when a connection is lost / gained
        if (!event.connected) {
            val binding = _mBinding ?: return
            mInternetSnackbar = Snackbar.make(
                binding.coordinatorLayout,
                R.string.pulsate_no_internet_error,
                Snackbar.LENGTH_INDEFINITE
            )
            val view = mInternetSnackbar!!.view
            // Tapping the Snackbar dismisses it; the single-click listener ignores rapid repeat
            // taps.
            view.setOnClickListener(object : PulsateOnSingleClickListener() {
                override fun onSingleClick(view: View, label: String) {
                    mInternetSnackbar!!.dismiss()
                }
            })

            // Add any styles
            if (context != null) {
                view.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.pulsate_no_internet_background_color
                    )
                )
                val snackbarTextView =
                    view.findViewById<TextView>(R.id.snackbar_text)
                snackbarTextView.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.pulsate_no_internet_text_color
                    )
                )
                snackbarTextView.gravity = Gravity.CENTER
            }
            mInternetSnackbar!!.show()
        } else {
            if (mInternetSnackbar != null) {
                mInternetSnackbar!!.dismiss()
                mInternetSnackbar = null
            }
        }
    }

    /**
     * Shows freshly loaded messages, then scrolls toward the last item after a one-second delay.
     * Called from outside the class, so it returns early when the view is gone.
     */
    internal fun refreshThread(conversationMessages: PulsateGetMessage) {
        // Captures the content binding now. The timer callback re-checks _mBinding before it uses
        // this captured binding.
        val binding = _mBinding?.activityCampaignResponseContent ?: return
        binding.swipeRefreshLayout.isRefreshing = false

        // Update the messages
        mAdapter!!.setMessageData(conversationMessages.messages)

        // Scroll to the last position of the adapter
        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(aLong: Long) {}
                override fun onError(e: Throwable) {}
                override fun onComplete() {
                    if (_mBinding == null) return
                    val mLayoutManager =
                        binding.recyclerView.layoutManager as LinearLayoutManager?
                    if (mLayoutManager != null) {
                        val lastVisiblePosition =
                            mLayoutManager.findLastVisibleItemPosition()

                        // Set the position
                        if (lastVisiblePosition + 3 > mAdapter!!.itemCount - 1) {
                            binding.recyclerView.scrollToPosition(mAdapter!!.itemCount - 1)
                        } else {
                            binding.recyclerView.smoothScrollToPosition(mAdapter!!.itemCount - 1)
                        }
                    }
                }
            })
    }

    /**
     * Shows the failed status, then one second later hides both labels and puts messageBody back
     * into the input box so the user can resend it. Because the timer is in mSendDisposable,
     * onPause does not cancel it.
     */
    private fun sendMessageFailure(messageBody: String?) {
        if (_mBinding == null) return
        if (activity == null) return

        // Update the UI
        val bottomBarBinding =
            _mBinding?.activityCampaignResponseContent?.activityThreadBottomBar ?: return
        bottomBarBinding.sendingStatus.text = getString(R.string.pulsate_message_failed)
        bottomBarBinding.sendingTextview.visibility =
            View.INVISIBLE
        bottomBarBinding.sendingStatus.visibility = View.VISIBLE
        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    mSendDisposable.add(d)
                }

                override fun onNext(aLong: Long) {
                    if (_mBinding == null) return
                    bottomBarBinding.sendingStatus.visibility = View.INVISIBLE
                    bottomBarBinding.sendingTextview.visibility = View.INVISIBLE
                    // A null body makes setText leave the box empty.
                    bottomBarBinding.messageText.setText(messageBody)
                }

                override fun onError(e: Throwable) {
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                }

                override fun onComplete() {}
            })
    }

    /**
     * Clears the input and shows the sent status, which a one-second timer hides again.
     */
    private fun sendMessageSuccess() {
        if (_mBinding == null) return
        if (activity == null) return

        // Update the UI
        val bottomBarBinding =
            _mBinding?.activityCampaignResponseContent?.activityThreadBottomBar ?: return
        bottomBarBinding.messageText.setText("")
        bottomBarBinding.sendingStatus.text = getString(R.string.pulsate_message_sent)
        bottomBarBinding.sendingTextview.visibility = View.INVISIBLE
        bottomBarBinding.sendingStatus.visibility = View.VISIBLE
        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(aLong: Long) {
                    if (_mBinding == null) return
                    bottomBarBinding.sendingStatus.visibility = View.INVISIBLE
                    bottomBarBinding.sendingTextview.visibility = View.INVISIBLE
                }

                override fun onError(e: Throwable) {
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                }

                override fun onComplete() {}
            })
    }

    /**
     * Tints the toolbar back icon and the send icon with resource colors. SRC_ATOP keeps each
     * icon's shape and replaces its color.
     */
    private fun setColors() {
        if (_mBinding == null) return
        if (activity == null) return
        val binding = _mBinding ?: return
        val mActivityThreadBottomBarBinding =
            binding.activityCampaignResponseContent?.activityThreadBottomBar ?: return
        val mode = PorterDuff.Mode.SRC_ATOP

        // Set the back button color
        var color = ContextCompat.getColor(
            requireActivity(),
            R.color.pulsate_back_button_color
        )
        var drawable = binding.toolbarBackButton.drawable
        drawable.setColorFilter(color, mode)
        binding.toolbarBackButton.setImageDrawable(drawable)

        // Set the send button color
        color = ContextCompat.getColor(
            requireActivity(),
            R.color.pulsate_thread_send_button_color
        )
        drawable = mActivityThreadBottomBarBinding.sendBtn.drawable
        drawable.setColorFilter(color, mode)
        mActivityThreadBottomBarBinding.sendBtn.setImageDrawable(drawable)
    }

    /**
     * Used when a thread has no messages. It installs a new adapter without the auto-scroll
     * observer that setupRecyclerView registers. The list is left INVISIBLE with the spinner gone
     * until a refreshing or sending value of false makes it visible.
     */
    private fun setupEmptyThread() {

        // Update the adapter for the recycler view
        if (_mBinding == null) return
        if (activity == null) return
        val binding = _mBinding?.activityCampaignResponseContent ?: return

        val application = PulsateProvider.getDI().application()
        val inflater =
            requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dataManager = PulsateProvider.getDI().dataManager()
        mAdapter = PulsateFeedRecyclerAdapter(application, inflater, dataManager)
        binding.recyclerView.adapter = mAdapter
        binding.recyclerView.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
        binding.recyclerView.visibility = View.INVISIBLE
    }

    /**
     * Builds the adapter and registers a data observer. Whenever items are inserted and the
     * adapter is not empty, the observer posts a smooth scroll to the last item. Posting delays
     * the scroll until after the insertion has been laid out.
     */
    private fun setupRecyclerView() {
        if (_mBinding == null) return
        if (activity == null) return

        val application = PulsateProvider.getDI().application()
        val inflater =
            requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dataManager = PulsateProvider.getDI().dataManager()
        mAdapter = PulsateFeedRecyclerAdapter(application, inflater, dataManager)

        val binding = _mBinding?.activityCampaignResponseContent ?: return
        mAdapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                if (mAdapter!!.itemCount != 0) {
                    binding.recyclerView.post(Runnable {
                        binding.recyclerView.smoothScrollToPosition(
                            mAdapter!!.itemCount - 1
                        )
                    })
                }
            }
        })
        binding.recyclerView.adapter = mAdapter
        // Net effect of these three lines: the list starts INVISIBLE with the spinner hidden, and
        // handleIsRefreshingState or handleIsSendingState reveals it when the view model reports
        // false.
        binding.recyclerView.visibility = View.VISIBLE
        binding.progressBar.visibility = View.GONE
        binding.recyclerView.visibility = View.INVISIBLE
    }

    /**
     * Recursive. Every view that is not an EditText gets a touch listener that hides the keyboard
     * and returns false, so the touch still reaches the view's normal handling. ViewGroups then
     * recurse into each child.
     */
    private fun setupUI(view: View) {

        // Setup touch listener for non-text box views to hide keyboard.
        if (view !is EditText) {
            view.setOnTouchListener { v: View, _: MotionEvent? ->
                if (this.activity != null) hideSoftKeyboard(this.activity)
                v.performClick()
                false
            }
        }

        // If a layout container, iterate over children and seed recursion.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)
                setupUI(innerView)
            }
        }
    }

    /**
     * Loads the user data, through a coroutine wrapped as an Rx Single, together with the
     * settings, then picks one of three avatars. It loads the image with Glide when the avatar
     * string lacks "anony". It shows a tinted person icon when the avatar string has it and either
     * the tenth settings component is false or the first name is blank, empty or "Unknown User".
     * Otherwise it shows initials.
     */
    private fun setupUserAvatar() {
        val dataSource = rxSingle(block = PulsateCardThreadFragmentSetupUserAvatarClosure())

        val settingsDataSource: Single<PulsateSettingsDBO> = mPulsateDataManager!!.getPulsateSettings()
        Single.zip(
            dataSource, settingsDataSource
        ) { userData, settings -> PulsateCardThreadFragmentSetupUserAvatarClosure2(userData, settings) }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread()) // IMPORTANT! some of the updates are made on the UI thread.
            .subscribe(object : SingleObserver<List<Any>> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onSuccess(userAndSettings: List<Any>) {
                    if (_mBinding == null) return
                    val bottomBarBinding =
                        _mBinding?.activityCampaignResponseContent?.activityThreadBottomBar ?: return
                    // The casts rely on the zip result holding the user record at index 0 and the
                    // settings at index 1. The user record's second and third components are read
                    // as first and last name, and its sixth as the avatar string.
                    val firstName: String = (userAndSettings[0] as PulsateUserDataDBO).component2()
                    val lastName: String = (userAndSettings[0] as PulsateUserDataDBO).component3()

                    // Determine if the user has an avatar, is anonymous, or is unknown
                    val userAvatar: String = (userAndSettings[0] as PulsateUserDataDBO).component6()
                    val coreSettings: PulsateSettingsDBO = userAndSettings[1] as PulsateSettingsDBO
                    val displayPulsateAvatar: Boolean = coreSettings.component10()

                    // IMPORTANT! This always has to run on the UI thread!
                    if (!userAvatar.contains("anony")) {
                        // Load the avatar image
                        Glide.with(PulsateProvider.getDI().application())
                            .load(userAvatar)
                            .apply(RequestOptions.circleCropTransform())
                            .listener(
                                PulsateCardThreadFragmentSetupUserAvatarOnSuccessClosure3x1x1(
                                    this@PulsateCardThreadFragment,
                                    bottomBarBinding
                                )
                            )
                            .into(bottomBarBinding.userAvatar)
                    } else if (!displayPulsateAvatar || firstName == " " || firstName == "" || firstName == "Unknown User") {
                        bottomBarBinding.userAvatar.setImageResource(
                            R.drawable.ic_person_white_24dp
                        )
                        if (activity != null) {
                            val color = ContextCompat.getColor(
                                requireActivity(),
                                R.color.pulsate_anonymous_talk_icon_color
                            )
                            // The tint is applied only while an activity is attached. Otherwise
                            // the icon keeps its own color.
                            bottomBarBinding.userAvatar.drawable.setColorFilter(
                                color,
                                PorterDuff.Mode.SRC_ATOP
                            )
                        }
                        bottomBarBinding.userAvatar.visibility =
                            View.VISIBLE
                    } else {
                        // Hides the image view, and textAvatar shows the initials computed from
                        // "first last" instead.
                        bottomBarBinding.userAvatar.visibility =
                            View.INVISIBLE
                        val initials = PulsateUtils.getInitials("$firstName $lastName")
                        bottomBarBinding.textAvatar.text =
                            initials
                    }
                }

                override fun onError(e: Throwable) {
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                }
            })
    }

    private fun setupViewListeners() {
        val binding = _mBinding ?: return

        // Send button
        val bottomBarBinding = binding.activityCampaignResponseContent?.activityThreadBottomBar
        if (bottomBarBinding != null) {
            bottomBarBinding.sendBtn.setOnClickListener(object :
                PulsateOnSingleClickListener() {
                // Hides the keyboard, then sends the box's current text for this thread. The
                // sending, sent and failed UI follows from the view model's LiveData, not from
                // this click handler.
                override fun onSingleClick(view: View, label: String) {
                    if (activity != null) {
                        // Dismiss the keyboard once the button is clicked
                        val inputMethodManager =
                            activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        if (activity!!.currentFocus != null) inputMethodManager.hideSoftInputFromWindow(
                            activity!!.currentFocus!!.windowToken,
                            InputMethodManager.HIDE_NOT_ALWAYS
                        )
                    }
                    val text = bottomBarBinding.messageText.text
                        .toString()
                    mThreadViewModel.sendMessage(getThreadGuid(), text, false)
                }
            })
            // Watches the message box's text changes through a watcher given the bottom bar
            // binding.
            bottomBarBinding.messageText
                .addTextChangedListener(
                    PulsateCardThreadFragmentSetupViewListenersClosure1x2(
                        bottomBarBinding
                    )
                )
        }

        // Back button
        val backBinding = _mBinding
        if (backBinding != null) {
            backBinding.toolbarTitle.visibility = View.VISIBLE
            // The back button forwards to the activity's back handling when an activity is
            // attached.
            backBinding.toolbarBackButton.setOnClickListener(object : PulsateOnSingleClickListener() {
                override fun onSingleClick(view: View, label: String) {
                    if (activity != null) {
                        activity!!.onBackPressed()
                    }
                }
            })
        }
    }

    /**
     * Setup any visual components of the screen that had a ViewBinding created for it.
     */
    private fun setupViews() {
        val binding = _mBinding ?: return
        ViewCompat.setAccessibilityDelegate(
            binding.toolbarBackButton,
            PulsateCardThreadFragmentSetupViewsClosure1x1(binding)
        )

        // Swipe layout
        val contentBinding = _mBinding?.activityCampaignResponseContent ?: return
        contentBinding.swipeRefreshLayout.setOnRefreshListener(this)
        // Sets the colors that the refresh spinner cycles through.
        contentBinding.swipeRefreshLayout.setColorSchemeResources(
            android.R.color.black,
            android.R.color.darker_gray,
            android.R.color.white,
            android.R.color.black
        )
        val llmRecycler = LinearLayoutManager(activity)
        // The prefetch count takes effect when this list is nested inside another scrolling
        // RecyclerView.
        llmRecycler.initialPrefetchItemCount = 10
        contentBinding.recyclerView.layoutManager = llmRecycler
    }
    //endregion
    //region STATIC METHODS
    companion object {
        /**
         * The activity must be non-null, because the !! throws otherwise. It returns quietly when
         * no view has focus or when the focused view has no window token.
         */
        private fun hideSoftKeyboard(activity: Activity?) {
            val inputMethodManager =
                activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (activity.currentFocus == null) return
            if (activity.currentFocus!!.windowToken == null) return
            inputMethodManager.hideSoftInputFromWindow(
                activity.currentFocus!!.windowToken,
                0
            )
        }

        /**
         * Sends a TYPE_ANNOUNCEMENT event carrying the message, and only when accessibility is
         * enabled, since AccessibilityManager refuses events while it is disabled. A null activity
         * makes it do nothing.
         */
        private fun sendAccessibilityMessage(activity: Activity?, message: String) {
            if (activity == null) return
            val manager = activity.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
            if (manager.isEnabled) {
                val event = AccessibilityEvent.obtain()
                event.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                event.text.add(message)
                manager.sendAccessibilityEvent(event)
            }
        }
    }
}
