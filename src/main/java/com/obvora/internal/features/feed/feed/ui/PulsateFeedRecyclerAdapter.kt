/*
 * Backs a RecyclerView that shows either an inbox feed of cards, talks, a loading row and an end
 * row, or a thread of admin and user messages, all held in one mixed list. getItemViewType maps
 * each entry to a view-type constant, onCreateViewHolder inflates the matching binding, and
 * onBindViewHolder casts the holder and entry back and fills them. New data arrives through
 * setFeedData or setMessageData, which sort, diff against the current list and dispatch granular
 * updates, or through setSingleItem, which appends. Binding pushes impression events, and click
 * listeners push click events, into two subjects that callers read through the getter observables.
 * Initials settings load asynchronously at construction, and clear() ends the subjects and the
 * load.
 */
package com.obvora.internal.features.feed.feed.ui

import android.app.Application
import android.graphics.PorterDuff
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obvora.R
import com.obvora.databinding.InboxCardCampaignParentBinding
import com.obvora.databinding.InboxCardTalkParentBinding
import com.obvora.databinding.ItemInboxEndBinding
import com.obvora.databinding.ItemLoadMoreBinding
import com.obvora.databinding.TalkAdminMessageLongItemBinding
import com.obvora.databinding.TalkAdminMessageShortItemBinding
import com.obvora.databinding.TalkUserMessageLongItemBinding
import com.obvora.databinding.TalkUserMessageShortItemBinding
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.PulsateDataManager
import com.obvora.internal.data.model.PulsateCardImpression
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemCard
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemEnd
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemLoading
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemTalk
import com.obvora.internal.data.model.feed.messages.PulsateMessage
import com.obvora.internal.features.feed.feed.model.PulsateFeedClickEvent
import com.obvora.internal.features.feed.thread.PulsateThreadDiffUtilCallback
import com.obvora.internal.features.feed.utils.PulsateInboxComparator
import com.obvora.internal.features.feed.utils.PulsateMessageComparator
import com.obvora.internal.features.feed.utils.PulsateViewHolder
import com.obvora.internal.features.feed.viewholder.PulsateCardViewHolder
import com.obvora.internal.features.feed.viewholder.PulsateTalkViewHolder
import com.obvora.internal.util.PulsateUtils
import com.obvora.internal.view.PulsateOnSingleClickListener
import androidx.core.content.ContextCompat
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.bumptech.glide.request.RequestOptions
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.ArrayList
import java.util.Collections
import kotlinx.coroutines.rx3.rxSingle
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * mLayoutInflater is nullable and var because clear() drops it; every onCreateViewHolder branch
 * dereferences it with !!, so no view holder can be created after clear(). pulsateDataManager is
 * used only in init and is not kept.
 */
class PulsateFeedRecyclerAdapter(
    private val mApplication: Application,
    private var mLayoutInflater: LayoutInflater?,
    pulsateDataManager: PulsateDataManager
) :
    RecyclerView.Adapter<PulsateViewHolder>() {

    /**
     * View-type ids returned by getItemViewType and switched on in onCreateViewHolder and
     * onBindViewHolder. INBOX_ITEM_NONE has no branch in either: onCreateViewHolder falls to its
     * else and builds an end-row holder, and onBindViewHolder binds nothing for it.
     */
    companion object {
        const val INBOX_ITEM_NONE                =   0
        const val INBOX_ITEM_CARD                =   1
        const val INBOX_ITEM_TALK               =   2
        const val INBOX_ITEM_LOADING             =   3
        const val INBOX_ITEM_END                 =   4
        private const val TALK_ITEM_USER_MESSAGE_LONG  =   5
        private const val TALK_ITEM_ADMIN_MESSAGE_LONG =   6
        private const val TALK_ITEM_USER_MESSAGE_SHORT = 7
        private const val TALK_ITEM_ADMIN_MESSAGE_SHORT = 8
    }

    /**
     * Last item passed to setSingleItem; while it is still in mFeedItems, setSingleItem skips
     * further calls.
     */
    private var mSingleFeedItem: PulsateFeedItem? = null
    /**
     * Single backing list for every position; entries may be cards, talks, loading or end markers,
     * or messages, and may be null, which only setSingleItem can add. Both set*Data methods
     * replace its content in place.
     */
    private val mFeedItems = ArrayList<PulsateFeedItem?>()

    /**
     * Initials computed once in init from dbo.component2() and dbo.component3() joined with a
     * space; stays empty until that load succeeds, and the user-message binders then fall back to
     * each message user's own initials.
     */
    private var mInitials: String = ""
    /**
     * Set from settingsBO.component10(); false until the load finishes, so rows bound earlier show
     * no initials until the notifyDataSetChanged in onSuccess rebinds them.
     */
    private var mUseInitials: Boolean = false

    /**
     * Emits one PulsateFeedClickEvent per button press: 1 from delete, 2 from reply, 3 from call
     * to action, each with the holder's position at click time.
     */
    private val mOnClickSubject = PublishSubject.create<PulsateFeedClickEvent>()
    /**
     * Receives one impression per card or talk bind, so scrolling a row off and back on emits
     * again.
     */
    private val mCardImpressionSubject = PublishSubject.create<PulsateCardImpression>()
    /**
     * Holds the init load's subscription so clear() can cancel it.
     */
    private val mCompositeDisposable = CompositeDisposable()

    init {

        // Runs both loads on the io scheduler and waits for both; the combining function only
        // writes the two fields, and its empty-string result is ignored by onSuccess.
        Single.zip(
            rxSingle(block = PulsateFeedRecyclerAdapterClosure()),
            pulsateDataManager.getPulsateSettings(),
            { dbo, settingsBO ->

                mInitials =
                    PulsateUtils.getInitials(dbo.component2() + " " + dbo.component3())
                mUseInitials = settingsBO.component10()

                return@zip ""
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<String> {
                override fun onError(e: Throwable) {
                    // A failure in either source is reported here and leaves mInitials empty and
                    // mUseInitials false.
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                }

                override fun onSuccess(info: String) {
                    // Rebinds every visible row so user messages already on screen pick up the
                    // loaded initials.
                    notifyDataSetChanged()
                }

                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }
            })
    }

    /**
     * Each cast relies on the holder's view type having been derived by getItemViewType from the
     * same entry, so the list must not change between that call and binding without a matching
     * notify.
     */
    override fun onBindViewHolder(holder: PulsateViewHolder, position: Int) {

        when (holder.itemViewType) {

            INBOX_ITEM_CARD -> createCardView(holder as PulsateCardViewHolder, mFeedItems[position] as PulsateFeedItemCard)
            INBOX_ITEM_TALK -> createTalkView(holder as PulsateTalkViewHolder, mFeedItems[position] as PulsateFeedItemTalk)
            // Loading and end rows carry no data; only the loading row does any work on bind.
            INBOX_ITEM_LOADING -> (holder as InboxItemLoadingViewHolder).bind()
            INBOX_ITEM_END -> (holder as InboxItemEndViewHolder).bind()
            TALK_ITEM_USER_MESSAGE_LONG -> createUserMessageView(holder as TalkUserMessageLongViewHolder, mFeedItems[position] as PulsateMessage)
            TALK_ITEM_ADMIN_MESSAGE_LONG -> createAdminMessageView(holder as TalkAdminMessageLongViewHolder, mFeedItems[position] as PulsateMessage)
            TALK_ITEM_USER_MESSAGE_SHORT -> createShortUserMessageView(holder as TalkUserMessageShortViewHolder, mFeedItems[position] as PulsateMessage)
            TALK_ITEM_ADMIN_MESSAGE_SHORT -> createShortAdminMessageView(holder as TalkAdminMessageShortViewHolder, mFeedItems[position] as PulsateMessage)
        }
    }

    /**
     * Inflates the layout for the view type without attaching it to parent, since RecyclerView
     * attaches holders itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PulsateViewHolder {
        return when (viewType) {

            INBOX_ITEM_CARD -> PulsateCardViewHolder(
                InboxCardCampaignParentBinding.inflate(
                    mLayoutInflater!!,
                    parent,
                    false
                )
            )
            INBOX_ITEM_TALK -> PulsateTalkViewHolder(InboxCardTalkParentBinding.inflate(mLayoutInflater!!, parent, false))
            INBOX_ITEM_LOADING -> InboxItemLoadingViewHolder(ItemLoadMoreBinding.inflate(mLayoutInflater!!, parent, false))
            INBOX_ITEM_END -> InboxItemEndViewHolder(ItemInboxEndBinding.inflate(mLayoutInflater!!, parent, false))
            TALK_ITEM_USER_MESSAGE_LONG -> TalkUserMessageLongViewHolder(
                TalkUserMessageLongItemBinding.inflate(
                    mLayoutInflater!!,
                    parent,
                    false
                )
            )
            TALK_ITEM_ADMIN_MESSAGE_LONG -> TalkAdminMessageLongViewHolder(
                TalkAdminMessageLongItemBinding.inflate(
                    mLayoutInflater!!,
                    parent,
                    false
                )
            )
            TALK_ITEM_USER_MESSAGE_SHORT -> TalkUserMessageShortViewHolder(
                TalkUserMessageShortItemBinding.inflate(
                    mLayoutInflater!!,
                    parent,
                    false
                )
            )
            TALK_ITEM_ADMIN_MESSAGE_SHORT -> TalkAdminMessageShortViewHolder(
                TalkAdminMessageShortItemBinding.inflate(
                    mLayoutInflater!!,
                    parent,
                    false
                )
            )
            else -> InboxItemEndViewHolder(ItemInboxEndBinding.inflate(mLayoutInflater!!, parent, false))
        }
    }

    /**
     * Fills a long admin bubble: text, accessibility text naming the admin, admin colours,
     * relative date, initials text, and the admin avatar loaded with Glide and cropped to a
     * circle. The short admin binder repeats these steps on its own binding type.
     */
    private fun createAdminMessageView(holder: TalkAdminMessageLongViewHolder, message: PulsateMessage) {

        holder.binding.textMessage.text = message.content
        holder.binding.textMessage.contentDescription = "${message.admin.name} sent message ${message.content}"
        holder.binding.textMessage.setTextColor(
            ContextCompat.getColor(
                holder.binding.root.context,
                R.color.pulsate_thread_card_admin_bubble_text_color
            )
        )

        // createdAt is in seconds and getRelativeTimeSpanString takes milliseconds, so 60 becomes
        // 60000 before being compared with the current time.
        holder.binding.textDate.text = DateUtils.getRelativeTimeSpanString(message.createdAt * 1000)
        holder.binding.textDate.contentDescription = DateUtils.getRelativeTimeSpanString(message.createdAt * 1000)
        holder.binding.textDate.setTextColor(
            ContextCompat.getColor(
                holder.binding.root.context,
                R.color.pulsate_thread_card_admin_bubble_date_color
            )
        )
        holder.binding.textAvatar.text = PulsateUtils.getInitials(message.admin.name)
        // SRC_ATOP tints the bubble drawable's existing shape with the admin colour while keeping
        // its outline.
        holder.binding.bubbleLayout.background.setColorFilter(
            ContextCompat.getColor(
                holder.binding.root.context,
                R.color.pulsate_thread_card_admin_bubble_color
            ), PorterDuff.Mode.SRC_ATOP
        )
        holder.binding.imageAvatar.visibility = View.VISIBLE
        // Glide is tied to the Application, so this load follows the application lifecycle rather
        // than a screen's; the image view is made visible first.
        Glide.with(mApplication).load(message.admin.avatar).apply(RequestOptions.circleCropTransform())
            .into(holder.binding.imageAvatar)
    }

    /**
     * Binds a campaign card and wires its three buttons; listeners are replaced on each bind, so a
     * recycled holder only reports the card it shows now.
     */
    private fun createCardView(
        cardHolder: PulsateCardViewHolder,
        pulsateFeedItemCard: PulsateFeedItemCard
    ) {

        // The timestamp is whole seconds as a string: 1234567 ms becomes "1234".
        mCardImpressionSubject.onNext(
            PulsateCardImpression(
                pulsateFeedItemCard.campaignGuid,
                "card_front_impression",
                "campaign",
                "" + System.currentTimeMillis() / 1000
            )
        )

        // The inflater is passed on as a nullable value; after clear() it is null here.
        cardHolder.bind(pulsateFeedItemCard, this.mLayoutInflater)

        cardHolder.setOnClickDeleteButtonListener(object : PulsateOnSingleClickListener() {
            override fun onSingleClick(view: View, action: String) {

                // adapterPosition is read when clicked, not at bind, so it follows moves made
                // since binding and is NO_POSITION (-1) if the row has been removed.
                mOnClickSubject.onNext(
                    PulsateFeedClickEvent(
                        pulsateFeedItemCard,
                        cardHolder.adapterPosition,
                        1
                    )
                )
            }
        })

        cardHolder.setOnClickReplyButtonListener(object : PulsateOnSingleClickListener() {
            override fun onSingleClick(view: View, action: String) {

                mOnClickSubject.onNext(
                    PulsateFeedClickEvent(
                        pulsateFeedItemCard,
                        cardHolder.adapterPosition,
                        2
                    )
                )
            }
        })

        cardHolder.setOnClickCallToActionListener(object : PulsateOnSingleClickListener() {
            override fun onSingleClick(view: View, action: String) {

                mOnClickSubject.onNext(
                    PulsateFeedClickEvent(
                        pulsateFeedItemCard,
                        cardHolder.adapterPosition,
                        3
                    )
                )
            }
        })
    }

    /**
     * Same steps as createAdminMessageView, on the short layout that getItemViewType picks for
     * content under 20 characters.
     */
    private fun createShortAdminMessageView(holder: TalkAdminMessageShortViewHolder, message: PulsateMessage) {
        holder.binding.textMessage.text = message.content
        holder.binding.textMessage.contentDescription = "${message.admin.name} sent message ${message.content}"
        holder.binding.textMessage.setTextColor(
            ContextCompat.getColor(
                holder.binding.root.context,
                R.color.pulsate_thread_card_admin_bubble_text_color
            )
        )

        holder.binding.textDate.text = DateUtils.getRelativeTimeSpanString(message.createdAt * 1000)
        holder.binding.textDate.contentDescription = DateUtils.getRelativeTimeSpanString(message.createdAt * 1000)
        holder.binding.textDate.setTextColor(
            ContextCompat.getColor(
                holder.binding.root.context,
                R.color.pulsate_thread_card_admin_bubble_date_color
            )
        )
        holder.binding.textAvatar.text = PulsateUtils.getInitials(message.admin.name)
        holder.binding.bubbleLayout.background.setColorFilter(
            ContextCompat.getColor(
                holder.binding.root.context,
                R.color.pulsate_thread_card_admin_bubble_color
            ), PorterDuff.Mode.SRC_ATOP
        )
        holder.binding.imageAvatar.visibility = View.VISIBLE
        Glide.with(mApplication).load(message.admin.avatar).apply(RequestOptions.circleCropTransform())
            .into(holder.binding.imageAvatar)
    }

    /**
     * Binds a short user bubble. With initials on, textAvatar ends as mInitials, or as the message
     * user's own initials while mInitials is still empty; with initials off, textAvatar is not
     * touched. The avatar branch below then decides whether an image covers it.
     */
    private fun createShortUserMessageView(holder: TalkUserMessageShortViewHolder, message: PulsateMessage) {
        holder.binding.textMessage.text = message.content
        holder.binding.textMessage.contentDescription = "${message.user.fullname} sent message ${message.content}"
        holder.binding.textMessage.setTextColor(
            ContextCompat.getColor(
                holder.binding.root.context,
                R.color.pulsate_thread_card_user_bubble_text_color
            )
        )

        holder.binding.textDate.text = DateUtils.getRelativeTimeSpanString(message.createdAt * 1000)
        holder.binding.textDate.contentDescription = DateUtils.getRelativeTimeSpanString(message.createdAt * 1000)
        holder.binding.textDate.setTextColor(
            ContextCompat.getColor(
                holder.binding.root.context,
                R.color.pulsate_thread_card_user_bubble_date_color
            )
        )

        if (mUseInitials)
            holder.binding.textAvatar.text = PulsateUtils.getInitials(message.user.fullname)

        holder.binding.bubbleLayout.background.setColorFilter(
            ContextCompat.getColor(
                holder.binding.root.context,
                R.color.pulsate_thread_card_user_bubble_color
            ), PorterDuff.Mode.SRC_ATOP
        )

        if (mUseInitials) {
            if (mInitials == "")
                holder.binding.textAvatar.text = PulsateUtils.getInitials(message.user.fullname)
            else
                holder.binding.textAvatar.text = mInitials
        }

        when {

            // Any avatar string without the fragment "anony" is loaded as an image, whatever the
            // initials setting.
            !message.user.avatar.contains("anony") -> {
                holder.binding.imageAvatar.visibility = View.VISIBLE
                Glide.with(mApplication).load(message.user.avatar).apply(RequestOptions.circleCropTransform())
                    .into(holder.binding.imageAvatar)
            }
            // The generic person icon is shown for an anonymous avatar when initials are off, or
            // when the initials are empty, a blank space, or the "UU"/"U U" forms. Otherwise, with
            // initials on, the text avatar is what remains shown, and imageAvatar is cleared and
            // hidden.
            !mUseInitials || mInitials == "" || mInitials == " " || mInitials == "UU" || mInitials == "U U" -> {
                holder.binding.imageAvatar.setImageResource(R.drawable.ic_person_white_36dp)
                holder.binding.imageAvatar.drawable.setColorFilter(
                    ContextCompat.getColor(
                        holder.binding.root.context,
                        R.color.pulsate_anonymous_talk_icon_color
                    ), PorterDuff.Mode.SRC_ATOP
                )
                holder.binding.imageAvatar.visibility = View.VISIBLE
            }
            else -> {
                // Clearing the Glide target first stops an earlier load for a recycled holder from
                // filling the view after it is hidden.
                Glide.with(mApplication).clear(holder.binding.imageAvatar)
                holder.binding.imageAvatar.setImageDrawable(null)
                holder.binding.imageAvatar.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Binds a talk card; like createCardView it emits an impression, but tagged "talk" and keyed
     * by guid, and it wires only delete (1) and reply (2).
     */
    private fun createTalkView(talkHolder: PulsateTalkViewHolder, pulsateFeedItemTalk: PulsateFeedItemTalk) {

        mCardImpressionSubject.onNext(
            PulsateCardImpression(
                pulsateFeedItemTalk.guid,
                "card_front_impression",
                "talk",
                "" + System.currentTimeMillis() / 1000
            )
        )

        talkHolder.bind(pulsateFeedItemTalk)

        talkHolder.setOnClickDeleteButtonListener(object : PulsateOnSingleClickListener() {
            override fun onSingleClick(view: View, action: String) {

                mOnClickSubject.onNext(
                    PulsateFeedClickEvent(
                        pulsateFeedItemTalk,
                        talkHolder.adapterPosition,
                        1
                    )
                )
            }
        })

        talkHolder.setOnClickReplyButtonListener(object : PulsateOnSingleClickListener() {
            override fun onSingleClick(view: View, action: String) {

                mOnClickSubject.onNext(
                    PulsateFeedClickEvent(
                        pulsateFeedItemTalk,
                        talkHolder.adapterPosition,
                        2
                    )
                )
            }
        })
    }

    /**
     * Long-bubble counterpart of createShortUserMessageView, with the same initials and avatar
     * rules applied to the long binding.
     */
    private fun createUserMessageView(holder: TalkUserMessageLongViewHolder, message: PulsateMessage) {
        holder.binding.textMessage.text = message.content
        holder.binding.textMessage.contentDescription = "${message.user.fullname} sent message ${message.content}"
        holder.binding.textMessage.setTextColor(
            ContextCompat.getColor(
                holder.binding.root.context,
                R.color.pulsate_thread_card_user_bubble_text_color
            )
        )

        holder.binding.textDate.text = DateUtils.getRelativeTimeSpanString(message.createdAt * 1000)
        holder.binding.textDate.contentDescription = DateUtils.getRelativeTimeSpanString(message.createdAt * 1000)
        holder.binding.textDate.setTextColor(
            ContextCompat.getColor(
                holder.binding.root.context,
                R.color.pulsate_thread_card_user_bubble_date_color
            )
        )

        if (mUseInitials)
            holder.binding.textAvatar.text = PulsateUtils.getInitials(message.user.fullname)
        holder.binding.bubbleLayout.background.setColorFilter(
            ContextCompat.getColor(
                holder.binding.root.context,
                R.color.pulsate_thread_card_user_bubble_color
            ), PorterDuff.Mode.SRC_ATOP
        )

        if (mUseInitials) {
            if (mInitials == "")
                holder.binding.textAvatar.text = PulsateUtils.getInitials(message.user.fullname)
            else
                holder.binding.textAvatar.text = mInitials
        }

        when {

            !message.user.avatar.contains("anony") -> {
                holder.binding.imageAvatar.visibility = View.VISIBLE
                Glide.with(mApplication).load(message.user.avatar).apply(RequestOptions.circleCropTransform())
                    .into(holder.binding.imageAvatar)
            }
            // Same condition as in the short binder: the person icon is shown when initials are
            // off or mInitials is one of the listed values.
            !mUseInitials || mInitials == "" || mInitials == " " || mInitials == "UU" || mInitials == "U U" -> {
                holder.binding.imageAvatar.setImageResource(R.drawable.ic_person_white_36dp)
                holder.binding.imageAvatar.drawable.setColorFilter(
                    ContextCompat.getColor(
                        holder.binding.root.context,
                        R.color.pulsate_anonymous_talk_icon_color
                    ), PorterDuff.Mode.SRC_ATOP
                )
                holder.binding.imageAvatar.visibility = View.VISIBLE
            }
            else -> {
                Glide.with(mApplication).clear(holder.binding.imageAvatar)
                holder.binding.imageAvatar.setImageDrawable(null)
                holder.binding.imageAvatar.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Tears the adapter down: afterwards the list is empty, no holder can be inflated, both
     * subjects are completed so their subscribers receive onComplete and later onNext calls from
     * binds are dropped, and the init load is cancelled if still running.
     */
    fun clear() {
        mFeedItems.clear()

        mLayoutInflater = null
        mOnClickSubject.onComplete()
        mCardImpressionSubject.onComplete()
        mCompositeDisposable.dispose()
    }

    /**
     * Each call builds a new chain over the same subject; a PublishSubject only delivers
     * impressions emitted after subscription, and observeOn hands them to the main thread.
     */
    fun getCardImpressionEvents(): Observable<PulsateCardImpression> {
        return this.mCardImpressionSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Returns mFeedItems itself, not a copy, so later set calls and clear() change what the caller
     * holds.
     */
    fun getFeedObjects(): List<PulsateFeedItem?> {
        return this.mFeedItems
    }

    override fun getItemCount(): Int {
        return mFeedItems.size
    }

    /**
     * Requires a non-null entry at position; the id is the guid's hashCode widened to Long, so a
     * hash of -5 gives -5L.
     */
    override fun getItemId(position: Int): Long {
        return mFeedItems[position]!!.guid.hashCode().toLong()
    }

    /**
     * Messages are split by sender and length: sender "admin" with 12-character content gives
     * TALK_ITEM_ADMIN_MESSAGE_SHORT, and any other sender with 20 characters gives
     * TALK_ITEM_USER_MESSAGE_LONG. A null or unrecognised entry gives INBOX_ITEM_NONE.
     */
    override fun getItemViewType(position: Int): Int {
        return when {

            mFeedItems[position] is PulsateFeedItemCard -> INBOX_ITEM_CARD
            mFeedItems[position] is PulsateFeedItemTalk -> INBOX_ITEM_TALK
            mFeedItems[position] is PulsateFeedItemLoading -> INBOX_ITEM_LOADING
            mFeedItems[position] is PulsateFeedItemEnd -> INBOX_ITEM_END
            mFeedItems[position] is PulsateMessage -> {

                val message = mFeedItems[position] as PulsateMessage

                when (message.sender) {

                    "admin" -> if (message.content.length < 20 ) TALK_ITEM_ADMIN_MESSAGE_SHORT else TALK_ITEM_ADMIN_MESSAGE_LONG
                    else -> if ( message.content.length < 20 ) TALK_ITEM_USER_MESSAGE_SHORT else TALK_ITEM_USER_MESSAGE_LONG
                }

            }
            else -> INBOX_ITEM_NONE
        }
    }

    fun getOnClickEvents(): Observable<PulsateFeedClickEvent> {
        return this.mOnClickSubject.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Both lists are sorted with PulsateInboxComparator so the diff compares them in one order;
     * the argument is sorted in place, so it must be mutable. The diff is computed while
     * mFeedItems still holds the old items, and updates are dispatched only after the new items
     * are in, as DiffUtil expects.
     */
    fun setFeedData(feedDataObjects: List<PulsateFeedItem>) {

        Collections.sort(mFeedItems, PulsateInboxComparator())
        Collections.sort(feedDataObjects, PulsateInboxComparator())

        val callback = PulsateFeedDiffUtilCallback(mFeedItems, feedDataObjects)
        val result = DiffUtil.calculateDiff(callback)

        mFeedItems.clear()
        mFeedItems.addAll(feedDataObjects)

        result.dispatchUpdatesTo(this)
    }

    /**
     * Same sequence as setFeedData for a message thread, using PulsateMessageComparator and
     * PulsateThreadDiffUtilCallback.
     */
    fun setMessageData(inboxObjects: List<PulsateMessage>) {

        Collections.sort(mFeedItems, PulsateMessageComparator())
        Collections.sort(inboxObjects, PulsateMessageComparator())

        val callback = PulsateThreadDiffUtilCallback(mFeedItems, inboxObjects)
        val result = DiffUtil.calculateDiff(callback)

        mFeedItems.clear()
        mFeedItems.addAll(inboxObjects)

        result.dispatchUpdatesTo(this)
    }

    /**
     * Appends one item and notifies its insertion.
     */
    fun setSingleItem(mSingleFeedItem: PulsateFeedItem?) {

        // Skips only while an earlier single item is still in the list; once a set*Data call has
        // replaced it, a new item is added. On an empty list the first call inserts at 0.
        if (this.mSingleFeedItem != null && mFeedItems.contains(this.mSingleFeedItem)) return

        this.mSingleFeedItem = mSingleFeedItem
        mFeedItems.add(mSingleFeedItem)
        // indexOf finds the first equal entry, so the notified index matches the appended item
        // only when no equal entry comes before it.
        notifyItemInserted(mFeedItems.indexOf(this.mSingleFeedItem))
    }

    /**
     * Holders for the four message layouts only expose their binding; all filling happens in the
     * adapter's create*MessageView methods.
     */
    class TalkAdminMessageShortViewHolder(val binding: TalkAdminMessageShortItemBinding) :
        PulsateViewHolder(binding.root)

    class TalkAdminMessageLongViewHolder(val binding: TalkAdminMessageLongItemBinding) : PulsateViewHolder(binding.root)

    class TalkUserMessageShortViewHolder(val binding: TalkUserMessageShortItemBinding) : PulsateViewHolder(binding.root)

    class TalkUserMessageLongViewHolder(val binding: TalkUserMessageLongItemBinding) : PulsateViewHolder(binding.root)

    /**
     * Replays the slide-in animation on mainLayout on every bind, loading a fresh Animation each
     * time.
     */
    class InboxItemLoadingViewHolder(val binding: ItemLoadMoreBinding) : PulsateViewHolder(binding.root) {

        fun bind() {

            val slideUp = AnimationUtils.loadAnimation(binding.root.context, R.anim.slid_in_from_bottom)
            slideUp.setAnimationListener(PulsateFeedRecyclerAdapterInboxItemLoadingViewHolderBindClosure())

            binding.mainLayout.startAnimation(slideUp)
        }
    }

    /**
     * The end row has nothing to bind; its binding is not kept, only its root view.
     */
    class InboxItemEndViewHolder(binding: ItemInboxEndBinding) : PulsateViewHolder(binding.root) {

        fun bind() {}
    }


}
