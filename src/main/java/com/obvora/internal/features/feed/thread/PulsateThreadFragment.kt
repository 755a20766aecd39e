/*
 * Shows one message thread in a list and lets the user reply to it, or start a new thread by
 * picking a category and subject. onCreate restores the selected inbox item into the
 * activity-scoped inbox view model, and onCreateView inflates the binding and wires the views.
 * onStart then registers the LiveData observers once per view; the selected-item observer stores
 * the item in the thread view model, asks for its messages and lays out the screen. The send
 * button calls sendMessage or createThread depending on newTread, and the sending and result
 * LiveData drive a status label that one-second Rx timers clear again. Every later callback checks
 * _mBinding first, because onDestroyView nulls it while timers, observers and network events may
 * still arrive.
 */
package com.obvora.internal.features.feed.thread

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.obvora.R
import com.obvora.databinding.ActivityThreadFragmentBinding
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateNetworkState
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.messages.PulsateGetMessage
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTOTalk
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
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer as RxObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job
import kotlinx.coroutines.rx3.rxSingle
import kotlinx.coroutines.Dispatchers
import com.bumptech.glide.request.RequestOptions
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * The fragment is its own spinner listener and its own pull-to-refresh listener: setupUI passes
 * `this` to the category spinner and setupViews passes `this` to the swipe layout.
 */
class PulsateThreadFragment :
    Fragment(),
    AdapterView.OnItemSelectedListener,
    SwipeRefreshLayout.OnRefreshListener {

    /**
     * Created by setupRecyclerView in onCreateView and replaced by setupEmptyThread when a thread
     * has no messages. The replacement has no insert observer. Many callers use `!!`, so it must
     * stay non-null from onCreateView until onDestroyView clears it and sets it to null.
     */
    private var mAdapter: PulsateFeedRecyclerAdapter? = null

    /**
     * Held so that a later connected event can dismiss the indefinite snackbar; it is null while
     * no snackbar is tracked.
     */
    private var mInternetSnackbar: Snackbar? = null
    /**
     * Both managers are set in onCreate from the DI provider, and later code reads them with `!!`,
     * so nothing may use them before onCreate.
     */
    private var mPulsateDataManager: PulsateDataManager? = null
    private var mPulsateInboxManager: PulsateInboxManager? = null

    /**
     * Non-null only between onCreateView and onDestroyView. The getters below dereference it with
     * `!!`, so any code that can run outside that window must test it for null first.
     */
    internal var _mBinding: ActivityThreadFragmentBinding? = null

    private val mBinding get() = _mBinding!!
    internal val mBindingBottomBar get() = _mBinding!!.activityThreadContent.activityThreadBottomBar
    private val mBindingThread get() = _mBinding!!.activityThreadContent

    /**
     * The feed and inbox view models are shared with the hosting activity and outlive this
     * fragment, while the thread view model belongs to this fragment alone.
     */
    private val mFeedViewModel: PulsateFeedViewModel by activityViewModels()
    private val mInboxViewModel: PulsateInboxViewModel by activityViewModels()
    internal val mThreadViewModel: PulsateThreadViewModel by viewModels()

    /**
     * Parallel lists read from resources, where the same index names the same category. They are
     * filled only on the new-thread path of setupUI and stay empty otherwise. The last index is
     * special: the subject then comes from otherTxt instead of mCategoryStrings.
     */
    private var mCategoryValues: List<String> = ArrayList()
    private var mCategoryStrings: List<String> = ArrayList()
    /**
     * Starts true and becomes false only in setupUI's existing-thread branch. It decides whether
     * the send button creates a thread or posts a reply, and whether pull-to-refresh fetches
     * anything.
     */
    private var newTread = true
    /**
     * Index into both category lists, updated by onItemSelected and used by the send button.
     */
    private var selectedCategory = 0

    /**
     * Timers and subscriptions that can be dropped early go here, and it is cleared on both pause
     * and destroy view. The send disposable is cleared only in onDestroyView.
     */
    internal val mCompositeDisposable: CompositeDisposable = CompositeDisposable()
    private val mSendDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * Replaced on every resume; the old job is cancelled first, so only one collector of the
     * network state runs at a time.
     */
    private var mNetworkStateJob: Job? = null
    /**
     * onStart runs every time the fragment becomes visible. This flag keeps the observers from
     * being added again for the same view, and onDestroyView resets it so the next view registers
     * its own.
     */
    private var mObserversRegistered = false

    /**
     * Only the finished state acts: it stops the pull spinner, hides the progress bar and reveals
     * the list. A true value leaves the views unchanged.
     */
    private fun handleIsRefreshingState(isRefreshing: Boolean) {
        if (_mBinding == null) return

        if (!isRefreshing) {
            mBindingThread.swipeRefreshLayout.isRefreshing = false
            mBindingThread.progressBar.visibility = View.GONE
            mBindingThread.recyclerView.visibility = View.VISIBLE
        }
    }

    /**
     * A false value ends loading the same way as handleIsRefreshingState. A true value empties the
     * input and shows the sending label.
     */
    private fun handleIsSendingState(isSending: Boolean) {
        if (_mBinding == null) return

        if (!isSending) {
            mBindingThread.swipeRefreshLayout.isRefreshing = false
            mBindingThread.progressBar.visibility = View.GONE
            mBindingThread.recyclerView.visibility = View.VISIBLE
        } else {
            // The field can be cleared at once because the result pair carries the body, and
            // sendMessageFailure puts it back.
            mBindingBottomBar.messageText.setText("")

            mBindingBottomBar.sendingTextview.text = getString(R.string.pulsate_sending_message)
            mBindingBottomBar.sendingTextview.visibility = View.VISIBLE
        }
    }

    /**
     * The pair holds a success flag first and the message body second; a null pair or either null
     * part is ignored. For example, Pair(false, "hi") calls sendMessageFailure("hi"), which
     * restores "hi" to the input after one second.
     */
    private fun handleWasSendSuccessState(wasSendSuccessPair: Pair<Boolean, String>?) {
        val status = wasSendSuccessPair?.first
        val body = wasSendSuccessPair?.second

        if (status != null && body != null) {
            if (!status) {
                sendMessageFailure(body)
            } else {
                sendMessageSuccess()
            }
        }
    }

    /**
     * A disconnected state builds a new indefinite snackbar and replaces any earlier reference. A
     * connected state dismisses the tracked snackbar and forgets it, and does nothing when none is
     * tracked.
     */
    internal fun onPulsateInternetStateEvent(isConnected: PulsateNetworkState) {
        if (_mBinding == null) return

        if (!isConnected.connected) {
            mInternetSnackbar = Snackbar.make(
                mBinding.coordinatorLayout,
                R.string.pulsate_no_internet_error,
                Snackbar.LENGTH_INDEFINITE
            )

            val mSnackView = mInternetSnackbar!!.view
            // Tapping the snackbar only dismisses it; the reference is kept, so a later connected
            // event still calls dismiss on it.
            mSnackView.setOnClickListener(object : PulsateOnSingleClickListener() {
                override fun onSingleClick(v: View, action: String) {
                    mInternetSnackbar!!.dismiss()
                }
            })

            // Styling and show happen only while a context is attached; without one, the snackbar
            // is created and stored but never shown.
            if (context != null) {
                mSnackView.setBackgroundColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.pulsate_no_internet_background_color
                    )
                )
                val snackTV = mSnackView.findViewById<TextView>(R.id.snackbar_text)
                snackTV.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.pulsate_no_internet_text_color
                    )
                )
                snackTV.gravity = Gravity.CENTER
                mInternetSnackbar!!.show()
            }
        } else if (mInternetSnackbar != null) {
            mInternetSnackbar!!.dismiss()
            mInternetSnackbar = null
        }
    }

    /**
     * Pull-to-refresh handler. An existing thread asks the view model to reload its messages and
     * turns on the activity's indeterminate progress. A new thread has nothing to reload, so the
     * spinner is stopped straight away.
     */
    private fun refreshMessagesFromServer() {
        if (_mBinding == null) return

        if (!newTread) {
            mThreadViewModel.refreshMessages(threadGuid, true)
            if (activity != null) {
                requireActivity().setProgressBarIndeterminateVisibility(true)
            }
        } else {
            mBindingThread.swipeRefreshLayout.isRefreshing = false
        }
    }

    /**
     * Replaces all adapter rows with the given messages, then waits one second on the main thread
     * before scrolling to the last row. mAdapter must be non-null here.
     */
    internal fun refreshThread(getMessage: PulsateGetMessage) {
        if (_mBinding == null) return

        mBindingThread.swipeRefreshLayout.isRefreshing = false
        mAdapter!!.setMessageData(getMessage.messages)
        mAdapter!!.notifyDataSetChanged()

        // The timer's disposable goes into mCompositeDisposable, so pausing or destroying the view
        // cancels a pending scroll.
        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(object : RxObserver<Long> {
            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            override fun onNext(aLong: Long) {
                // Do Nothing
            }

            override fun onError(e: Throwable) {
                // Do Nothing
            }

            override fun onComplete() {
                // The view may have been destroyed during the one-second wait.
                if (_mBinding == null) return


                // Tells the layout manager to scroll the recycler view to end, after one second timer has completed.
                val mLayoutManager = mBindingThread.recyclerView.layoutManager as LinearLayoutManager?
                if (mLayoutManager != null) {
                    val lastVisibleItem = mLayoutManager.findLastVisibleItemPosition()
                    val spaceBetweenLastVisibleIsNumber = 3
                    // If the last visible item is within 3 rows of the end, the list scrolls
                    // smoothly to the end; otherwise it jumps there. For example, with 20 items
                    // and item 15 last visible, 15 + 3 = 18 is not greater than 19, so the list
                    // jumps. With item 17 last visible, 17 + 3 = 20 > 19, so it scrolls.
                    val difference = spaceBetweenLastVisibleIsNumber + lastVisibleItem
                    if (difference > mAdapter!!.getItemCount() - 1) {
                        mBindingThread.recyclerView.smoothScrollToPosition(mAdapter!!.getItemCount() - 1)
                    } else {
                        mBindingThread.recyclerView.scrollToPosition(mAdapter!!.getItemCount() - 1)
                    }
                }
            }
        })
    }

    /**
     * `s` is the body that failed to send. The failed label shows for one second; then both labels
     * are hidden and `s` is written back into the input so the user can try again.
     */
    private fun sendMessageFailure(s: String) {
        if (_mBinding == null) return

        mBindingBottomBar.sendingStatus.text = getString(R.string.pulsate_message_failed)
        mBindingBottomBar.sendingTextview.visibility = View.INVISIBLE
        mBindingBottomBar.sendingStatus.visibility = View.VISIBLE

        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(object : RxObserver<Long> {
            override fun onSubscribe(d: Disposable) {
                mSendDisposable.add(d)
            }

            override fun onNext(aLong: Long) {
                if (_mBinding == null) return

                mBindingBottomBar.sendingStatus.visibility = View.INVISIBLE
                mBindingBottomBar.sendingTextview.visibility = View.INVISIBLE
                mBindingBottomBar.messageText.setText(s)
            }

            override fun onError(e: Throwable) {
                // Timer errors are passed to the crash-reporting manager from the DI provider, not
                // shown to the user.
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }

            override fun onComplete() {
                // Do Nothing
            }
        })
    }

    /**
     * On success the input stays empty and the sent label shows for one second before both labels
     * are hidden. This timer sits in mCompositeDisposable, so a pause before it fires leaves the
     * label showing.
     */
    private fun sendMessageSuccess() {
        if (_mBinding == null) return

        mBindingBottomBar.messageText.setText("")
        mBindingBottomBar.sendingStatus.text = getString(R.string.pulsate_message_sent)
        mBindingBottomBar.sendingTextview.visibility = View.INVISIBLE
        mBindingBottomBar.sendingStatus.visibility = View.VISIBLE

        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(object : RxObserver<Long> {
            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            override fun onNext(aLong: Long) {
                if (_mBinding == null) return

                mBindingBottomBar.sendingStatus.visibility = View.INVISIBLE
                mBindingBottomBar.sendingTextview.visibility = View.INVISIBLE
            }

            override fun onError(e: Throwable) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }

            override fun onComplete() {
                // Do Nothing
            }
        })
    }

    /**
     * Unlike a failed reply, a failed new thread does not restore the text: after one second the
     * labels are hidden and the input is cleared.
     */
    private fun sendNewThreadFailure() {
        if (_mBinding == null) return

        mBindingBottomBar.sendingTextview.visibility = View.INVISIBLE
        mBindingBottomBar.sendingStatus.visibility = View.VISIBLE
        mBindingBottomBar.sendingStatus.text = getString(R.string.pulsate_message_failed)
        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(object : RxObserver<Long> {
            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            override fun onNext(aLong: Long) {
                if (_mBinding == null) return

                mBindingBottomBar.sendingStatus.visibility = View.INVISIBLE
                mBindingBottomBar.sendingTextview.visibility = View.INVISIBLE
                mBindingBottomBar.messageText.setText("")
            }

            override fun onError(e: Throwable) {
                // Do Nothing
            }

            override fun onComplete() {
                // Do Nothing
            }
        })
    }

    /**
     * Hides the same two toolbar rows that setupUI hides for existing threads, then shows the sent
     * label for one second.
     */
    private fun sendNewThreadSuccess() {
        if (_mBinding == null) return

        mBinding.secondToolbarConstraint.visibility = View.GONE
        mBinding.thirdToolbarConstraint.visibility = View.GONE
        mBindingBottomBar.sendingTextview.visibility = View.INVISIBLE
        mBindingBottomBar.sendingStatus.text = getString(R.string.pulsate_message_sent)
        mBindingBottomBar.sendingStatus.visibility = View.VISIBLE

        Observable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).subscribe(object : RxObserver<Long> {
            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            override fun onNext(aLong: Long) {
                if (_mBinding == null) return

                mBindingBottomBar.sendingStatus.visibility = View.INVISIBLE
                mBindingBottomBar.sendingTextview.visibility = View.INVISIBLE
            }

            override fun onError(e: Throwable) {
                // Do Nothing
            }

            override fun onComplete() {
                // Do Nothing
            }
        })
    }

    private fun setBottomGone() {
        if (_mBinding == null) return

        mBindingBottomBar.bottomMessageBar.visibility = View.GONE
    }

    /**
     * The send button is made visible only when the field already holds text, including text made
     * only of spaces. It is never hidden here; the message text watcher does that.
     */
    private fun setBottomVisible() {
        if (_mBinding == null) return

        mBindingBottomBar.bottomMessageBar.visibility = View.VISIBLE
        if (mBindingBottomBar.messageText.text.length > 0) {
            mBindingBottomBar.sendBtn.visibility = View.VISIBLE
        }
    }

    /**
     * SRC_ATOP paints the configured color over the icon's opaque pixels only, so the icon keeps
     * its shape and takes the new color.
     */
    private fun setColors() {
        if (_mBinding == null || activity == null) return

        val toolbarBackArrowIcon = mBinding.toolbarBackButton.drawable
        toolbarBackArrowIcon.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.pulsate_back_button_color), PorterDuff.Mode.SRC_ATOP)
        mBinding.toolbarBackButton.setImageDrawable(toolbarBackArrowIcon)

        val threadSendMessageIcon = mBindingBottomBar.sendBtn.drawable
        threadSendMessageIcon.setColorFilter(ContextCompat.getColor(requireActivity(), R.color.pulsate_thread_send_button_color), PorterDuff.Mode.SRC_ATOP)
        mBindingBottomBar.sendBtn.setImageDrawable(threadSendMessageIcon)
    }

    /**
     * Used when the loaded thread has no messages. It installs a fresh adapter without the
     * scroll-on-insert observer and leaves the list invisible, with the progress bar gone.
     */
    private fun setupEmptyThread() {
        if (_mBinding == null || activity == null) return

        val application = PulsateProvider.getDI().application()
        val layoutInflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val pulsateDataManager = PulsateProvider.getDI().dataManager()
        mAdapter = PulsateFeedRecyclerAdapter(application, layoutInflater, pulsateDataManager)
        mBindingThread.recyclerView.adapter = mAdapter
        mBindingThread.recyclerView.visibility = View.VISIBLE
        mBindingThread.progressBar.visibility = View.GONE
        mBindingThread.recyclerView.visibility = View.INVISIBLE
    }

    /**
     * The observer scrolls to the last row whenever rows are inserted. post() delays the scroll
     * until the RecyclerView has processed the change. The list ends up invisible;
     * handleIsRefreshingState(false) or handleIsSendingState(false) reveals it.
     */
    private fun setupRecyclerView() {
        if (_mBinding == null || activity == null) return

        val application = PulsateProvider.getDI().application()
        val layoutInflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val pulsateDataManager = PulsateProvider.getDI().dataManager()
        mAdapter = PulsateFeedRecyclerAdapter(application, layoutInflater, pulsateDataManager)
        mAdapter!!.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                if (mAdapter!!.itemCount != 0) {
                    mBindingThread.recyclerView.post(Runnable {
                        mBindingThread.recyclerView.scrollToPosition(
                            mAdapter!!.itemCount - 1
                        )
                    })
                }
            }
        })
        mBindingThread.recyclerView.adapter = mAdapter
        mBindingThread.recyclerView.visibility = View.VISIBLE
        mBindingThread.progressBar.visibility = View.GONE
        mBindingThread.recyclerView.visibility = View.INVISIBLE
    }

    /**
     * When threadGuid equals "-1", the screen enters compose mode: it shows and announces the
     * new-message title, fills the category spinner, and hides the subject row and the bottom bar
     * until a category is chosen. Any other guid marks the thread as existing and shows the bottom
     * bar. Both the selected-item and thread-state observers call this, so in compose mode the
     * spinner adapter is rebuilt on each call.
     */
    private fun setupUI() {
        if (_mBinding == null) return

        if (threadGuid == "-1") {
            mBindingThread.progressBar.visibility = View.GONE
            mBinding.toolbarTitle.text = getString(R.string.pulsate_new_message_title_label)
            sendAccessibilityMessage(activity, getString(R.string.pulsate_new_message_title_label))
            mBinding.toolbarTitle.visibility = View.VISIBLE
            val categoryValues = resources.getStringArray(R.array.categories_values)
            // The spread operator copies the resource array into a read-only list.
            mCategoryValues = listOf(*categoryValues)
            val categoryStrings = resources.getStringArray(R.array.categories_strings)
            mCategoryStrings = listOf(*categoryStrings)

            val spinnerArrayAdapter =
                ArrayAdapter<String>(requireActivity(), R.layout.spinner_item_light)
            spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_dark)
            spinnerArrayAdapter.addAll(mCategoryStrings)

            mBinding.categorySpinner.adapter = spinnerArrayAdapter
            mBinding.categorySpinner.onItemSelectedListener = this
            mBinding.thirdToolbarConstraint.visibility = View.GONE
            setBottomGone()
        } else {
            newTread = false
            mBinding.secondToolbarConstraint.visibility = View.GONE
            mBinding.thirdToolbarConstraint.visibility = View.GONE
            mBindingThread.textViewMidMessage.visibility = View.GONE
            setBottomVisible()
        }
    }

    /**
     * Walks the whole view tree recursively. Every view that is not an EditText, including the
     * groups themselves, gets a touch listener that hides the keyboard, so tapping outside a text
     * field dismisses it. The listener returns false, so the touch still reaches the view's own
     * handling.
     */
    private fun setupUIListeners(view: View) {
        if (view !is EditText) {
            view.setOnTouchListener(View.OnTouchListener { v, event ->
                if (activity != null) {
                    hideSoftKeyboard(activity)
                }
                v.performClick()
                false
            })
        }

        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                val innerView = view.getChildAt(i)
                setupUIListeners(innerView)
            }
        }
    }

    /**
     * Zips the user data and settings singles into one list and handles both on the main thread.
     * onSuccess expects user data at index 0 and settings at index 1; any other order would fail
     * the casts. onPause clears the subscription, and onResume starts it again.
     */
    private fun setupUserAvatar() {
        val userDataDBO = rxSingle(block = PulsateThreadFragmentSetupUserAvatarClosure())
        val pulsateSettings = mPulsateDataManager!!.getPulsateSettings()
        Single.zip(
            userDataDBO,
            pulsateSettings
        ) { mUserDataDBO, mPulsateSettingsDBO ->
            PulsateThreadFragmentSetupUserAvatarClosure2(
                mUserDataDBO,
                mPulsateSettingsDBO
            )
        }
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<List<Any>> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onSuccess(o: List<Any>) {
                    if (_mBinding == null) return

                    val mUserDataDBO = o[0] as PulsateUserDataDBO
                    val firstName = mUserDataDBO.firstName
                    val lastName = mUserDataDBO.lastName
                    val avatarURL = mUserDataDBO.avatar
                    val mPulsateSettingsDBO = o[1] as PulsateSettingsDBO
                    val showAvatar = mPulsateSettingsDBO.useInitialsForUserAvatar

                    // A URL without that substring is loaded with Glide as a circle-cropped image.
                    // Otherwise the choice falls to the placeholder icon or the initials below.
                    if (!avatarURL!!.contains("anony")) {
                        Glide.with(PulsateProvider.getDI().application())
                            .load(avatarURL)
                            .apply(RequestOptions.circleCropTransform())
                            .listener(PulsateThreadFragmentSetupUserAvatarOnSuccessClosure3x1(this@PulsateThreadFragment))
                            .into(mBindingBottomBar.userAvatar)
                    } else {
                        // The tinted placeholder icon is used when useInitialsForUserAvatar is
                        // false or the first name is empty, a single space or "Unknown User".
                        // Otherwise the image view is hidden and the initials of "first last" are
                        // shown, for example getInitials("Ann Lee").
                        if (!showAvatar || firstName == "" || firstName == " " || firstName == "Unknown User") {
                            if (activity == null) {
                                return
                            }
                            mBindingBottomBar.userAvatar.setImageResource(R.drawable.ic_person_white_24dp)
                            mBindingBottomBar.userAvatar.drawable.setColorFilter(ContextCompat.getColor(activity!!, R.color.pulsate_anonymous_talk_icon_color), PorterDuff.Mode.SRC_ATOP)
                            mBindingBottomBar.userAvatar.visibility = View.VISIBLE
                        } else {
                            mBindingBottomBar.userAvatar.visibility = View.INVISIBLE
                            val avatarInitials: String = PulsateUtils.getInitials("$firstName $lastName")
                            mBindingBottomBar.textAvatar.text = avatarInitials
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                }
            })
    }

    /**
     * Wires four listeners: the send button, the back button, a watcher on the message field that
     * toggles the send button, and a watcher on otherTxt that toggles the bottom bar.
     */
    private fun setupViewListeners() {
        if (_mBinding == null) return

        mBindingBottomBar.sendBtn.setOnClickListener(object : PulsateOnSingleClickListener() {
            override fun onSingleClick(v: View, action: String) {
                if (activity == null) return

                val inputMethodManager =
                    activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                // The keyboard is hidden only while something in the activity has focus; the
                // message is sent either way.
                if (activity!!.currentFocus != null) inputMethodManager.hideSoftInputFromWindow(activity!!.currentFocus!!.windowToken, 2)
                val messageBody = mBindingBottomBar.messageText.text.toString()

                // For a new thread, type and subject come from the chosen category. For example,
                // with four categories and selectedCategory 3 (the last), the subject is
                // otherTxt's text and the type is mCategoryValues[3]; with selectedCategory 1, the
                // subject is mCategoryStrings[1].
                if (!newTread) {
                    mThreadViewModel.sendMessage(
                        threadGuid,
                        messageBody, true
                    )
                } else {
                    // Relies on setupUI having filled both lists and on selectedCategory being a
                    // valid index into them.
                    val type = mCategoryValues[selectedCategory]
                    val subject: String =
                        if (selectedCategory == mCategoryValues.size - 1) {
                            mBinding.otherTxt.text.toString()
                        } else {
                            mCategoryStrings[selectedCategory]
                        }
                    mThreadViewModel.createThread(messageBody, subject, type)
                }
            }
        })

        mBinding.toolbarBackButton.setOnClickListener(object : PulsateOnSingleClickListener() {
            override fun onSingleClick(v: View, action: String) {
                if (activity != null) {
                    activity!!.onBackPressed()
                }
            }
        })

        mBindingBottomBar.messageText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Do Nothing
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // trim with `it <= ' '` strips spaces and control characters. So "   " hides the
                // button, while " a " shows it.
                if (s.isNotEmpty() && s.toString().trim { it <= ' ' }.isNotEmpty()) {
                    mBindingBottomBar.sendBtn.visibility = View.VISIBLE
                } else {
                    mBindingBottomBar.sendBtn.visibility = View.INVISIBLE
                }
            }

            override fun afterTextChanged(s: Editable) {
                // Do Nothing
            }
        })

        mBinding.otherTxt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                // Do Nothing
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // While a free-text subject is needed, the bottom bar and send button appear only
                // once that subject has non-blank text; clearing it brings back the middle
                // message.
                if (s.isNotEmpty() && s.toString().trim { it <= ' ' }.isNotEmpty()) {
                    mBindingThread.textViewMidMessage.visibility = View.GONE
                    setBottomVisible()
                } else {
                    mBindingThread.textViewMidMessage.visibility = View.VISIBLE
                    setBottomGone()
                }
            }

            override fun afterTextChanged(s: Editable) {
                // Do Nothing
            }
        })
    }

    // Sets all the little things that need to be done when the view is created
    private fun setupViews() {
        if (_mBinding == null) return

        // Makes screen readers visit the toolbar title before the back button.
        ViewCompat.setAccessibilityDelegate(
            mBinding.toolbarBackButton,
            object : AccessibilityDelegateCompat() {
                override fun onInitializeAccessibilityNodeInfo(
                    host: View,
                    info: AccessibilityNodeInfoCompat
                ) {
                    info.setTraversalAfter(mBinding.toolbarTitle)
                    super.onInitializeAccessibilityNodeInfo(host, info)
                }
            })

        // Swipe refresh layout sets up to be listened to
        mBindingThread.swipeRefreshLayout.setOnRefreshListener(this)
        // The pull-to-refresh spinner cycles through these four colors.
        mBindingThread.swipeRefreshLayout.setColorSchemeResources(
            android.R.color.black, android.R.color.darker_gray, android.R.color.white, android.R.color.black)

        val mLayoutManager = LinearLayoutManager(activity)
        mLayoutManager.initialPrefetchItemCount = 10
        mBindingThread.recyclerView.layoutManager = mLayoutManager

        // Hides user avatar until we know if the user wants to be anonymous
        mBindingBottomBar.userAvatar.visibility = View.INVISIBLE

        // Sets up text views
        mBinding.toolbarTitle.text = ""
        mBinding.toolbarTitle.visibility = View.INVISIBLE
    }

    /**
     * Empty until the thread view model holds a feed item, so onDestroy skips its update and other
     * callers get "" before a selection arrives.
     */
    val threadGuid: String
        get() = if (mThreadViewModel.mFeedItem == null) "" else mThreadViewModel.mFeedItem!!.guid

    /**
     * After recreation, the item saved in onSaveInstanceState is parsed back and pushed into the
     * inbox view model, so the onStart observer receives it again. When the saved item was null,
     * Gson writes "null" and parses it back to null, which the observer ignores.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPulsateInboxManager = PulsateProvider.getDI().inboxManager()
        mPulsateDataManager = PulsateProvider.getDI().dataManager()
        if (activity != null && savedInstanceState != null) {
            val mFeedItemDTOTalk = PulsateUtils.gson.fromJson(savedInstanceState.getString("mInboxItemTalk", "{}"), PulsateFeedItemDTOTalk::class.java)
            mInboxViewModel.setSelectedInboxItem(if (mFeedItemDTOTalk != null) mFeedItemDTOTalk.asDomainModel() else null)
        }
    }

    /**
     * The binding is inflated first because every setup step returns early while _mBinding is
     * null. The touch listeners start from parentLayout, so they cover that subtree only.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _mBinding = ActivityThreadFragmentBinding.inflate(inflater, container, false)
        setupViews()
        setupViewListeners()
        setupUIListeners(mBindingThread.parentLayout)
        setColors()
        setupRecyclerView()

        return mBinding.root
    }

    /**
     * Runs after the view is gone, so it touches only view models. If a thread was shown and the
     * thread view model flags a change, the activity-scoped feed view model is asked to update
     * that "talk" item, which outlives this fragment.
     */
    override fun onDestroy() {
        super.onDestroy()

        if (threadGuid.isNotEmpty() && mThreadViewModel.mShouldUpdateFeedItem) {
            mFeedViewModel.updateFeedItem(threadGuid, threadGuid, "talk", true)
        }
    }

    /**
     * Clears both disposables, resets the observer flag so the next view registers again, and
     * releases the adapter. The binding is nulled last, so later callbacks see null and return
     * early.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mCompositeDisposable.clear()
        mSendDisposable.clear()
        mObserversRegistered = false

        if (mAdapter != null) {
            mAdapter!!.clear()
            mAdapter = null
        }

        _mBinding = null
    }

    /**
     * Choosing the last category shows the subject row, focuses it with the keyboard and hides the
     * bottom bar until the otherTxt watcher finds text. Any other category hides that row, focuses
     * the message field and shows the bottom bar. For example, with five categories, position 4
     * takes the first path.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (_mBinding == null) return

        if (position == -1) {
            mBinding.thirdToolbarConstraint.visibility = View.GONE
        } else {
            if (position == mCategoryValues.size - 1) {
                mBinding.thirdToolbarConstraint.visibility = View.VISIBLE
                mBinding.otherTxt.requestFocus()
                if (activity != null) {
                    val inputMethodManager =
                        requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.showSoftInput(mBinding.otherTxt, InputMethodManager.SHOW_IMPLICIT)
                }
                setBottomGone()
            } else {
                mBindingThread.textViewMidMessage.visibility = View.GONE
                mBinding.thirdToolbarConstraint.visibility = View.GONE
                mBindingBottomBar.messageText.requestFocus()
                if (activity != null) {
                    val inputMethodManager =
                        requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.showSoftInput(mBindingBottomBar.messageText, InputMethodManager.SHOW_IMPLICIT)
                }
                setBottomVisible()
            }
        }
        selectedCategory = position
        // The selected item's row view gets a fully transparent background.
        view?.setBackgroundColor(Color.parseColor("#00000000"))
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // do nothing
    }

    override fun onPause() {
        super.onPause()
        // Subscriptions are cancelled on pause, so any one-second status timer still running is
        // dropped and its labels stay as they were. The failed-send timer that puts the unsent text
        // back keeps running until the view is destroyed.
        mCompositeDisposable.clear()

        // Pausing also stops any loading indicators, so none stays running when the fragment comes
        // back.
        if (_mBinding != null) {
            mBindingThread.progressBar.visibility = View.GONE
            mBindingThread.swipeRefreshLayout.isRefreshing = false
        }

        if (activity != null) {
            hideSoftKeyboard(activity)
        }
    }

    override fun onRefresh() {
        refreshMessagesFromServer()
    }

    override fun onResume() {
        super.onResume()
        // onPause cancels the avatar load, so it starts again on every resume.
        setupUserAvatar()
        // lifecycleScope runs this collector on the main thread and cancels it when the fragment's
        // lifecycle is destroyed.
        mNetworkStateJob?.cancel()
        mNetworkStateJob = lifecycleScope.launch(Dispatchers.Main) {
            PulsateProvider.getDI().networkConnectionMonitor().networkState.collect(
                PulsateThreadFragmentOnResumeClosure1x1(this@PulsateThreadFragment)
            )
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the key that onCreate reads back; a null feed item is written as JSON null.
        outState.putString("mInboxItemTalk", PulsateUtils.gson.toJson(mThreadViewModel.mFeedItem?.asDTOModel()))
    }

    override fun onStart() {
        super.onStart()
        // The observers use viewLifecycleOwner, so they are removed with the view; the flag only
        // stops repeat registration while the same view lives.
        if (mObserversRegistered) return
        mObserversRegistered = true

        mInboxViewModel.getSelectedFeedItemLiveData().observe(viewLifecycleOwner, Observer { item ->
            if (item == null) return@Observer
            // The feed item must be set first, because threadGuid reads it for the notification,
            // the message fetch and setupUI.
            mThreadViewModel.mFeedItem = item
            mPulsateInboxManager!!.hideNotification(threadGuid)
            mThreadViewModel.getMessages(threadGuid, true)
            setupUI()
        })
        mThreadViewModel.isRefreshingLiveData().observe(viewLifecycleOwner, Observer { this.handleIsRefreshingState(it) })
        mThreadViewModel.isSendingLiveData().observe(viewLifecycleOwner, Observer { this.handleIsSendingState(it) })
        mThreadViewModel.wasSendSuccessLiveData.observe(viewLifecycleOwner, Observer { this.handleWasSendSuccessState(it) })
        // On success, the thread's messages are reloaded and the sent label is shown; on failure,
        // the failed label is shown.
        mThreadViewModel.wasCreateThreadSuccessLiveData.observe(
            viewLifecycleOwner,
            Observer { wasSuccess ->
                if (wasSuccess) {
                    mThreadViewModel.refreshMessages(threadGuid, true)
                    sendNewThreadSuccess()
                } else {
                    sendNewThreadFailure()
                }
            }
        )
        // Inside this observer, `newTread` is the emitted state, not the field of the same name.
        // An empty message list installs the empty-thread adapter; otherwise the rows, title and
        // announcement come from the loaded messages, and setupUI runs again.
        mThreadViewModel.threadStateLiveData.observe(viewLifecycleOwner, Observer { newTread: PulsateThreadState? ->
            if (_mBinding == null) return@Observer
            if (newTread == null) return@Observer
            if (newTread.mGetMessage == null) return@Observer
            if (newTread.mGetMessage!!.messages.isEmpty()) {
                setupEmptyThread()
            } else {
                mAdapter!!.setMessageData(newTread.mGetMessage!!.messages)
                mBinding.toolbarTitle.text = newTread.mGetMessage!!.subject
                sendAccessibilityMessage(activity, newTread.mGetMessage!!.subject)
                mBinding.toolbarTitle.visibility = View.VISIBLE
                mBindingThread.textViewMidMessage.visibility = View.GONE
                setupUI()
            }
        })
    }

    /**
     * Fetches the "talk" inbox item for threadGuid and, for each item emitted, downloads all of
     * the thread's messages. Errors are ignored, and the subscription goes into
     * mCompositeDisposable, so a pause cancels it.
     */
    fun update() {
        PulsateProvider.getDI().dataManager()
            .getInboxItem(threadGuid, "talk")
            .subscribe(object : RxObserver<PulsateFeedItem> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(mPulsateFeedItem: PulsateFeedItem) {
                    PulsateThreadUtils.downloadAllMessage(
                        threadGuid,
                        PulsateThreadFragmentUpdateOnNextClosure1x1(this@PulsateThreadFragment)
                    )
                }

                override fun onError(e: Throwable) {
                    // Do Nothing
                }

                override fun onComplete() {
                    // Do Nothing
                }
            })
    }

    companion object {
        /**
         * The activity must be non-null because of the `!!`. Nothing happens when no view has
         * focus or the focused view has no window token.
         */
        private fun hideSoftKeyboard(activity: Activity?) {
            val inputMethodManager =
                activity!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            if (activity.currentFocus == null) return
            if (activity.currentFocus!!.windowToken == null) return
            inputMethodManager.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
        }

        /**
         * Sends a spoken announcement only while an accessibility service is enabled; a null
         * activity makes it a no-op.
         */
        private fun sendAccessibilityMessage(activity: Activity?, message: String) {
            if (activity != null) {
                val mAccessibilityManager =
                    activity.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                if (mAccessibilityManager.isEnabled) {
                    val e = AccessibilityEvent.obtain()
                    e.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT
                    e.text.add(message)
                    mAccessibilityManager.sendAccessibilityEvent(e)
                }
            }
        }
    }
}
