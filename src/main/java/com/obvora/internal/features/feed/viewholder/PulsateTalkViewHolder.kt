/*
 * Renders one talk card in the feed from a PulsateFeedItemTalk. bind stores the item, hideAllViews
 * resets the card, and setupFront walks the item's last messages. The first message fills the
 * header and a first bubble, each later message fills the second bubble of its sender's kind, and
 * the chosen views are re-inserted in order into the content container. The header is filled later
 * from a settings Single, and its callback checks that the holder still shows the same item.
 * lastMessageFrom is written while messages are laid out and read by the reply button and the
 * header callback.
 */
package com.obvora.internal.features.feed.viewholder

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.text.Html
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.cardview.widget.CardView

import com.bumptech.glide.Glide
import com.obvora.R
import com.obvora.databinding.InboxCardTalkParentBinding
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemTalk
import com.obvora.internal.data.model.feed.cards.parts.PulsateCardLastMessage
import com.obvora.internal.data.room.settings.models.PulsateSettingsDBO
import com.obvora.internal.features.feed.utils.PulsateViewHolder
import com.obvora.internal.util.PulsateUtils
import com.obvora.internal.view.PulsateOnSingleClickListener

import androidx.core.content.ContextCompat

import io.reactivex.rxjava3.disposables.Disposable

import com.bumptech.glide.request.RequestOptions

import io.reactivex.rxjava3.core.SingleObserver

/**
 * Talk card view holder
 *
 * @property mBinding
 */
internal class PulsateTalkViewHolder(val mBinding: InboxCardTalkParentBinding) : PulsateViewHolder(mBinding.root) {

    /**
     * Holds "user" or "admin" and is written only when setupFront handles the message at index 0.
     * updateTalkReplyButton and the header callback both read it. hideAllViews does not clear it.
     */
    private var lastMessageFrom = ""
    /**
     * The item from the latest bind. The header callback compares it by reference with the talk it
     * was started for.
     */
    private var pulsateFeedItem: PulsateFeedItem? = null

    /**
     * Update talk reply button text based on unread messages quantity
     *
     * @param talk
     */
    private fun updateTalkReplyButton(talk: PulsateFeedItemTalk) {
        // With unread messages, the button reads as new messages when both sides have replied and
        // as reply otherwise, both in the new-message colour. For example, 3 unread with
        // bothReplied gives "●  3 " plus the plural label, and 1 unread uses the singular label.
        // With nothing unread, a user-sent first message gives the view-conversation label and
        // otherwise the reply label, both in the reply colour.
        if (talk.userMessagesUnread != 0) {
            if (talk.bothReplied) {
                var messageText = mBinding.root.context.getString(R.string.pulsate_new_messages_button_label)
                if (talk.userMessagesUnread == 1) {
                    messageText = mBinding.root.context.getString(R.string.pulsate_new_message_button_label)
                }
                mBinding.cardTalkContent.btnYesNo.text =
                    "\u25cf  ${talk.userMessagesUnread} $messageText"
                mBinding.cardTalkContent.btnYesNo.setTextColor(
                    ContextCompat.getColor(
                        mBinding.root.context,
                        R.color.pulsate_thread_card_new_message_text_color
                    )
                )
            } else {
                mBinding.cardTalkContent.btnYesNo.text = mBinding.root.context.getString(R.string.pulsate_reply_button_label)
                mBinding.cardTalkContent.btnYesNo.setTextColor(
                    ContextCompat.getColor(
                        mBinding.root.context,
                        R.color.pulsate_thread_card_new_message_text_color
                    )
                )
            }
        } else {
            // lastMessageFrom must already hold this item's value, which is why setupFront calls
            // this method only after its message loop.
            if (lastMessageFrom == "user") {
                mBinding.cardTalkContent.btnYesNo.text =
                    mBinding.root.context.getString(R.string.pulsate_view_conversation_button_label)
                mBinding.cardTalkContent.btnYesNo.setTextColor(
                    ContextCompat.getColor(
                        mBinding.root.context,
                        R.color.pulsate_card_reply_text_color
                    )
                )
            } else {
                mBinding.cardTalkContent.btnYesNo.text = mBinding.root.context.getString(R.string.pulsate_reply_button_label)
                mBinding.cardTalkContent.btnYesNo.setTextColor(
                    ContextCompat.getColor(
                        mBinding.root.context,
                        R.color.pulsate_card_reply_text_color
                    )
                )
            }
        }
    }

    /**
     * Hide all message views of the talk card
     */
    private fun hideAllViews() {
        // All four bubbles start hidden, and setupMessage makes visible only those this item uses.
        // A recycled holder therefore never keeps bubbles from its previous item.
        mBinding.cardTalkContent.firstAdminMessageLayout.visibility = View.GONE
        mBinding.cardTalkContent.secondAdminMessageLayout.visibility = View.GONE
        mBinding.cardTalkContent.firstUserMessageLayout.visibility = View.GONE
        mBinding.cardTalkContent.secondUserMessageLayout.visibility = View.GONE

        // reset card translation
        mBinding.cardTalkContent.layoutCardView.translationX = 0f
        mBinding.cardTalkContent.cardView.translationX = 0f
        // Empties the container so that setupFront can re-add just this item's views at indexes 0,
        // 1, 2 and so on.
        mBinding.cardTalkContent.layoutCardContent.removeAllViews()
    }

    /**
     * Setup first admin message based on talk data
     *
     * @param message
     */
    private fun setupFirstAdminMessage(message: PulsateCardLastMessage) {
        // The first message also drives the card-level date, so it passes the date views and
        // withDate = true. The second-message setups pass null with false.
        setupMessage(
            message,
            mBinding.cardTalkContent.firstAdminMessageLayout,
            mBinding.cardTalkContent.firstAdminBubbleLayout,
            R.color.pulsate_thread_card_admin_bubble_color,
            mBinding.cardTalkContent.firstAdminTextMessage,
            mBinding.cardTalkContent.firstAdminTextDate,
            mBinding.cardTalkContent.firstAdminImageMargin,
            mBinding.cardDate.dateCardView,
            mBinding.cardDate.textDate,
            true
        )
    }

    /**
     * Setup first user message based on talk data
     *
     * @param message
     */
    private fun setupFirstUserMessage(message: PulsateCardLastMessage) {
        setupMessage(
            message,
            mBinding.cardTalkContent.firstUserMessageLayout,
            mBinding.cardTalkContent.firstUserBubbleLayout,
            R.color.pulsate_thread_card_user_bubble_color,
            mBinding.cardTalkContent.firstUserTextMessage,
            mBinding.cardTalkContent.firstUserTextDate,
            mBinding.cardTalkContent.firstUserImageMargin,
            mBinding.cardDate.dateCardView,
            mBinding.cardDate.textDate,
            true
        )
    }

    /**
     * Setup talk card based on given data
     *
     * @param talk
     */
    private fun setupFront(talk: PulsateFeedItemTalk?) {

        // Collects views in display order: the header, then the first bubble, then any second
        // bubble.
        val addMessages: MutableList<View> = mutableListOf()

        // bind must be given a non-null talk, because the !! here throws a NullPointerException on
        // null.
        for (index in talk!!.lastMessages.indices) {

            val currentMessage = talk.lastMessages[index]

            // Any sender other than "user" is rendered as an admin message.
            if (currentMessage.sender == "user") {
                // Only index 0 sets lastMessageFrom and starts the header. Every later index goes
                // to the single second layout of its kind.
                if (index == 0) {
                    this.lastMessageFrom = "user"

                    setupTalkHeader(talk)
                    setupFirstUserMessage(currentMessage)

                    addMessages.add(mBinding.cardTalkContent.layoutAdminHeader)
                    addMessages.add(mBinding.cardTalkContent.firstUserMessageLayout)
                } else {
                    setupSecondUserMessage(currentMessage)
                    addMessages.add(mBinding.cardTalkContent.secondUserMessageLayout)
                }
            } else {
                if (index == 0) {
                    this.lastMessageFrom = "admin"

                    setupTalkHeader(talk)
                    setupFirstAdminMessage(currentMessage)

                    addMessages.add(mBinding.cardTalkContent.layoutAdminHeader)
                    addMessages.add(mBinding.cardTalkContent.firstAdminMessageLayout)
                } else {
                    setupSecondAdminMessage(currentMessage)
                    addMessages.add(mBinding.cardTalkContent.secondAdminMessageLayout)
                }
            }
        }

        // Clear and set main layout items
        for (i in addMessages.indices) {
            // addView throws if the view still has a parent, so it is detached first; removeView
            // does nothing when the view is not a child. For example, [header, firstUser,
            // secondAdmin] is inserted at positions 0, 1 and 2.
            mBinding.cardTalkContent.layoutCardContent.removeView(addMessages[i])
            mBinding.cardTalkContent.layoutCardContent.addView(addMessages[i], i)
        }

        // Runs after the loop so that lastMessageFrom reflects this item's first message.
        this.updateTalkReplyButton(talk)

        // update delete icon colour
        mBinding.imageButtonDelete.drawable.setColorFilter(
            ContextCompat.getColor(
                mBinding.root.context,
                R.color.pulsate_card_delete_icon_color
            ), PorterDuff.Mode.SRC_ATOP
        )
    }

    /**
     * Setup message view based on provided message data
     *
     * @param message
     * @param messageLayout
     * @param bubbleLayout
     * @param color
     * @param textMessage
     * @param textDate
     * @param imageMargin
     * @param dateCardView
     * @param cardTextDate
     * @param withDate
     */
    private fun setupMessage(message: PulsateCardLastMessage, messageLayout: RelativeLayout, bubbleLayout: RelativeLayout, @ColorRes color: Int, textMessage: TextView, textDate: TextView, imageMargin: ImageView, dateCardView: CardView?, cardTextDate: TextView?, withDate: Boolean) {

        // Undoes the GONE set by hideAllViews for exactly the bubbles this item fills.
        messageLayout.visibility = View.VISIBLE

        val textMessageInfo = message.content
        val textDateInfo = message.createdAt
        val nameInfo = message.sender

        bubbleLayout.background.setColorFilter(
            ContextCompat.getColor(
                mBinding.root.context,
                color
            ), PorterDuff.Mode.SRC_ATOP
        )
        textMessage.text = textMessageInfo
        // Gives screen readers the sender and the text, for example "user sent message Hello".
        textMessage.contentDescription = "$nameInfo sent message $textMessageInfo"

        // createdAt is treated as seconds and multiplied by 1000 for DateUtils. When the relative
        // text equals "0 minutes ago", the just-now string is shown instead.
        if (DateUtils.getRelativeTimeSpanString(textDateInfo * 1000) == "0 minutes ago") {
            textDate.setText(R.string.pulsate_just_now)
        } else {
            textDate.text = DateUtils.getRelativeTimeSpanString(textDateInfo * 1000)
        }

        // Messages longer than 20 characters remove the margin image entirely (GONE). Shorter
        // ones, such as "Thanks!" with 7 characters, keep its space (INVISIBLE).
        if (textMessageInfo.length > 20) {
            imageMargin.visibility = View.GONE
        } else {
            imageMargin.visibility = View.INVISIBLE
        }

        if (withDate) {
            // A createdAt of -1 hides the card-level date. The !! relies on withDate being true
            // only when date views are passed.
            if (textDateInfo == -1L) {
                dateCardView!!.visibility = View.GONE
            } else {
                dateCardView!!.visibility = View.VISIBLE
            }
            if (DateUtils.getRelativeTimeSpanString(textDateInfo * 1000) == "0 minutes ago") {
                cardTextDate!!.setText(R.string.pulsate_just_now)
                cardTextDate.setTextColor(Color.parseColor("#757575"))
            } else {
                // Shortens the relative text, so "5 minutes ago" becomes "5 mins ago" and "1
                // minute ago" becomes "1 min ago".
                val dateInfo = DateUtils.getRelativeTimeSpanString(textDateInfo * 1000).toString().replace("minutes", "mins").replace("minute", "min")
                cardTextDate!!.text = dateInfo
                cardTextDate.setTextColor(Color.parseColor("#757575"))
            }
        }
    }

    /**
     * Setup second admin message based on talk data
     *
     * @param message
     */
    private fun setupSecondAdminMessage(message: PulsateCardLastMessage) {
        setupMessage(
            message,
            mBinding.cardTalkContent.secondAdminMessageLayout,
            mBinding.cardTalkContent.secondAdminBubbleLayout,
            R.color.pulsate_thread_card_admin_bubble_color,
            mBinding.cardTalkContent.secondAdminTextMessage,
            mBinding.cardTalkContent.secondAdminTextDate,
            mBinding.cardTalkContent.secondAdminImageMargin,
            null,
            null,
            false
        )
    }

    /**
     * Setup second user message based on talk data
     *
     * @param message
     */
    private fun setupSecondUserMessage(message: PulsateCardLastMessage) {
        setupMessage(
            message,
            mBinding.cardTalkContent.secondUserMessageLayout,
            mBinding.cardTalkContent.secondUserBubbleLayout,
            R.color.pulsate_thread_card_user_bubble_color,
            mBinding.cardTalkContent.secondUserTextMessage,
            mBinding.cardTalkContent.secondUserTextDate,
            mBinding.cardTalkContent.secondUserImageMargin,
            null,
            null,
            false
        )
    }

    /**
     * Setup talk card header based on talk data
     *
     * @param feedItemTalk
     */
    private fun setupTalkHeader(feedItemTalk: PulsateFeedItemTalk) {
        // The header is filled in asynchronously. A callback that runs after the holder has been
        // rebound to another item is ignored.
        PulsateProvider.getDI().dataManager().getPulsateSettings()
            .subscribe(object : SingleObserver<PulsateSettingsDBO> {
                override fun onSuccess(pulsateSettingsDBO: PulsateSettingsDBO) {
                    // This is a reference comparison, so rebinding to a different object holding
                    // equal data still discards the result.
                    if (pulsateFeedItem !== feedItemTalk) return
                    // lastMessageFrom is read when the callback runs, not when the subscription
                    // was made.
                    if (lastMessageFrom == "user") {
                        val textAvatar = mBinding.cardTalkContent.textAvatar
                        val imageAvatar = mBinding.cardTalkContent.imageAvatar

                        val isUseInitialsForUserAvatar =
                            pulsateSettingsDBO.useInitialsForUserAvatar

                        // An avatar string containing "anony" skips the image load and falls to
                        // the initials-or-icon choice below.
                        if (!feedItemTalk.user.avatar.contains("anony")) {
                            imageAvatar.visibility = View.VISIBLE
                            Glide.with(PulsateProvider.getDI().application())
                                .load(feedItemTalk.user.avatar)
                                .apply(RequestOptions.circleCropTransform()).into(imageAvatar)
                        } else {
                            // Initials are used only when the setting is on and the full name is
                            // not "", " " or "Unknown User". In that case the image is made
                            // invisible but keeps its space. Otherwise a tinted person icon is
                            // shown.
                            if (isUseInitialsForUserAvatar && feedItemTalk.user.fullname != "" && feedItemTalk.user.fullname != " " && feedItemTalk.user.fullname != "Unknown User") {
                                imageAvatar.visibility = View.INVISIBLE
                            } else {
                                imageAvatar.setImageResource(R.drawable.ic_person_white_36dp)
                                imageAvatar.drawable.setColorFilter(
                                    ContextCompat.getColor(
                                        mBinding.root.context,
                                        R.color.pulsate_anonymous_inbox_icon_color
                                    ), PorterDuff.Mode.SRC_ATOP
                                )
                                imageAvatar.visibility = View.VISIBLE
                            }
                        }

                        val subTitle = mBinding.cardTalkContent.textAdminTitle

                        val fullUserName =
                            """<b>${feedItemTalk.user.fullname}""" + """</b>"""
                        val fullUserNameSecond =
                            """<b>${mBinding.root.context.getString(R.string.pulsate_YOU_in_message_card)}""" + """</b>"""
                        val colorCode =
                            ContextCompat.getColor(
                                mBinding.root.context,
                                R.color.pulsate_card_admin_title_text_color
                            )
                        val subFullName =
                            """<font color='$colorCode'>""" + mBinding.root.context.getString(R.string.pulsate_sent_a_message) + "</font>"

                        subTitle.setTextColor(
                            ContextCompat.getColor(
                                mBinding.root.context,
                                R.color.pulsate_card_admin_name_text_color
                            )
                        )

                        // Uses the same name test as the avatar: a usable name gives the bold full
                        // name, and otherwise the bold "you" label. " sent a message" in the title
                        // colour is then appended.
                        var fullTitle =
                            if (isUseInitialsForUserAvatar && feedItemTalk.user.fullname != "" && feedItemTalk.user.fullname != " " && feedItemTalk.user.fullname != "Unknown User") fullUserName else fullUserNameSecond
                        fullTitle += " $subFullName"

                        subTitle.text = Html.fromHtml(fullTitle)

                        // textAvatar is written only when initials are enabled.
                        if (isUseInitialsForUserAvatar) {
                            textAvatar.text = PulsateUtils.getInitials(feedItemTalk.user.fullname)
                        }
                    }
                    else {
                        val textAvatar = mBinding.cardTalkContent.textAvatar
                        val imageAvatar = mBinding.cardTalkContent.imageAvatar

                        // The admin branch always loads the admin avatar, whatever the avatar
                        // string contains.
                        imageAvatar.visibility = View.VISIBLE
                        Glide.with(PulsateProvider.getDI().application())
                            .load(feedItemTalk.admin.avatar)
                            .apply(RequestOptions.circleCropTransform())
                            .into(imageAvatar)

                        val subTitle = mBinding.cardTalkContent.textAdminTitle

                        // Posting defers the work until after layout, so textAdminTitle has a
                        // measured width for getMaxTextWidth to compare against.
                        subTitle.post(Runnable {
                            val name = feedItemTalk.admin.name
                            var jobTitle = feedItemTalk.admin.jobTitle

                            // shorten the job title when the whole line does not fit
                            val maxTextWidth = getMaxTextWidth("$name - $jobTitle", subTitle)
                            // When fewer characters fit than the full line has, the job title is
                            // cut to fit minus the name length minus 6, and "..." is added. The 6
                            // equals " - " plus "...". For example, name "Ann" with title
                            // "Customer Success Lead" is 27 characters. If only 20 fit, the cut is
                            // 20 - 3 - 6 = 11, giving "Customer Su...". maxOf keeps the end index
                            // from going negative.
                            if ("$name - $jobTitle".length != maxTextWidth) {
                                jobTitle =
                                    jobTitle.substring(0, maxOf(maxTextWidth - name.length - 6, 0)) + "..."
                            }

                            val onlyName = "<b>$name</b>"
                            // An empty job title shows only the bold name. A second line then says
                            // "replied to your message" if both replied, or "sent a message"
                            // otherwise.
                            var fullTitle =
                                if (jobTitle.isEmpty()) onlyName else "$onlyName - <font color='${
                                    ContextCompat.getColor(
                                        mBinding.root.context,
                                        R.color.pulsate_card_admin_title_text_color
                                    )
                                }'>$jobTitle</font>"
                            fullTitle += "<font color='${
                                ContextCompat.getColor(
                                    mBinding.root.context,
                                    R.color.pulsate_card_admin_title_text_color
                                )
                            }'><br>${
                                mBinding.root.context.getString(
                                    if (feedItemTalk.bothReplied)
                                        R.string.pulsate_replied_to_your_message
                                    else
                                        R.string.pulsate_sent_a_message
                                )
                            }</font>"

                            subTitle.text = Html.fromHtml(fullTitle)
                        })

                        // Set straight away in the callback, while the title text waits for the
                        // posted runnable.
                        textAvatar.text = PulsateUtils.getInitials(feedItemTalk.admin.name)
                    }
                }

                // Errors are only reported to the exception manager, and the header keeps whatever
                // it showed before.
                override fun onError(throwable: Throwable) {
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(throwable)
                }

                // The Disposable is not kept, so a pending result is not cancelled on rebind. The
                // identity check in onSuccess is what drops stale results.
                override fun onSubscribe(d: Disposable) {}
            })
    }

    // returns how many leading characters of the text fit within the admin title width
    private fun getMaxTextWidth(text: String, textView: TextView): Int {
        // Measures the text with the view's paint. If it is wider than textAdminTitle, it drops
        // the last character and recurses. The result is the length of the longest prefix that
        // fits, for example 20 for a 27-character line where only 20 fit. An empty string measures
        // 0 wide, so the recursion stops at 0 at the latest. The limit is always textAdminTitle's
        // width, and textView supplies only the paint.
        val textBounds = Rect()
        val paint = textView.paint

        paint.getTextBounds(text, 0, text.length, textBounds)
        val textHeight = textBounds.height()
        val maxTextWidth: Int

        maxTextWidth = if (textBounds.width() > mBinding.cardTalkContent.textAdminTitle.width) {
            val updatedText = text.substring(0, text.length - 1)
            getMaxTextWidth(updatedText, textView)
        } else {
            text.length
        }

        return maxTextWidth
    }

    /**
     * Returns the item from the latest bind, or null before the first bind.
     */
    fun getPulsateFeedItem(): PulsateFeedItem? {
        return pulsateFeedItem
    }

    fun setOnClickDeleteButtonListener(listener: PulsateOnSingleClickListener?) {
        mBinding.imageButtonDelete.setOnClickListener(listener)
    }

    /**
     * The same listener goes on both the card and the button, so tapping either one triggers it.
     */
    fun setOnClickReplyButtonListener(listener: PulsateOnSingleClickListener?) {
        mBinding.cardTalkContent.cardView.setOnClickListener(listener)
        mBinding.cardTalkContent.btnYesNo.setOnClickListener(listener)
    }

    /**
     * The item is stored before layout starts, so header callbacks started by setupFront compare
     * against this item. Hiding must come before setupFront, because setupFront re-shows and
     * re-adds only the views this item uses.
     */
    fun bind(pulsateFeedItem: PulsateFeedItemTalk?) {
        this.pulsateFeedItem = pulsateFeedItem
        hideAllViews()
        setupFront(pulsateFeedItem)
    }
}
