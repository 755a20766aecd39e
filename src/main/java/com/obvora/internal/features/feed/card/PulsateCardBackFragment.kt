/*
 * Shows the back side of a feed card: it receives the selected card from the activity-scoped inbox
 * view model, fills a container with one view group per back part and wires up to two
 * call-to-action buttons plus back and reply icons. setupViews runs during onCreateView and sets
 * the initial hidden states and icon tints. The LiveData observer registered in onViewCreated then
 * calls createCard, which clears and refills mainBackground and finally sets up the buttons. The
 * current card is kept in mInboxItemCard, saved as JSON through its DTO form and pushed back into
 * the shared view model on recreation. Work posted to views checks the binding first, so nothing
 * touches views after onDestroyView.
 */
package com.obvora.internal.features.feed.card

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.obvora.R
import com.obvora.databinding.ActivityCardBackFragmentBinding
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemCard
import com.obvora.internal.data.model.feed.cards.parts.PulsateCardFrontBack
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardAdminHeaderWithMessageAttrs
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardAttrs
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardCallToActionAttrs
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardHeadlineAttrs
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardImageAttrs
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardTableAttrs
import com.obvora.internal.data.network.dto.response.feed.card.PulsateFeedItemDTOCard
import com.obvora.internal.features.feed.PulsateInboxViewModel
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.util.PulsateUtils
import com.obvora.internal.view.PulsateOnSingleClickListener
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Collections
import kotlin.math.sign
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * _mBinding is non-null only between onCreateView and onDestroyView, and methods read it through a
 * local null check. mInboxItemCard stays null until the first selected-item delivery and is read
 * by the reply handler, the button setup and onSaveInstanceState.
 */
class PulsateCardBackFragment : Fragment() {

    // Android viewbinding objects
    private var _mBinding: ActivityCardBackFragmentBinding? = null

    // Repositories and Viewmodels
    var mInboxItemCard: PulsateFeedItemCard? = null
    private val mPulsateCardBackViewModel: PulsateCardBackViewModel by viewModels()
    /**
     * Activity-scoped, so other fragments of the same activity get this same instance; it carries
     * both the selected card and navigation requests.
     */
    private val mInboxViewModel: PulsateInboxViewModel by activityViewModels()
    /**
     * Cleared in both onDestroyView and onDestroy; clear disposes the held subscriptions but
     * leaves the container usable for a later view.
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * The SupervisorJob keeps one failing child coroutine from cancelling the scope, so later
     * reply taps can still launch; the work runs on the IO dispatcher, off the main thread.
     */
    val mScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Passed to each launch from the reply icon, so an exception thrown in that coroutine is
     * delivered here instead of to the thread's default handler.
     */
    val mHandler = CoroutineExceptionHandler { coroutineContext, throwable -> }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity != null) {
            // A saved Bundle exists only on recreation, and the card was written by
            // onSaveInstanceState under this same key.
            if (savedInstanceState != null) {
                val gson = PulsateUtils.gson
                // The "{}" default applies when the key is absent; Gson parses it to a DTO with
                // default fields, not to null.
                val jsonStringInboxItemCard = savedInstanceState.getString(
                    "mInboxItemCardCache", "{}"
                )
                val dtoCardObj = gson.fromJson(
                    jsonStringInboxItemCard, PulsateFeedItemDTOCard::class.java
                )
                // When no card was set before saving, toJson(null) wrote "null", which fromJson
                // turns back into null, so this check skips the restore.
                if (dtoCardObj != null) {
                    // Restoring into the activity-scoped view model makes the view observer
                    // rebuild the card after recreation.
                    mInboxViewModel.setSelectedInboxItem(dtoCardObj.asDomainModel())
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _mBinding = ActivityCardBackFragmentBinding.inflate(inflater, container, false)

        // Runs before onViewCreated registers the observer, so the buttons and the reply icon
        // start hidden before any card arrives.
        setupViews()

        return _mBinding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // clear on an already cleared container has no effect, so repeating it after onDestroyView
        // is harmless.
        mCompositeDisposable.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mCompositeDisposable.clear()
        // Dropping the binding makes posted runnables and later calls return early on their null
        // checks.
        _mBinding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val gson = PulsateUtils.gson
        // Stores the card through its DTO form so onCreate can parse it back with the same Gson
        // instance and DTO class.
        outState.putString(
            "mInboxItemCardCache", gson.toJson(this.mInboxItemCard?.asDTOModel())
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observe the selected feed item
        mInboxViewModel.getSelectedFeedItemLiveData().observe(viewLifecycleOwner) {
            // viewLifecycleOwner stops delivery after onDestroyView, and a new view's observer
            // gets the current value again, so a recreated view rebuilds the card and records
            // another impression.
            if (it == null) return@observe
            if (_mBinding == null) return@observe

            // The line above already returned on null, so this only narrows _mBinding to a
            // non-null local. The cast below throws if the selected item is not a
            // PulsateFeedItemCard.
            val safeBinding = _mBinding ?: return@observe

            // Set the selected InboxItemCard from parent view
            mInboxItemCard = it as PulsateFeedItemCard

            // Make the reply icon visible if necessary
            if (mInboxItemCard?.allowReply == true) {
                // The icon is only made visible here and never hidden again by the observer, so it
                // stays visible for this view once a card allowing replies has been shown.
                safeBinding.menuImageReply?.let {
                    it.visibility = View.VISIBLE
                }
            }

            // Hide notification for the card
            val inboxManager = PulsateProvider.getDI().inboxManager()
            // Hides the notification for this card's campaign; a card without a campaign guid
            // passes an empty string.
            inboxManager.hideNotification(mInboxItemCard?.campaignGuid ?: "")

            // Create the card
            createCard()

            // Remotely create an impression on the card
            mInboxItemCard?.let { card ->
                mPulsateCardBackViewModel.recordImpression(card)
            }
        }
    }

    /**
     * Sets the state that the observer and createCard later change: reply icon and buttons hidden,
     * admin label hidden, icon tints applied and click handlers attached. It touches only fixed
     * views of the binding, never mainBackground.
     */
    private fun setupViews() {
        val safeBinding = _mBinding ?: return

        // Setup the back arrow
        val backArrowOnTapListener = PulsateCardBackFragmentSetupViewsClosure1x1(safeBinding)
        ViewCompat.setAccessibilityDelegate(
            safeBinding.menuBackArrow, backArrowOnTapListener
        )

        // Hide the admin name initially
        safeBinding.textAdminAvatar.visibility = View.INVISIBLE

        // Set the on click listener for the back arrow
        safeBinding.menuBackArrow.setOnClickListener(object : PulsateOnSingleClickListener() {
            // Back navigation goes through the hosting activity, so the tap does nothing if the
            // fragment is no longer attached.
            override fun onSingleClick(view: View, clickTag: String) {
                activity?.onBackPressed()
            }
        })

        // Set the on click listener for the reply arrow
        safeBinding.menuImageReply.visibility = View.INVISIBLE
        // A tap starts the use case closure on mScope and, in the same tap, requests navigation to
        // the thread fragment without waiting for that coroutine. Navigation is requested even
        // when no card is loaded.
        safeBinding.menuImageReply.setOnClickListener(object : PulsateOnSingleClickListener() {
            override fun onSingleClick(view: View, clickTag: String) {
                mInboxItemCard?.let {
                    // Initialize the necessary objects to call the useCase
                    val useCase: PulsateUserUseCases =
                        PulsateProvider.getDI().userUseCases()

                    val ioScope = this@PulsateCardBackFragment.mScope
                    val handler = this@PulsateCardBackFragment.mHandler
                    // launch returns at once; the closure gets the use case and the fragment
                    // itself.
                    ioScope.launch(
                        handler,
                        block = PulsateCardBackFragmentSetupViewsOnSingleClickClosure1x3x1(
                            useCase, this@PulsateCardBackFragment
                        )
                    )
                }

                // Naviagte to the thread fragment
                mInboxViewModel.setNavigationDestination(R.id.action_pulsateCardBackFragment_to_pulsateCardThreadFragment)
            }
        })

        // Setup the buttons initally
        _mBinding?.activityCardBackContent?.let { cardContent ->
            cardContent.buttonLeft.visibility = View.INVISIBLE
            // Initial hidden state; createCardButtonClick later sets GONE for an empty action
            // list, and createCardButtonAnimations reveals one or two buttons.
            cardContent.buttonRight.visibility = View.INVISIBLE
            cardContent.buttonMid.visibility = View.INVISIBLE

            // Set the proper theme colors
            activity?.let {
                // SRC_ATOP paints the color over the drawable's opaque pixels and keeps its
                // transparency, so the icon shape is unchanged and only its color changes.
                val mode = PorterDuff.Mode.SRC_ATOP
                val replyIconColor = ContextCompat.getColor(
                    requireActivity(), R.color.pulsate_card_back_reply_icon_color
                )
                _mBinding?.let {
                    it.menuImageReply.drawable.setColorFilter(
                        replyIconColor, mode
                    )
                    val backIconColor = ContextCompat.getColor(
                        requireActivity(), R.color.pulsate_back_button_color
                    )
                    val backArrowDrawable = it.menuBackArrow.drawable
                    backArrowDrawable.setColorFilter(backIconColor, mode)
                    it.menuBackArrow.setImageDrawable(backArrowDrawable)
                }
            }
        }
    }

    /**
     * Rebuilds the back body from scratch; removeAllViews comes first so a second delivery of the
     * same card does not stack duplicate views. Parts are inflated in position order, a margin
     * view follows the last part, and the buttons are set up even when there are no parts.
     */
    private fun createCard() {
        val safeBinding = _mBinding ?: return

        safeBinding.activityCardBackContent?.let { backContentKeepSafe ->
            // Create the layout inflater and inflate the correct views
            if (activity != null) {
                val inflater: LayoutInflater =
                    requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                backContentKeepSafe.mainBackground.removeAllViews()

                // Initialize the backParts' objects
                val backParts = mInboxItemCard?.back ?: mutableListOf()
                // Sorts in place, so when the card has parts this reorders the card's own list.
                // The sort is stable: positions [2, 0, 1] give the order 0, 1, 2, and equal
                // positions keep their list order.
                Collections.sort(backParts, CardPartComparator())
                val backPartsSize = backParts.size

                // Inflate the proper layout for each back part
                for (i in 0 until backPartsSize) {
                    val backPart = backParts[i]
                    // The part's position, not the loop index i, is passed as index, so the image
                    // case's first-item test depends on the position being 0.
                    createDynamicView(inflater, backPart, backPart.position)

                    // Check if this is the last back part and if so, add the bottom margin view
                    if (i == backParts.size - 1) {
                        // Added only once, after the last part; an empty list gets no bottom
                        // margin.
                        inflater.inflate(
                            R.layout.card_item_margins, backContentKeepSafe.mainBackground
                        )
                    }
                }

                // Create the button animations and functionality
                createCardButtons()
            }
        }
    }

    /**
     * Listeners are set before animations; both steps read backCallToActionAttrs.
     */
    private fun createCardButtons() {
        // Setup the Button animations and onCLickListeners
        createCardButtonClick()
        createCardButtonAnimations()
    }

    /**
     * Slides the call-to-action buttons up into place. With one action the middle button animates;
     * with two, left and right animate and the middle one becomes GONE; any other count, including
     * null, leaves the buttons as they are.
     */
    private fun createCardButtonAnimations() {
        val safeBinding = _mBinding ?: return

        safeBinding.activityCardBackContent?.let { backContent ->
            val callToActionList = mInboxItemCard?.backCallToActionAttrs
            val buttonMid = backContent.buttonMid
            val buttonLeft = backContent.buttonLeft
            val buttonRight = backContent.buttonRight

            // setup the animation for the buttons
            when (callToActionList?.size) {
                1 -> {
                    // Posted so the button has been laid out; before layout its height is 0 and
                    // there would be no offset. A 48 px tall button starts at translationY 48, one
                    // height below its slot, and animates to 0 over 300 ms; the animator starts on
                    // its own without a start call.
                    buttonMid.post {
                        // The view may be destroyed before the runnable runs, and this check stops
                        // work on views that are no longer shown.
                        if (_mBinding == null) return@post

                        buttonMid.translationY = buttonMid.height.toFloat()
                        buttonMid.visibility = View.VISIBLE
                        buttonMid.animate().translationY(0f).setDuration(300)
                        buttonLeft.visibility = View.INVISIBLE
                        buttonRight.visibility = View.INVISIBLE
                    }
                }
                2 -> {
                    buttonLeft.post {
                        if (_mBinding == null) return@post

                        buttonLeft.translationY = buttonLeft.height.toFloat()
                        buttonLeft.visibility = View.VISIBLE
                        // Both buttons use the left button's height, so they start at the same
                        // offset and move together.
                        buttonRight.translationY = buttonLeft.height.toFloat()
                        buttonRight.visibility = View.VISIBLE
                        buttonRight.animate().translationY(0f).duration = 300
                        buttonLeft.animate().translationY(0f).duration = 300
                        // GONE rather than INVISIBLE, so the middle button takes no space next to
                        // the pair.
                        buttonMid.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Orders parts ascending by position; the sign of the difference maps 5 - 2 = 3 to 1, so the
     * part at 5 sorts after the part at 2, and equal positions give 0.
     */
    class CardPartComparator : Comparator<PulsateCardFrontBack> {
        override fun compare(object1: PulsateCardFrontBack, object2: PulsateCardFrontBack): Int {
            // Compare the positions of the objects and return zero, negative or positive based on it
            return (object1.position - object2.position).sign
        }
    }

    /**
     * Appends the views for one part to mainBackground based on its type string, while the admin
     * header fills the fixed header views instead. Each part with attrs reads only the first entry
     * and is skipped when attrs is empty or that entry has the wrong class. Unknown types add
     * nothing; most types put a margin view before their content, image only when index is not 0,
     * and divider never.
     */
    private fun createDynamicView(
        inflater: LayoutInflater, cardFrontBack: PulsateCardFrontBack, index: Int
    ) {
        var safeBinding = _mBinding ?: return

        when (cardFrontBack.type) {
            "headline" -> {
                val backContent = safeBinding.activityCardBackContent ?: return

                if (cardFrontBack.attrs.isEmpty()) return

                val attrs: List<PulsateCardAttrs> = cardFrontBack.attrs
                val headlineProperties = attrs[0] as? PulsateCardHeadlineAttrs ?: return

                val headlineText = headlineProperties.text

                // Inflate the margins
                inflater.inflate(
                    R.layout.card_item_margins, backContent.mainBackground
                )

                // Create the headline object
                val inflatedView = inflater.inflate(
                    R.layout.card_item_headline, backContent.mainBackground
                )
                // inflate with a non-null root attaches the layout and returns the root, so
                // inflatedView is mainBackground and this id lookup runs over its whole subtree.
                val headlineTextView = inflatedView.findViewById<TextView>(R.id.item_text_header)
                headlineTextView.let {
                    it.gravity = Gravity.START
                    it.text = headlineText
                    if (activity != null) {
                        it.setTextColor(
                            ContextCompat.getColor(
                                requireActivity(), R.color.pulsate_card_back_text_color
                            )
                        )
                    }
                }
            }
            "text" -> {
                val backContent = safeBinding.activityCardBackContent ?: return

                if (cardFrontBack.attrs.isEmpty()) return

                val attrs: List<PulsateCardAttrs> = cardFrontBack.attrs
                // The text part reads the same attrs class as the headline; it differs only in its
                // layout and in keeping the layout's own gravity.
                val textProperties = attrs[0] as? PulsateCardHeadlineAttrs ?: return

                val textText = textProperties.text

                // Inflate the margins
                inflater.inflate(
                    R.layout.card_item_margins, backContent.mainBackground
                )

                // Create the text object
                val inflatedView = inflater.inflate(
                    R.layout.card_item_text, backContent.mainBackground
                )
                val textTextView = inflatedView.findViewById<TextView>(R.id.item_text)
                textTextView.let {
                    it.text = textText
                    if (activity != null) {
                        it.setTextColor(
                            ContextCompat.getColor(
                                requireActivity(), R.color.pulsate_card_back_text_color
                            )
                        )
                    }
                }
            }
            "image" -> {
                val backContent = safeBinding.activityCardBackContent ?: return

                if (cardFrontBack.attrs.isEmpty()) return
                val attrs: List<PulsateCardAttrs> = cardFrontBack.attrs
                val imageProperties = attrs[0] as? PulsateCardImageAttrs ?: return

                val imageUrl = imageProperties.imageUrl
                val imageWidth = imageProperties.width
                val imageHeight = imageProperties.height

                // If this is not the first item then add a margin view
                if (index != 0) {
                    inflater.inflate(
                        R.layout.card_item_margins, backContent.mainBackground
                    )
                }

                // Inflate the image view
                val inflatedView = inflater.inflate(
                    R.layout.card_item_image, backContent.mainBackground
                )
                val imageImageView = inflatedView.findViewById<ImageView>(R.id.item_image)
                val imageProgressBar = inflatedView.findViewById<ProgressBar>(R.id.item_progress)

                // Posted so mainBackground has its laid-out width; before layout the width is 0
                // and so would be the height. Example: a 1200x600 image in a 600 px wide container
                // gives 600 * (600 / 1200) = 300 px.
                backContent.mainBackground.post {
                    // Scale the image height to the available width
                    val requiredHeight = (imageHeight * (backContent.mainBackground.width.toFloat() / imageWidth)).toInt()

                    // The minimum height reserves the space before Glide delivers the bitmap, so
                    // content below does not shift when the image arrives.
                    imageImageView.minimumHeight = requiredHeight

                    // Glide bound to the application context is not cancelled with this fragment.
                    // overrideOf requests exactly the container width by the scaled height,
                    // centerCrop fills that box, and the listener is given the progress bar.
                    Glide.with(PulsateProvider.getDI().application()).load(imageUrl)
                        .apply(RequestOptions.centerCropTransform())
                        .apply(
                            RequestOptions.overrideOf(
                                backContent.mainBackground.width, requiredHeight
                            )
                        ).listener(PulsateCardBackFragmentCreateDynamicViewClosure5x1x1(imageProgressBar))
                        .into(imageImageView)
                }
            }
            "table" -> {
                val backContent = safeBinding.activityCardBackContent ?: return

                if (cardFrontBack.attrs.isEmpty()) return
                val attrs: List<PulsateCardAttrs> = cardFrontBack.attrs
                val tableProperties = attrs[0] as? PulsateCardTableAttrs ?: return

                val rows = tableProperties.rows

                // Inflate the margins view
                inflater.inflate(
                    R.layout.card_item_margins, backContent.mainBackground
                )

                // Create the layout for the table
                val inflatedView = inflater.inflate(
                    R.layout.card_item_table, backContent.mainBackground
                )
                val tableLayoutLinearLayout = inflatedView.findViewById<LinearLayout>(
                    R.id.table_layout
                )

                // Iterate the rows and dynamically create the Textview
                for (i in 0 until rows.size) {
                    // Checked on every row because requireActivity throws once the fragment is
                    // detached.
                    if (activity != null) {
                        val currentRow = rows[i]

                        // Create the table using html
                        var label = "<font color='"
                        // getColor returns a packed ARGB Int, and string concatenation writes it
                        // as decimal text into the font color attribute.
                        label += ContextCompat.getColor(
                            requireActivity(),
                            R.color.pulsate_card_back_table_label_text_color
                        )
                        label += "'>"
                        label += currentRow.label
                        label += "</font>"
                        var value = "<font color='"
                        value += ContextCompat.getColor(
                            requireActivity(),
                            R.color.pulsate_card_back_table_value_text_color
                        )
                        value += "'>"
                        value += currentRow.value
                        value += "</font>"

                        // Inflate the dynamic TextViews
                        val rowTextView = TextView(activity)
                        // The first row gets no top padding; later rows get 10 raw pixels, not dp,
                        // of top spacing.
                        if (i == 0) {
                            rowTextView.setPadding(0, 0, 0, 0)
                        } else {
                            rowTextView.setPadding(0, 10, 0, 0)
                        }
                        rowTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                        rowTextView.maxLines = 1
                        rowTextView.ellipsize = TextUtils.TruncateAt.END
                        // Five non-breaking spaces separate label and value; with one line and an
                        // end ellipsis, a long row is cut off with an ellipsis instead of
                        // wrapping.
                        rowTextView.text = Html.fromHtml(
                            label + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + value
                        )
                        tableLayoutLinearLayout.addView(rowTextView)
                    }
                }
            }
            "heading" -> {
                val backContent = safeBinding.activityCardBackContent ?: return

                if (cardFrontBack.attrs.isEmpty()) return

                val attrs: List<PulsateCardAttrs> = cardFrontBack.attrs
                val headingProperties = attrs[0] as? PulsateCardHeadlineAttrs ?: return

                val headingText = headingProperties.text

                // Inflate the margins view
                inflater.inflate(
                    R.layout.card_item_margins, backContent.mainBackground
                )

                // Create the heading view
                val inflatedView = inflater.inflate(
                    R.layout.card_item_heading, backContent.mainBackground
                )
                val headingTextView = inflatedView.findViewById<TextView>(R.id.item_text_heading)
                headingTextView.let {
                    it.gravity = Gravity.START
                    it.text = headingText
                    if (activity != null) {
                        it.setTextColor(
                            ContextCompat.getColor(
                                requireActivity(), R.color.pulsate_card_back_text_color
                            )
                        )
                    }
                }
            }
            "admin_header_with_message" -> {
                // Header parts write into the fixed header views, not mainBackground, so no margin
                // is inflated, and a later header part overwrites an earlier one.
                safeBinding = _mBinding ?: return

                if (cardFrontBack.attrs.isEmpty()) return

                val attrs: List<PulsateCardAttrs> = cardFrontBack.attrs
                val adminHeaderWithMessageProperties = attrs[0] as?
                        PulsateCardAdminHeaderWithMessageAttrs ?: return

                val adminProperties = adminHeaderWithMessageProperties.admin
                val avatarUrl = adminProperties.avatarUrl
                val message = adminHeaderWithMessageProperties.message

                Glide.with(PulsateProvider.getDI().application()).load(avatarUrl)
                    .apply(RequestOptions.circleCropTransform()).into(safeBinding.imageAdminAvatar)
                safeBinding.textPersonalMessage.text = message
                // Announces the message so screen reader users hear it without moving focus to the
                // text.
                sendAccessibilityMessage(activity, message)
                // Reveals the label that setupViews hid, once a header has been filled.
                safeBinding.textAdminAvatar.visibility = View.VISIBLE
            }
            "divider" -> {
                val backContent = safeBinding.activityCardBackContent ?: return

                // Dividers have no margin view of their own and do not check attrs.
                inflater.inflate(
                    R.layout.card_item_divider, backContent.mainBackground
                )
            }
        }
    }

    /**
     * An empty list hides all three buttons with GONE. One action goes on the middle button, and
     * two go on left and right with click ids one and two; null or longer lists set no listeners
     * and leave the buttons in their earlier state.
     */
    private fun createCardButtonClick() {
        val safeBinding = _mBinding ?: return

        safeBinding.activityCardBackContent?.let { backContent ->
            val callToActionList = mInboxItemCard?.backCallToActionAttrs
            val buttonMid = backContent.buttonMid
            val buttonLeft = backContent.buttonLeft
            val buttonRight = backContent.buttonRight

            // setup the click listeners for the buttons
            if (callToActionList?.isEmpty() == true) {
                buttonLeft.visibility = View.GONE
                buttonRight.visibility = View.GONE
                buttonMid.visibility = View.GONE
            } else if (callToActionList?.size == 1) {
                setupButton(buttonMid, callToActionList[0], "card_back_button_click_one")
            } else if (callToActionList?.size == 2) {
                setupButton(buttonLeft, callToActionList[0], "card_back_button_click_one")
                setupButton(buttonRight, callToActionList[1], "card_back_button_click_two")
            }
        }
    }

    private fun setupButton(
        button: Button, callToActionProperties: PulsateCardCallToActionAttrs, clickId: String
    ) {
        // The button shows the action's label; the listener closure gets the action, the fragment
        // and the click id.
        button.text = callToActionProperties.label

        // Set the click listener for the call to action
        val buttonOnTapListener =
            PulsateCardBackFragmentSetupButtonClosure(callToActionProperties, this, clickId)
        button.setOnClickListener(buttonOnTapListener)
    }

    companion object {

        /**
         * Does nothing for a null activity or when no accessibility service is enabled. Otherwise
         * it sends a TYPE_ANNOUNCEMENT event, which screen readers speak without any view taking
         * focus.
         */
        private fun sendAccessibilityMessage(activity: Activity?, message: String) {
            activity?.let {
                val accessibilityManager =
                    it.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
                if (accessibilityManager.isEnabled) {
                    val accessibilityEvent = AccessibilityEvent.obtain()

                    accessibilityEvent.eventType = AccessibilityEvent.TYPE_ANNOUNCEMENT

                    accessibilityEvent.text.add(message)

                    // Send the event containing our message to the device
                    accessibilityManager.sendAccessibilityEvent(accessibilityEvent)
                }
            }
        }
    }
}
