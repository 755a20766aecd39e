/*
 * Shows one feed card on its front side in a one-item RecyclerView and routes taps on its buttons.
 * The card comes through the activity-scoped PulsateInboxViewModel, and its LiveData observer
 * stores the card in mFeedItemCard and hands it to the adapter. The adapter's click and impression
 * streams are subscribed in onResume and dropped in onPause through the shared
 * CompositeDisposable. A front-button tap records a user action in a coroutine, runs the call to
 * action, and may ask the view model to navigate to the back or thread screen. When the fragment
 * is recreated, the card is saved as JSON and pushed back through the view model.
 */
package com.obvora.internal.features.feed.card

import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.obvora.R
import com.obvora.databinding.ActivityCardFrontFragmentBinding
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.PulsateCardImpression
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemCard
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardCallToActionAttrs
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTOCard
import com.obvora.internal.features.feed.PulsateInboxManager
import com.obvora.internal.features.feed.PulsateInboxViewModel
import com.obvora.internal.features.feed.feed.model.PulsateFeedClickEvent
import com.obvora.internal.features.feed.feed.ui.PulsateFeedRecyclerAdapter
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.util.PulsateUtils
import com.obvora.internal.view.PulsateOnSingleClickListener
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class PulsateCardFrontFragment : Fragment() {
    companion object {
        /**
         * Bundle key under which onSaveInstanceState writes the card as JSON and onViewCreated
         * reads it back.
         */
        private const val INBOX_ITEM_STATE = "INBOX_ITEM_STATE"
    }

    /**
     * Scoped to the activity, so the selected item and navigation requests are shared with
     * whatever else in that activity uses this view model.
     */
    private val mInboxViewModel : PulsateInboxViewModel by activityViewModels()

    private var mPulsateDataManager: PulsateDataManager? = null
    private var mPulsateInboxManager: PulsateInboxManager? = null

    private var mAdapter: PulsateFeedRecyclerAdapter? = null
    private var mFeedItemCard: PulsateFeedItemCard? = null

    private var _mBinding: ActivityCardFrontFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView, which is why each setup method checks
     * _mBinding for null first instead of reading this.
     */
    private val mBinding get() = _mBinding!!
    /**
     * Holds the subscriptions made in onResume; clear() disposes them but keeps the container
     * usable, so the next onResume can add to it again.
     */
    private val mCompositeDisposable: CompositeDisposable = CompositeDisposable()

    /**
     * With a SupervisorJob, one failed launch does not cancel the scope, so later clicks can still
     * launch.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Exceptions thrown inside the launched insertUserAction blocks end up here and are reported
     * rather than rethrown.
     */
    private val mHandler = CoroutineExceptionHandler { _, throwable -> PulsateProvider.getDI().pulsateNewRelicManager().caughtException(throwable) }

    /**
     * Only PulsateFeedItemCard items are acted on, and only event types 3 and 2; any other item or
     * event type falls through with no effect.
     */
    private fun handlePulsateInboxClickEvent(event: PulsateFeedClickEvent) {
        val feedItem: PulsateFeedItem? = event.mFeedItem

        if (feedItem is PulsateFeedItemCard) {
            // 3: first front button click, 2: reply button click
            when (event.mEventType) {
                3 -> {
                    val feedItemFrontCta1: PulsateCardCallToActionAttrs? = feedItem.frontCallToActionAttrs

                    // A card with no front call to action yields an empty list, so
                    // handleCallToAction still gets a non-null list; a null entry adds a null
                    // string.
                    val inAppEvents: List<PulsateCardCallToActionAttrs.PulsateCardCallToActionInAppEvent?> = feedItemFrontCta1?.inAppEvents ?: emptyList()
                    val inAppEventStrings: MutableList<String?> = ArrayList()

                    for (cta in inAppEvents) {
                        inAppEventStrings.add(cta?.value)
                    }

                    val mUserUseCases: PulsateUserUseCases = PulsateProvider.getDI().userUseCases()

                    // Fired without waiting; the call to action below runs at once and does not
                    // depend on this insert finishing.
                    mScope.launch(mHandler) {
                        mUserUseCases.insertUserAction(feedItem.campaignGuid, "card_front_button_click_one", "campaign", false)
                    }

                    // Destination and its type are null here when the card has no front
                    // call-to-action attributes.
                    PulsateProvider.getDI().utils().handleCallToAction(
                        PulsateConstants.CTAOrigin.FRONT_OF_CARD,
                        feedItem.campaignGuid,
                        "0",
                        feedItemFrontCta1?.destination,
                        feedItemFrontCta1?.destinationType,
                        inAppEventStrings
                    )

                    // Navigates to the back only for the card_back type; when the attributes are
                    // null the comparison is false and no navigation is requested.
                    if ("card_back" == feedItemFrontCta1?.destinationType) {
                        mInboxViewModel.setNavigationDestination(R.id.action_pulsateCardFrontFragment_to_pulsateCardBackFragment)
                    }
                }

                // A reply tap skips the call-to-action handling and always opens the thread screen
                // after recording the action.
                2 -> {
                    val mUserUseCases: PulsateUserUseCases = PulsateProvider.getDI().userUseCases()

                    mScope.launch(mHandler) {
                        mUserUseCases.insertUserAction(feedItem.campaignGuid,"card_front_button_click_reply", "campaign", false)
                    }

                    mInboxViewModel.setNavigationDestination(R.id.action_pulsateCardFrontFragment_to_pulsateCardThreadFragment)
                }
            }
        }
    }

    private fun setColors() {
        if (_mBinding == null) {
            return
        }

        if (activity == null) {
            return
        }

        val mBackButtonTintColor = ContextCompat.getColor(requireActivity(), R.color.pulsate_back_button_color)

        // The drawable is tinted in place with SRC_ATOP, so its own alpha keeps the arrow shape
        // while the color is replaced, and then it is set back on the view.
        val mArrowDrawable = mBinding.menuBackArrow.drawable

        mArrowDrawable.setColorFilter(mBackButtonTintColor, PorterDuff.Mode.SRC_ATOP)

        mBinding.menuBackArrow.setImageDrawable(mArrowDrawable)
    }

    private fun setupRecyclerView() {
        if (_mBinding == null) {
            return
        }

        if (activity == null) {
            return
        }

        // A new adapter is built for each view; onDestroyView clears and nulls it, and
        // showCardData dereferences it with !!, so showCardData must only run while a view exists.
        mAdapter = PulsateFeedRecyclerAdapter(
            PulsateProvider.getDI().application(),
            requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
            PulsateProvider.getDI().dataManager()
        )

        mBinding.activityCardFrontContent.recyclerView.layoutManager = LinearLayoutManager(activity)
        mBinding.activityCardFrontContent.recyclerView.adapter = mAdapter
    }

    private fun setupViewListeners() {
        if (_mBinding == null) {
            return
        }

        mBinding.menuBackArrow.setOnClickListener(object: PulsateOnSingleClickListener() {
            override fun onSingleClick(v: View, correlationId: String) {
                activity?.onBackPressed()
            }
        })
    }

    private fun setupViews() {
        if (_mBinding == null) {
            return
        }

        val binding = mBinding

        ViewCompat.setAccessibilityDelegate(binding.menuBackArrow, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                // Marks the back arrow's accessibility node as the label for the category text
                // view.
                info.setLabelFor(binding.categoryTextview)
                super.onInitializeAccessibilityNodeInfo(host, info)
            }
        })
    }

    private fun showCardData() {
        if (_mBinding == null) {
            return
        }

        if (activity == null) {
            return
        }

        // This changes the same object the view model delivered, since mFeedItemCard is that
        // instance and not a copy.
        mFeedItemCard?.lastInteractionAt = -1

        // The adapter's content becomes just this one card.
        mAdapter!!.setSingleItem(mFeedItemCard)

        mBinding.activityCardFrontContent.recyclerView.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mPulsateDataManager = PulsateProvider.getDI().dataManager()
        mPulsateInboxManager = PulsateProvider.getDI().inboxManager()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _mBinding = ActivityCardFrontFragmentBinding.inflate(inflater, container, false)

        // The adapter is built here, before onViewCreated registers the observer that calls
        // showCardData.
        setupViews()
        setupViewListeners()
        setupRecyclerView()
        setColors()

        return mBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()

        mCompositeDisposable.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Subscriptions are disposed before the adapter that emits them is cleared and released.
        mCompositeDisposable.clear()

        mAdapter?.clear()
        mAdapter = null

        // Drops the view reference; later setup calls see null and return early.
        _mBinding = null
    }

    override fun onPause() {
        super.onPause()

        mCompositeDisposable.clear()
    }

    override fun onResume() {
        super.onResume()

        // Subscribing in onResume and clearing in onPause means clicks are handled only while
        // resumed; each onResume makes fresh subscriptions, and onSubscribe adds their Disposables
        // so clear() can cut them.
        mAdapter?.getOnClickEvents()?.subscribe(object: Observer<PulsateFeedClickEvent> {
            override fun onSubscribe(d: Disposable) {
                mCompositeDisposable.add(d)
            }

            override fun onNext(pulsateInboxClickEvent: PulsateFeedClickEvent) {
                handlePulsateInboxClickEvent(pulsateInboxClickEvent)
            }

            override fun onError(e: Throwable) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            }

            override fun onComplete() {

            }
        })

        // Each impression reported by the adapter is passed on to the inbox manager.
        mAdapter?.getCardImpressionEvents()?.subscribe(object: Observer<PulsateCardImpression> {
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

            }
        })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // If no card is held, Gson writes the string "null"; on restore that parses back to null,
        // the view model receives null, and the observer ignores it.
        outState.putString(INBOX_ITEM_STATE, PulsateUtils.gson.toJson(mFeedItemCard?.asDTOModel()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState != null) {
            // When the key is missing, the "{}" default parses to an empty DTO rather than null,
            // so asDomainModel still runs on it.
            val feedItemDTOCard: PulsateFeedItemDTOCard? = PulsateUtils.gson.fromJson(savedInstanceState.getString(INBOX_ITEM_STATE, "{}"), PulsateFeedItemDTOCard::class.java)

            // Restoring pushes the card back through the shared view model. The observer below
            // then sets mFeedItemCard and redraws.
            mInboxViewModel.setSelectedInboxItem(feedItemDTOCard?.asDomainModel())
        }

        // Registered once per view with the view lifecycle as owner, so it goes with the view.
        mInboxViewModel.getSelectedFeedItemLiveData().observe(viewLifecycleOwner) { inboxItem: PulsateFeedItem? ->
            if (inboxItem == null) {
                // A null selection leaves whatever is already shown unchanged.
                return@observe
            }

            // Non-card feed items are ignored, so mFeedItemCard only ever holds a card.
            if (inboxItem is PulsateFeedItemCard) {
                mFeedItemCard = inboxItem
                showCardData()
            }
        }
    }
}
