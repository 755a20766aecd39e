/*
 * Binds one inbox feed card into a reused card layout. bind first hides every section and clears
 * horizontal offsets, then sets up the reply and call-to-action buttons, the relative date and the
 * card's front parts, in that order. setupFront sorts the parts, fills and shows the matching
 * section for each one, and rebuilds the content container from a list of section views mixed with
 * spacer markers that become inflated margin layouts. The caller attaches click listeners
 * separately, and one listener is shared by the card body and both right-hand buttons. Images are
 * sized after layout through a posted runnable and loaded with Glide, which swaps the progress
 * views for the image once it is ready.
 */
package com.obvora.internal.features.feed.viewholder

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.format.DateUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.obvora.R
import com.obvora.R.color.pulsate_card_active_right_button_text_color
import com.obvora.R.color.pulsate_card_admin_name_text_color
import com.obvora.R.color.pulsate_card_admin_title_text_color
import com.obvora.R.color.pulsate_card_delete_icon_color
import com.obvora.R.color.pulsate_card_inactive_right_button_text_color
import com.obvora.R.color.pulsate_card_reply_text_color
import com.obvora.R.color.pulsate_card_text_color
import com.obvora.R.color.pulsate_thread_card_new_message_text_color
import com.obvora.R.string.pulsate_just_now
import com.obvora.R.string.pulsate_new_message_button_label
import com.obvora.R.string.pulsate_new_messages_button_label
import com.obvora.R.string.pulsate_reply_button_label
import com.obvora.R.string.pulsate_view_conversation_button_label
import com.obvora.databinding.InboxCardCampaignParentBinding
import com.obvora.internal.PulsateProvider
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemCard
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardAdminHeaderWithMessageAttrs
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardCallToActionAttrs
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardHeadlineAttrs
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardImageAttrs
import com.obvora.internal.features.feed.utils.PulsateCardPartComparator
import com.obvora.internal.features.feed.utils.PulsateViewHolder
import com.obvora.internal.util.PulsateUtils
import com.obvora.internal.view.PulsateOnSingleClickListener
import java.util.ArrayList
import java.util.Collections

/**
 * Holds the generated binding for the parent card layout; every setup method below writes into
 * views reached through it.
 */
internal class PulsateCardViewHolder(val mBinding: InboxCardCampaignParentBinding) :
    PulsateViewHolder(mBinding.root) {
    /**
     * Stores the item last passed to bind, widened to PulsateFeedItem, so code outside the holder
     * can read which card it shows.
     */
    var pulsateFeedItem: PulsateFeedItem? = null

    /**
     * The order matters: hideAllViews runs first because the holder is reused and setupFront only
     * turns on the sections the new card has. The button and date steps dereference the card with
     * !!, so a null card throws there before setupFront's own null check is reached.
     */
    fun bind(pulsateFeedItem: PulsateFeedItemCard?, inflater: LayoutInflater?) {
        this.pulsateFeedItem = pulsateFeedItem
        hideAllViews()

        setupCardButtonsVisibility(pulsateFeedItem)
        setupCardDate(pulsateFeedItem)
        setupFront(pulsateFeedItem, inflater)
    }

    /**
     * The card body, btnYes and btnYesNo all share this one listener, so a tap on any of them runs
     * the same call-to-action handling; btnNo is wired separately as the reply button.
     */
    fun setOnClickCallToActionListener(listener: PulsateOnSingleClickListener?) {
        mBinding.cardContent.cardView.setOnClickListener(listener)
        mBinding.cardContent.btnYes.setOnClickListener(listener)
        mBinding.cardContent.btnYesNo.setOnClickListener(listener)
    }

    fun setOnClickDeleteButtonListener(listener: PulsateOnSingleClickListener?) {
        mBinding.imageButtonDelete.setOnClickListener(listener)
    }

    fun setOnClickReplyButtonListener(listener: PulsateOnSingleClickListener?) {
        mBinding.cardContent.btnNo.setOnClickListener(listener)
    }

    /**
     * Clears state left by the previous card: all four content sections are hidden and both
     * translationX values go back to zero, undoing any horizontal offset on the card or its
     * container.
     */
    private fun hideAllViews() {
        mBinding.cardContent.layoutAdminHeader.visibility = View.GONE
        mBinding.cardContent.layoutHeadline.visibility = View.GONE
        mBinding.cardContent.layoutText.visibility = View.GONE
        mBinding.cardContent.layoutImage.visibility = View.GONE
        mBinding.cardContent.layoutCardView.translationX = 0f
        mBinding.cardContent.cardView.translationX = 0f
    }

    /**
     * Starts from the no-reply layout, where only btnYesNo shows; when allowReply is true,
     * updateCardReplyButton swaps it for the btnNo and btnYes pair.
     */
    private fun setupCardButtonsVisibility(inboxFeedItemCard: PulsateFeedItemCard?) {
        // The tint is applied to the button's drawable itself; SRC_ATOP recolors only its
        // non-transparent pixels.
        mBinding.imageButtonDelete.drawable
            .setColorFilter(
                ContextCompat.getColor(
                    mBinding.root.context,
                    pulsate_card_delete_icon_color,
                ),
                PorterDuff.Mode.SRC_ATOP
            )

        // Gives btnNo the default reply color here; updateCardReplyButton may replace it when the
        // card allows replies.
        mBinding.cardContent.btnNo.setTextColor(
            ContextCompat.getColor(
                mBinding.root.context,
                pulsate_card_reply_text_color
            )
        )
        mBinding.cardContent.btnNo.visibility = View.GONE
        mBinding.cardContent.btnYes.visibility = View.GONE
        mBinding.cardContent.btnYesNo.visibility = View.VISIBLE

        // Colors are set on both right buttons before the reply check, so whichever layout ends up
        // visible already has the right color.
        updateCardViewMoreButton(inboxFeedItemCard)
        if (inboxFeedItemCard!!.allowReply) {
            updateCardReplyButton(inboxFeedItemCard)
        }
    }

    /**
     * Read campaigns get the inactive color on btnYes and btnYesNo, and unread ones get the active
     * color; both buttons are set because which one shows is decided elsewhere.
     */
    private fun updateCardViewMoreButton(inboxFeedItemCard: PulsateFeedItemCard?) {
        if (!inboxFeedItemCard!!.isCampaignUnread) {
            mBinding.cardContent.btnYes.setTextColor(
                ContextCompat.getColor(
                    mBinding.root.context,
                    pulsate_card_inactive_right_button_text_color
                )
            )
            mBinding.cardContent.btnYesNo.setTextColor(
                ContextCompat.getColor(
                    mBinding.root.context,
                    pulsate_card_inactive_right_button_text_color
                )
            )
        } else {
            mBinding.cardContent.btnYes.setTextColor(
                ContextCompat.getColor(
                    mBinding.root.context,
                    pulsate_card_active_right_button_text_color
                )
            )
            mBinding.cardContent.btnYesNo.setTextColor(
                ContextCompat.getColor(
                    mBinding.root.context,
                    pulsate_card_active_right_button_text_color
                )
            )
        }
    }

    /**
     * Chooses btnNo's label from two inputs. A nonzero unread count with isBothReplied gives a
     * count line. A nonzero count without it gives the reply label. Zero unread with isBothReplied
     * gives the view-conversation label, and otherwise the reply label. The unread states use the
     * new-message color and the others use the reply color.
     */
    private fun updateCardReplyButton(inboxFeedItemCard: PulsateFeedItemCard?) {
        mBinding.cardContent.btnNo.visibility = View.VISIBLE
        mBinding.cardContent.btnYes.visibility = View.VISIBLE
        mBinding.cardContent.btnYesNo.visibility = View.GONE

        if (inboxFeedItemCard!!.userMessagesUnread != 0) {
            if (inboxFeedItemCard.isBothReplied) {
                var newMessageString = mBinding.root.context.getString(pulsate_new_messages_button_label)
                // A count of exactly 1 switches to the singular label: 1 gives "●  1 " plus the
                // singular string, while 3 gives "●  3 " plus the plural string.
                if (inboxFeedItemCard.userMessagesUnread == 1) {
                    newMessageString = mBinding.root.context.getString(pulsate_new_message_button_label)
                }
                mBinding.cardContent.btnNo.text = "●  " + inboxFeedItemCard.userMessagesUnread + " " + newMessageString
                // The description leaves out the leading bullet, so a screen reader announces only
                // the count and the label.
                mBinding.cardContent.btnNo.contentDescription =
                    inboxFeedItemCard.userMessagesUnread.toString() + " " + newMessageString
                mBinding.cardContent.btnNo.setTextColor(
                    ContextCompat.getColor(
                        mBinding.root.context,
                        pulsate_thread_card_new_message_text_color
                    )
                )
            } else {
                mBinding.cardContent.btnNo.text = mBinding.root.context.getString(pulsate_reply_button_label)
                mBinding.cardContent.btnNo.contentDescription =
                    mBinding.root.context.getString(pulsate_reply_button_label)
                mBinding.cardContent.btnNo.setTextColor(
                    ContextCompat.getColor(
                        mBinding.root.context,
                        pulsate_thread_card_new_message_text_color
                    )
                )
            }
        } else {
            if (inboxFeedItemCard.isBothReplied) {
                mBinding.cardContent.btnNo.text = mBinding.root.context.getString(pulsate_view_conversation_button_label)
                mBinding.cardContent.btnNo.contentDescription =
                    mBinding.root.context.getString(pulsate_view_conversation_button_label)
                mBinding.cardContent.btnNo.setTextColor(
                    ContextCompat.getColor(
                        mBinding.root.context,
                        pulsate_card_reply_text_color
                    )
                )
            } else {
                mBinding.cardContent.btnNo.text = mBinding.root.context.getString(pulsate_reply_button_label)
                mBinding.cardContent.btnNo.contentDescription =
                    mBinding.root.context.getString(pulsate_reply_button_label)
                mBinding.cardContent.btnNo.setTextColor(
                    ContextCompat.getColor(
                        mBinding.root.context,
                        pulsate_card_reply_text_color
                    )
                )
            }
        }
    }

    /**
     * lastInteractionAt is multiplied by 1000 below, so it is treated as seconds and passed to
     * DateUtils in milliseconds. A value of -1 hides the date view, but the text is still computed
     * after that.
     */
    private fun setupCardDate(inboxFeedItemCard: PulsateFeedItemCard?) {
        if (inboxFeedItemCard!!.lastInteractionAt == -1L) {
            mBinding.cardDate.dateCardView.visibility = View.GONE
        } else {
            mBinding.cardDate.dateCardView.visibility = View.VISIBLE
        }

        // The comparison is against DateUtils' exact output text; when it matches "0 minutes ago",
        // the just-now string resource is shown instead.
        if (DateUtils.getRelativeTimeSpanString(1000 * inboxFeedItemCard.lastInteractionAt) == "0 minutes ago") {
            mBinding.cardDate.textDate.setText(pulsate_just_now)
            mBinding.cardDate.textDate.contentDescription = mBinding.root.context.getString(pulsate_just_now)
            mBinding.cardDate.textDate.setTextColor(Color.parseColor("#757575"));
        } else {
            var cardDate = DateUtils.getRelativeTimeSpanString(1000 * inboxFeedItemCard.lastInteractionAt).toString()
            // Shortens the unit: "5 minutes ago" becomes "5 mins ago" and "1 minute ago" becomes
            // "1 min ago".
            cardDate = cardDate.replace("minutes", "mins").replace("minute", "min")
            mBinding.cardDate.textDate.text = cardDate
            mBinding.cardDate.textDate.contentDescription = cardDate
            mBinding.cardDate.textDate.setTextColor(Color.parseColor("#757575"));
        }
    }

    /**
     * Each part is handled according to the class of its first attrs entry. Headline attrs serve
     * both "headline" and "text" parts, which are told apart by type. Visible sections are
     * appended to headerList, with the shared dividerView as a spacer marker. A call-to-action
     * part only relabels the buttons and adds nothing to the list.
     */
    private fun setupFront(inboxFeedItemCard: PulsateFeedItemCard?, inflater: LayoutInflater?) {
        if (inboxFeedItemCard?.front == null) {
            return
        }

        // This single instance may appear many times in headerList; it is never added to the
        // container, only recognised by its "margin" tag.
        val dividerView = View(mBinding.root.context)
        dividerView.tag = "margin"

        // Sorts the item's own front list in place, so its order changes and the positions checked
        // below refer to the sorted order.
        Collections.sort(inboxFeedItemCard.front, PulsateCardPartComparator())

        val headerList = ArrayList<View?>()
        for (pos in 0 until inboxFeedItemCard.front.size) {
            val inboxCardFrontBack = inboxFeedItemCard.front[pos]
            // Only the first attrs entry of each part is examined; an empty attrs list would throw
            // here.
            val cardAttrs = inboxCardFrontBack.attrs[0]
            if (cardAttrs is PulsateCardAdminHeaderWithMessageAttrs) {
                mBinding.cardContent.layoutAdminHeader.visibility = View.VISIBLE
                setupCardAdminHeaderWithMessage(cardAttrs)
                headerList.add(mBinding.cardContent.layoutAdminHeader)
            } else if (cardAttrs is PulsateCardHeadlineAttrs) {
                if (inboxCardFrontBack.type == "headline") {
                    mBinding.cardContent.layoutHeadline.visibility = View.VISIBLE
                    setupCardHeadline(cardAttrs)
                    // A headline or text at the second-to-last position also gets a trailing
                    // spacer; with four parts, the one at position 2 adds spacer, section, spacer.
                    if (pos == inboxFeedItemCard.front.size - 2) {
                        headerList.add(dividerView)
                        headerList.add(mBinding.cardContent.layoutHeadline)
                        headerList.add(dividerView)
                    } else {
                        headerList.add(dividerView)
                        headerList.add(mBinding.cardContent.layoutHeadline)
                    }
                } else if (inboxCardFrontBack.type == "text") {
                    mBinding.cardContent.layoutText.visibility = View.VISIBLE
                    setupCardText(cardAttrs)
                    if (pos == inboxFeedItemCard.front.size - 2) {
                        headerList.add(dividerView)
                        headerList.add(mBinding.cardContent.layoutText)
                        headerList.add(dividerView)
                    } else {
                        headerList.add(dividerView)
                        headerList.add(mBinding.cardContent.layoutText)
                    }
                }
            } else if (cardAttrs is PulsateCardImageAttrs) {
                mBinding.cardContent.layoutImage.visibility = View.VISIBLE
                setupCardImage(cardAttrs)
                // An image at position 0, 1 or the last position is added without a leading
                // spacer; anywhere else, a spacer comes before it.
                if (pos == 0 || pos == 1 || pos == inboxFeedItemCard.front.size - 1) {
                    headerList.add(mBinding.cardContent.layoutImage)
                } else {
                    headerList.add(dividerView)
                    headerList.add(mBinding.cardContent.layoutImage)
                }
            } else if (cardAttrs is PulsateCardCallToActionAttrs) {
                setupCardCallToAction(inboxCardFrontBack.attrs[0] as PulsateCardCallToActionAttrs)
            }
            // The container is cleared and rebuilt from the whole headerList on every pass, so
            // after the last part it holds the complete sequence.
            mBinding.cardContent.layoutCardContent.removeAllViews()
            for (inboxCardView in headerList.indices) {
                // Entries tagged "margin" are placeholders for an inflated margin layout
                if (headerList[inboxCardView] == null || (headerList[inboxCardView]!!.tag == null || headerList[inboxCardView]!!.tag != "margin")) {
                    // Real views are inserted at their index in headerList.
                    mBinding.cardContent.layoutCardContent
                        .addView(headerList[inboxCardView], inboxCardView)
                } else {
                    // Inflating with a parent and the default attach flag appends the margin
                    // layout as the container's last child; inflater must be non-null whenever a
                    // spacer is present.
                    inflater!!.inflate(
                        R.layout.card_item_margins,
                        mBinding.cardContent.layoutCardContent
                    )
                }
            }
        }
    }

    /**
     * Fills the admin header. The initials go into textAvatar, and Glide loads the avatar
     * circle-cropped into imageAvatar using the application context, so the request follows the
     * application lifecycle rather than this view's screen.
     */
    private fun setupCardAdminHeaderWithMessage(cardAttrs: PulsateCardAdminHeaderWithMessageAttrs) {
        val admin = cardAttrs.admin
        val avatarUrl = admin.avatarUrl
        val name = admin.name
        val title = admin.jobTitle
        val message = cardAttrs.message

        val layoutAdminHeader = mBinding.cardContent.imageAvatar
        val textAvatar = mBinding.cardContent.textAvatar
        val textAdminTitle = mBinding.cardContent.textAdminTitle
        val textMessage = mBinding.cardContent.textMessage

        textAvatar.text = PulsateUtils.getInitials(name)

        Glide.with(PulsateProvider.getDI().application())
            .load(avatarUrl)
            .apply(RequestOptions.circleCropTransform())
            .into(layoutAdminHeader)

        // The name is bolded. For a non-empty job title, " - " and the title are appended in a
        // font tag whose color is the resolved ARGB int, written in decimal.
        var adminDetails = "<b>" + name + "</b>"
        if (!title.isEmpty()) {
            adminDetails += (" - " + "<font color='" + ContextCompat.getColor(
                mBinding.root.context,
                pulsate_card_admin_title_text_color
            ) + "'>" + title + "</font>")
        }

        textAdminTitle.setTextColor(
            ContextCompat.getColor(
                mBinding.root.context,
                pulsate_card_admin_name_text_color
            )
        )
        textAdminTitle.text = Html.fromHtml(adminDetails)
        // For example, a name of Admin and a title of Support gives the description "Admin Support
        // sent message".
        textAdminTitle.contentDescription = "${Html.fromHtml("$name $title")} sent message"

        textMessage.text = message
        textMessage.contentDescription = message
        textMessage.setTextColor(ContextCompat.getColor(mBinding.root.context, pulsate_card_text_color))
    }

    /**
     * Writes the headline part into itemTextHeader, left-aligned, with "Title " before it in the
     * description.
     */
    private fun setupCardHeadline(cardAttrs: PulsateCardHeadlineAttrs) {
        val text = cardAttrs.text

        val headlineLayout = mBinding.cardContent.itemTextHeader
        headlineLayout.gravity = Gravity.START
        headlineLayout.text = text
        headlineLayout.contentDescription = "Title $text"
        headlineLayout.setTextColor(ContextCompat.getColor(mBinding.root.context, pulsate_card_text_color))
    }

    /**
     * Text parts reuse the headline attrs class. This writes the body view with "Message " before
     * the text in its description.
     */
    private fun setupCardText(cardAttrs: PulsateCardHeadlineAttrs) {
        val text = cardAttrs.text

        val bodyTextLayout = mBinding.cardContent.itemText
        bodyTextLayout.gravity = Gravity.START
        bodyTextLayout.text = text
        bodyTextLayout.contentDescription = "Message $text"
        bodyTextLayout.setTextColor(ContextCompat.getColor(mBinding.root.context, pulsate_card_text_color))
    }

    /**
     * Shows the progress and background placeholders and keeps itemImage INVISIBLE, so it still
     * takes space, until Glide reports the image ready.
     */
    private fun setupCardImage(cardAttrs: PulsateCardImageAttrs) {
        val imageUrl = cardAttrs.imageUrl
        val height = cardAttrs.height
        val width = cardAttrs.width

        mBinding.cardContent.itemImageProgress.visibility = View.VISIBLE
        mBinding.cardContent.itemImageBackground.visibility = View.VISIBLE
        mBinding.cardContent.itemImage.visibility = View.INVISIBLE

        // Posted so the code runs after layout, once layoutCardContent has a measured width to
        // scale against.
        mBinding.cardContent.layoutCardContent.post(Runnable {
            // Scale the image height to the available content width
            val divisor = mBinding.cardContent.layoutCardContent.width / width.toFloat()
            // For example, a 1080 px container with a 540 x 300 image gives a divisor of 2.0 and a
            // minimum height of 600 for all three image views.
            val calculatedHeight = (height * divisor).toInt()
            val calculatedWidth = mBinding.cardContent.layoutCardContent.width

            mBinding.cardContent.itemImage.minimumWidth = calculatedWidth
            mBinding.cardContent.itemImageProgress.minimumWidth = calculatedWidth
            mBinding.cardContent.itemImageBackground.minimumWidth = calculatedWidth

            mBinding.cardContent.itemImage.minimumHeight = calculatedHeight
            mBinding.cardContent.itemImageProgress.minimumHeight = calculatedHeight
            mBinding.cardContent.itemImageBackground.minimumHeight = calculatedHeight

            Glide.with(PulsateProvider.getDI().application())
                .load(imageUrl)
                .listener(object : RequestListener<Drawable?> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any,
                        target: Target<Drawable?>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide carry on with its default failure handling;
                        // the placeholders stay visible.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any,
                        target: Target<Drawable?>,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Swaps the placeholders for the image; returning false lets Glide go on
                        // to set the drawable on itemImage.
                        mBinding.cardContent.itemImage.visibility = View.VISIBLE
                        mBinding.cardContent.itemImageProgress.visibility = View.GONE
                        mBinding.cardContent.itemImageBackground.visibility = View.GONE
                        return false
                    }
                })
                .into(mBinding.cardContent.itemImage)
        })
    }

    /**
     * Sets the same label on both right buttons, because which of them is visible depends on
     * allowReply.
     */
    private fun setupCardCallToAction(cardAttrs: PulsateCardCallToActionAttrs) {
        mBinding.cardContent.btnYes.text = cardAttrs.label
        mBinding.cardContent.btnYes.contentDescription = cardAttrs.label

        mBinding.cardContent.btnYesNo.text = cardAttrs.label
        mBinding.cardContent.btnYesNo.contentDescription = cardAttrs.label
    }
}
