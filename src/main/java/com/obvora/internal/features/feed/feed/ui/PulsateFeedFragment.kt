/*
 * Shows a paged feed list that draws on view models shared with the host activity, along with a
 * progress bar, an empty-state layout, a no-connection snackbar and a sliding "new cards" banner.
 * Views are built once per view in onCreateView, while onResume starts the LiveData observers, the
 * network-state collection and the adapter's click and impression streams, and onPause tears those
 * down again. The refreshing flag fades the list out and back in. Around each fade the scroll
 * position is saved to, or restored from, a Bundle in the companion object, so it outlives the
 * view. Navigation goes upward by setting the selected item and destination on the inbox view
 * model.
 */
package com.obvora.internal.features.feed.feed.ui

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.snackbar.Snackbar
import com.obvora.R
import com.obvora.databinding.ActivityInboxFragmentBinding
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateNetworkState
import com.obvora.internal.data.model.PulsateCardImpression
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemTalk
import com.obvora.internal.features.feed.PulsateInboxManager
import com.obvora.internal.features.feed.PulsateInboxViewModel
import com.obvora.internal.features.feed.feed.model.PulsateFeedClickEvent
import com.obvora.internal.pulsate.PulsateManager
import com.obvora.internal.view.PulsateOnSingleClickListener
import androidx.core.content.ContextCompat
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Also acts as the swipe-refresh listener, so the pull gesture and the banner tap both end in
 * onRefresh, which asks the feed view model to refresh.
 */
internal class PulsateFeedFragment : Fragment(), SwipeRefreshLayout.OnRefreshListener {
  
  /**
   * Non-null only between onCreateView and onDestroyView. Posted, delayed and timer callbacks
   * check it again because they can run after the view is gone.
   */
  private var _mBinding: ActivityInboxFragmentBinding? = null
  private val mInboxViewModel: PulsateInboxViewModel by activityViewModels()
  private val mFeedViewModel: PulsateFeedViewModel by activityViewModels()

  private var mInternetSnackbar: Snackbar? = null
  /**
   * Created in setupRecyclerView and cleared and nulled in onDestroyView. The scroll listener uses
   * it with !! and relies on that listener living only as long as the view.
   */
  private var mAdapter: PulsateFeedRecyclerAdapter? = null

  private val KEY_RECYCLER_STATE = "recycler_state"
  /**
   * Follows the settings LiveData. While it is false, the scroll listener stops hiding and showing
   * the create-thread button.
   */
  private var mIsThreadButtonEnabled = true

  companion object {
    /**
     * Lives in the companion, so it is shared by every instance of this fragment and survives view
     * and fragment recreation. A later showRecyclerView can restore a position saved by an earlier
     * view.
     */
    private var mBundleRecyclerViewState: Bundle? = null
  }

  /**
   * The most recent layout-manager state. hideRecyclerView writes it into the bundle and
   * showRecyclerView reads it back.
   */
  private var mListState: Parcelable? = null
  /**
   * Makes showRecyclerView and hideRecyclerView idempotent. It is flipped before the binding
   * check, so a call made without a view still changes it.
   */
  private var mIsRecyclerViewVisible = false

  private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

  /**
   * Collects the network state. onResume starts it and onPause cancels it, so only a resumed
   * fragment reacts to connectivity.
   */
  private var mNetworkStateJob: Job? = null

  private var mPulsateManager: PulsateManager? = null
  private var mPulsateInboxManager: PulsateInboxManager? = null

  /**
   * A null state dismisses the snackbar right away. Any other state goes to
   * onPulsateConnectionErrorStateEvent, which decides on its own whether to show or hide it.
   */
  private fun handleConnectionErrorState(pulsateNetworkState: PulsateNetworkState?) {
    if (pulsateNetworkState == null) {
      mInternetSnackbar?.let {
        it.dismiss()
        mInternetSnackbar = null
      }
    } else {
      onPulsateConnectionErrorStateEvent(pulsateNetworkState)
    }
  }

  /**
   * The page number matters here. A non-empty list replaces the adapter data and hides the empty
   * layout. A null or empty list clears the data and shows the empty layout only on page 1. An
   * empty page 3, for example, leaves the loaded items and the empty layout as they were.
   */
  private fun handleInboxState(currentPage: Int, inboxFeedItems: List<PulsateFeedItem>?) {
    val mBinding = _mBinding ?: return
    mBinding.activityInboxContent ?: return

    val mInboxContentBinding = mBinding.activityInboxContent
    mInboxContentBinding?.let {
      if (inboxFeedItems != null && inboxFeedItems.isNotEmpty()) {
        mAdapter!!.setFeedData(inboxFeedItems)
        it.activityInboxEmpty.aieLayout.visibility = android.view.View.INVISIBLE
      } else if (currentPage == 1) {
        mAdapter!!.setFeedData(ArrayList())
        it.activityInboxEmpty.aieLayout.visibility = android.view.View.VISIBLE
      }
    }
  }

  /**
   * When refreshing ends, this slides the create-thread button back to translationY 0, stops the
   * spinner, hides the progress bar and fades the list in. While refreshing, it fades the list
   * out. The duration evaluates as 2000 / 3L = 666 ms, because 3.toLong() binds before the
   * division.
   */
  private fun handleIsRefreshingState(isRefreshing: Boolean) {
    if (!isRefreshing && _mBinding != null) {
      _mBinding?.let {
        it.createThreadButton.visibility = android.view.View.VISIBLE
        it.createThreadButton.animate()
            .setDuration(1000 * 2 / 3.toLong())
            .translationY(0f)
        _mBinding?.activityInboxContent?.let { mInboxContentBinding ->
          mInboxContentBinding.aicSwipeRefreshLayout.isRefreshing = false
          mInboxContentBinding.aicProgressBar.visibility = android.view.View.GONE
          mInboxContentBinding.aicRecyclerView.visibility = android.view.View.VISIBLE
        }
      }
      showRecyclerView()
    } else {
      hideRecyclerView()
    }
  }

  /**
   * Hides the banner after delay seconds. A one-shot timer on the main thread reaches onComplete,
   * and its disposable goes into the composite, so clearing that on pause or view destruction
   * cancels a pending hide.
   */
  private fun hideNewCardsMessage(delay: Int) {
    Observable.timer(delay.toLong(), TimeUnit.SECONDS, io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(object : Observer<Long> {
          override fun onSubscribe(d: Disposable) {
            mCompositeDisposable.add(d)
          }

          override fun onNext(aLong: Long) {}

          override fun onError(e: Throwable) {}

          override fun onComplete() {
            if (_mBinding == null) {
              return
            }

            val mBinding = _mBinding ?: return
            mBinding.activityInboxContent ?: return

            val mInboxContentBinding = mBinding.activityInboxContent
            mInboxContentBinding?.let {
              // Moves the banner up by its height plus its top offset. For example, height 48 and
              // top 16 give -64, which puts its bottom edge at 0, just out of view.
              it.aicNewCardView.animate()
                  .translationY(-(it.aicNewCardView.height + it.aicNewCardView.top).toFloat())
                  .setDuration(350)
            }
          }
        })
  }

  /**
   * Fades the list out over 300 ms after a 50 ms post. Before the fade starts it snapshots the
   * layout-manager state into the companion bundle, for showRecyclerView to restore.
   */
  private fun hideRecyclerView() {
    if (!mIsRecyclerViewVisible) {
      return
    }

    mIsRecyclerViewVisible = false

    val mBinding = _mBinding ?: return
    mBinding.activityInboxContent ?: return

    val mInboxContentBinding = mBinding.activityInboxContent
    mInboxContentBinding?.let { binding ->
      val preAnim: Animation = AlphaAnimation(1f, 0f)
      preAnim.duration = 300
      // fillAfter holds alpha 0 after the fade. The view's visibility itself is not changed.
      preAnim.fillAfter = true

      binding.aicRecyclerView.postDelayed(
          {
            if (_mBinding == null) {
              return@postDelayed
            }

            // Each hide replaces the earlier bundle, so only the latest position is kept.
            mBundleRecyclerViewState = Bundle()
            if (binding.aicRecyclerView.layoutManager != null) {
              mListState = binding.aicRecyclerView.layoutManager?.onSaveInstanceState()
            }
            mBundleRecyclerViewState?.putParcelable(KEY_RECYCLER_STATE, mListState)

            binding.aicRecyclerView.startAnimation(preAnim)
          },
          50
      )
    }
  }

  private fun hideSnackbar() {
    mInternetSnackbar?.dismiss()
    mInternetSnackbar = null
  }

  /**
   * Shows an indefinite snackbar only if the state is non-null, not connected, has a non-zero
   * message resource id, and a binding exists. Every other case dismisses the current snackbar and
   * clears the field.
   */
  internal fun onPulsateConnectionErrorStateEvent(
    pulsateNetworkState: PulsateNetworkState?
  ) {
    if (pulsateNetworkState == null) {
      hideSnackbar()
      return
    }

    if (pulsateNetworkState.connected) {
      hideSnackbar()
      return
    }

    if (pulsateNetworkState.message == 0) {
      hideSnackbar()
      return
    }

    val inbox = _mBinding

    if (inbox == null) {
      hideSnackbar()
      return
    }

    // message is passed to Snackbar.make as a string resource id. The previous snackbar field is
    // overwritten without being dismissed here.
    mInternetSnackbar =
        Snackbar.make(
            inbox.coordinatorLayout,
            pulsateNetworkState.message,
            Snackbar.LENGTH_INDEFINITE
        )
    val snackBarView = mInternetSnackbar?.view
    // A tap dismisses the snackbar but leaves the field set, so a later hideSnackbar calls dismiss
    // on it again.
    snackBarView?.setOnClickListener(
        object : PulsateOnSingleClickListener() {
          override fun onSingleClick(view: android.view.View, className: String) {
            mInternetSnackbar?.dismiss()
          }
        }
    )

    // Colouring runs only while attached, because requireContext throws when the fragment has no
    // context.
    if (context != null) {
      snackBarView?.setBackgroundColor(
          ContextCompat.getColor(
              requireContext(),
              R.color.pulsate_no_internet_background_color
          )
      )
      val textView =
          snackBarView?.findViewById<TextView>(R.id.snackbar_text)
      textView?.setTextColor(
          ContextCompat.getColor(
              requireContext(),
              R.color.pulsate_no_internet_text_color
          )
      )
      textView?.gravity = Gravity.CENTER
    }

    mInternetSnackbar?.show()
  }

  /**
   * Tints the back and pencil icons by putting a SRC_ATOP colour filter on each ImageView's
   * current drawable and then setting that drawable back.
   */
  private fun setColors() {
    if (_mBinding == null || activity == null) {
      return
    }

    val inbox = _mBinding ?: return

    val mMode = android.graphics.PorterDuff.Mode.SRC_ATOP

    // Back button tint
    val mBackButtonColor =
        ContextCompat.getColor(requireActivity(), R.color.pulsate_back_button_color)
    val mBackButtonDrawable = inbox.toolbarBackButton.drawable
    mBackButtonDrawable.setColorFilter(mBackButtonColor, mMode)
    inbox.toolbarBackButton.setImageDrawable(mBackButtonDrawable)

    // New thread button tint
    val mPencilButtonColor =
        ContextCompat.getColor(requireActivity(), R.color.pulsate_feed_pencil_color)
    val mPencilButtonDrawable = inbox.createThreadButton.drawable
    mPencilButtonDrawable.setColorFilter(mPencilButtonColor, mMode)
    inbox.createThreadButton.setImageDrawable(mPencilButtonDrawable)
  }

  /**
   * Builds the list with a linear layout manager and a prefetch count of 4. The list starts
   * INVISIBLE, so it keeps its layout space until showRecyclerView fades it in. A swipe touch
   * helper is attached as well.
   */
  private fun setupRecyclerView() {
    if (_mBinding == null || activity == null) {
      return
    }

    val mBinding = _mBinding ?: return
    val mInboxContentBinding = mBinding.activityInboxContent
    mInboxContentBinding?.let {
      it.aicRecyclerView.setHasFixedSize(false)
      it.aicRecyclerView.visibility = android.view.View.INVISIBLE

      val mLayoutManager = LinearLayoutManager(activity)
      mLayoutManager.initialPrefetchItemCount = 4
      it.aicRecyclerView.layoutManager = mLayoutManager

      mAdapter =
          PulsateFeedRecyclerAdapter(
              PulsateProvider.getDI().application(),
              requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
              PulsateProvider.getDI().dataManager()
          )

      it.aicRecyclerView.adapter = mAdapter
      ItemTouchHelper(PulsateFeedTouchHelperCallback()).attachToRecyclerView(it.aicRecyclerView)
      // Clears earlier scroll listeners before adding one, so only this listener stays attached.
      it.aicRecyclerView.clearOnScrollListeners()

      it.aicRecyclerView.addOnScrollListener(
          object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(
              recyclerView: RecyclerView,
              newState: Int
            ) {
              super.onScrollStateChanged(recyclerView, newState)

              // On any scroll-state change, more items are requested when the last visible
              // position is the adapter's last one and the feed holds at least 5 objects. For
              // example, with 20 items and position 19 visible, getMoreFeedItems runs. A feed of 4
              // items never pages.
              if (mAdapter!!.itemCount == 0) {
                return
              }

              val layoutManager = recyclerView.layoutManager as LinearLayoutManager?
              layoutManager?.let { linearLayoutManager ->
                if (linearLayoutManager.findLastVisibleItemPosition() ==
                    mAdapter!!.itemCount - 1 &&
                    mAdapter?.getFeedObjects() != null &&
                    (mAdapter?.getFeedObjects()?.size ?: 0) >= 5
                ) {
                  mFeedViewModel.getMoreFeedItems()
                }
              }
            }

            // Scrolling down (dy > 0) hides the create-thread button and scrolling up shows it.
            // While the button is disabled, setNewThreadButtonEnabled alone decides how it looks.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
              super.onScrolled(recyclerView, dx, dy)

              if (!mIsThreadButtonEnabled) {
                return
              }

              val actionBinding = _mBinding ?: return

              when {
                dy > 0 -> actionBinding.createThreadButton.hide()
                dy < 0 -> actionBinding.createThreadButton.show()
              }
            }
          }
      )
    }
  }

  private fun setupViewListeners() {
    val binding = _mBinding ?: return

    binding.createThreadButton.setOnClickListener(object : PulsateOnSingleClickListener() {
      override fun onSingleClick(view: android.view.View, className: String) {
        // A new conversation is started by selecting an empty talk item whose guid is set to "-1",
        // and then navigating to the thread screen.
        val thread = PulsateFeedItemTalk.createEmptySelf()
        thread.guid = "-1"

        mInboxViewModel.setSelectedInboxItem(thread)
        mInboxViewModel.setNavigationDestination(R.id.action_pulsateFeedFragment_to_pulsateThreadFragment)
      }
    })

    binding.toolbarBackButton.setOnClickListener(object : PulsateOnSingleClickListener() {
      override fun onSingleClick(view: android.view.View, className: String) {
        activity?.onBackPressed()
      }
    })

    // The listener comes from the feed manager and may be null. In that case setupViews has
    // already hidden the button.
    binding.toolbarRightButton.setOnClickListener(mPulsateManager!!.pulsateFeedManager.mOnRightButtonClickListener)

    val mInboxContentBinding = _mBinding?.activityInboxContent
    mInboxContentBinding?.let { bindingInbox ->
      // New cards view translation animation
      bindingInbox.aicNewCardView.post {
        bindingInbox.aicNewCardView.visibility = android.view.View.VISIBLE

        bindingInbox.aicNewCardView.translationY =
            (-(bindingInbox.aicNewCardView.height + bindingInbox.aicNewCardView.top)).toFloat()
      }

      // New cards click listener
      bindingInbox.aicNewCardView.setOnClickListener(
          object : PulsateOnSingleClickListener() {
            // Refreshes, hides the banner after 1 s, and scrolls to the top after the next layout
            // pass so the new cards are in view.
            override fun onSingleClick(view: android.view.View, className: String) {
              onRefresh()
              hideNewCardsMessage(1)
              bindingInbox.aicRecyclerView.post { bindingInbox.aicRecyclerView.scrollToPosition(0) }
            }
          }
      )
    }
  }

  /**
   * Sets the first visual state: progress bar visible, empty layout gone, banner invisible. The
   * toolbar's accessibility delegate is set here too.
   */
  private fun setupViews() {
    val inbox = _mBinding ?: return

    ViewCompat.setAccessibilityDelegate(inbox.toolbarBackButton, PulsateFeedFragmentSetupViewsClosure1x1(inbox))
    inbox.createThreadButton.visibility = android.view.View.VISIBLE

    // Hide the right button if no listener is set
    if (mPulsateManager!!.pulsateFeedManager.mOnRightButtonClickListener == null) {
      inbox.toolbarRightButton.visibility = android.view.View.GONE
    }

    // Starts from the static inbox-manager flag until settings arrive. mIsThreadButtonEnabled
    // keeps its default true until then.
    setNewThreadButtonEnabled(PulsateInboxManager.mIsNewThreadButtonEnabled)

    // Update thread button when the settings change
    mInboxViewModel.getPulsateSettingsLiveData().observe(
        viewLifecycleOwner
    ) { newSettings ->
      if (newSettings == null) {
        return@observe
      }

      // Stored so the scroll listener follows the same setting as the button.
      mIsThreadButtonEnabled = newSettings.isNewThreadBtnEnabled
      setNewThreadButtonEnabled(mIsThreadButtonEnabled)
    }

    val mInboxContentBinding = _mBinding?.activityInboxContent
    mInboxContentBinding?.let {
      it.aicSwipeRefreshLayout.setOnRefreshListener(this)
      it.aicSwipeRefreshLayout.setColorSchemeResources(
          android.R.color.black,
          android.R.color.darker_gray,
          android.R.color.white,
          android.R.color.black
      )

      it.aicNewCardView.visibility = android.view.View.INVISIBLE
      it.activityInboxEmpty.aieLayout.visibility = android.view.View.GONE
      it.aicProgressBar.visibility = android.view.View.VISIBLE
    }
  }

  /**
   * The opposite of hideRecyclerView. After a 50 ms post, it restores the saved layout-manager
   * state if a bundle exists, then fades the list in over 300 ms.
   */
  private fun showRecyclerView() {
    if (mIsRecyclerViewVisible) {
      return
    }

    mIsRecyclerViewVisible = true

    val mBinding = _mBinding ?: return
    mBinding.activityInboxContent ?: return

    val mInboxContentBinding = mBinding.activityInboxContent
    mInboxContentBinding?.let { binding ->
      val postAnim: Animation = AlphaAnimation(0f, 1f)
      postAnim.duration = 300
      postAnim.fillAfter = true

      binding.aicRecyclerView.postDelayed(
          {
            if (_mBinding == null) {
              return@postDelayed
            }

            // The bundle is static, so the position restored may have been saved by an earlier
            // view of this fragment.
            if (mBundleRecyclerViewState != null) {
              mListState = mBundleRecyclerViewState?.getParcelable(KEY_RECYCLER_STATE)
              if (binding.aicRecyclerView.layoutManager != null) {
                binding.aicRecyclerView.layoutManager?.onRestoreInstanceState(mListState)
              }
            }

            binding.aicRecyclerView.startAnimation(postAnim)
          },
          50
      )
    }
  }

  /**
   * Fetched once per instance. setupViews and setupViewListeners use the pulsate manager with !!,
   * so this must run before onCreateView, which the fragment lifecycle ensures.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    mPulsateManager = PulsateProvider.getDI().pulsateManager()
    mPulsateInboxManager = PulsateProvider.getDI().inboxManager()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): android.view.View {
    // The setup order matters: mAdapter is assigned only by setupRecyclerView, and the adapter
    // streams are subscribed later in onResume.
    _mBinding = ActivityInboxFragmentBinding.inflate(inflater, container, false)

    setupViews()
    setupViewListeners()
    setColors()
    setupRecyclerView()

    return _mBinding!!.root
  }

  override fun onDestroyView() {
    super.onDestroyView()

    // Cancels pending banner timers and subscriptions before the binding is nulled.
    mCompositeDisposable.clear()

    mAdapter?.let {
      it.clear()
      mAdapter = null
    }

    // Nulling the binding makes any callbacks that are still posted return early.
    _mBinding = null
  }

  /**
   * Undoes what onResume registers, so the next resume does not add duplicate observers. It also
   * fades out the list, which saves the scroll position.
   */
  override fun onPause() {
    super.onPause()

    mCompositeDisposable.clear()

    mNetworkStateJob?.cancel()
    mNetworkStateJob = null
    mFeedViewModel.isRefreshingLiveData.removeObservers(viewLifecycleOwner)
    mFeedViewModel.inboxStateLiveData.removeObservers(viewLifecycleOwner)
    mFeedViewModel.navigationDestinationLiveData.removeObservers(viewLifecycleOwner)

    val mInboxContentBinding = _mBinding?.activityInboxContent
    mInboxContentBinding?.let {
      it.aicProgressBar.visibility = android.view.View.GONE
      it.aicSwipeRefreshLayout.isRefreshing = false
    }

    hideRecyclerView()
  }

  override fun onRefresh() {
    mFeedViewModel.refreshFeed()
  }

  override fun onResume() {
    super.onResume()

    // Collects the monitor's network-state flow on the IO dispatcher, passing this fragment to the
    // collector.
    mNetworkStateJob = lifecycleScope.launch(Dispatchers.IO) {
      PulsateProvider.getDI().networkConnectionMonitor().networkState.collect(
          PulsateFeedFragmentOnResumeClosure1x1(this@PulsateFeedFragment)
      )
    }

    mFeedViewModel.isRefreshingLiveData.observe(
        viewLifecycleOwner
    ) { isRefreshing -> handleIsRefreshingState(isRefreshing) }

    mFeedViewModel.inboxStateLiveData.observe(
        viewLifecycleOwner
    ) { newState ->
      handleConnectionErrorState(newState!!.mPulsateNetworkState)
      handleInboxState(newState.mCurrentPage, newState.mFeedItems)
    }

    mFeedViewModel.navigationDestinationLiveData.observe(
        viewLifecycleOwner
    ) { pair ->
      val item = pair?.first
      val action = pair?.second

      // Navigation is forwarded only when both the item and the destination id are present.
      if (item == null || action == null) {
        // Do nothing
      } else {
        mInboxViewModel.setSelectedInboxItem(item)
        mInboxViewModel.setNavigationDestination(action)
      }
    }

    // Adapter clicks go to the feed view model and card impressions go to the inbox manager.
    // Errors in either stream are reported through the exception-reporting manager. Disposables
    // join the composite that onPause clears, so each resume subscribes again.
    mAdapter?.let {
      it.getOnClickEvents()?.let { clickObservable ->
        clickObservable.subscribe(
            object : Observer<PulsateFeedClickEvent> {
              override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
              }

              override fun onNext(pulsateInboxClickEvent: PulsateFeedClickEvent) {
                mFeedViewModel.handlePulsateInboxClickEvent(pulsateInboxClickEvent)
              }

              override fun onError(e: Throwable) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
              }

              override fun onComplete() {
                // Do nothing
              }
            }
        )
      }
    }

    mAdapter?.let {
      it.getCardImpressionEvents()?.let { impressionObservable ->
        impressionObservable.subscribe(
            object : Observer<PulsateCardImpression> {
              override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
              }

              override fun onNext(pulsateCardImpression: PulsateCardImpression) {
                mPulsateInboxManager!!.addCardImpression(pulsateCardImpression)
              }

              override fun onError(e: Throwable) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
              }

              override fun onComplete() {
                // Do nothing
              }
            }
        )
      }
    }

    // Fades the list back in and restores the position that onPause saved.
    showRecyclerView()
  }

  /**
   * Posts its work with runOnUiThread, so the view changes run on the main thread. Disabling also
   * blanks the empty-state texts and image, and enabling again does not restore them.
   */
  fun setNewThreadButtonEnabled(isEnabled: Boolean) {
    if (_mBinding == null || activity == null) {
      return
    }

    requireActivity().runOnUiThread {
      val mBinding = _mBinding ?: return@runOnUiThread

      mBinding.createThreadButton.setButtonEnabled(isEnabled)

      if (!isEnabled) {
        val mInboxEmptyBinding = mBinding.activityInboxContent?.activityInboxEmpty
        mInboxEmptyBinding?.let {
          it.aieTextEmptyFeed2.setText("")
          it.aieTextEmptyFeed3.setText("")
          it.aieTextEmptyFeed4.setText("")
          it.aieTextEmptyFeed5.setText("")
          it.aieImageEmptyFeed.setBackgroundResource(0)
          it.aieImageEmptyFeed.setImageResource(0)
          it.aieImageEmptyFeed.setImageDrawable(null)
        }
      }
    }
  }

  /**
   * Sends the guid, as both id arguments, to the feed view model, with type "talk" for test
   * messages and "campaign" otherwise. It then slides the banner into view over 350 ms and hides
   * it again after 6 s.
   */
  fun update(guid: String, isFromTestMessage: Boolean) {
    if (_mBinding == null || activity == null) {
      return
    }

    requireActivity().runOnUiThread {
      if (activity == null) {
        return@runOnUiThread
      }

      if (isFromTestMessage) {
        mFeedViewModel.updateFeedItem(
            guid,
            guid,
            "talk",
            false
        )
      } else {
        mFeedViewModel.updateFeedItem(
            guid,
            guid,
            "campaign",
            false
        )
      }

      val mInboxContentBinding = _mBinding?.activityInboxContent
      mInboxContentBinding?.let {
        it.aicNewCardView.visibility = android.view.View.VISIBLE
        it.aicNewCardView.animate().translationY(0f).setDuration(350)
      }

      hideNewCardsMessage(6)
    }
  }
}
