/*
 * Adapts a card-talk push payload, read by Gson from its JSON keys, to what PulsateNotification
 * needs. The sender's name and title form the heading and the sender avatar becomes the large
 * icon. Replies are always allowed and there is no attachment. A tap opens the card thread and a
 * dismissal reports the "talk" type, both keyed by a campaign guid that must be non-null.
 */
package com.obvora.internal.features.fcm.notification

import android.app.PendingIntent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.features.fcm.helper.PulsateNotificationClickActivity
import com.obvora.internal.features.fcm.receiver.PulsateNotificationDismissReceiver
import java.util.ArrayList

class PulsateCardTalkNotification : PulsateNotification() {
    @SerializedName("aa") @Expose private val mSenderAvatar: String = ""
    @SerializedName("an") @Expose private val mSenderName: String = ""
    /**
     * Here the "at" key fills the sender title, whereas in PulsateCardNotification the same key
     * holds the attachment type.
     */
    @SerializedName("at") @Expose private val mSenderTitle: String = ""

    override val isTalk: Boolean
        get() = false

    override val replyTarget: String
        get() = "card"

    /**
     * Joins the two parts with one space, e.g. "name" and "role" give "name role"; when both are
     * empty, the title is a single space.
     */
    override val title: String
        get() = "$mSenderName $mSenderTitle"

    override val subTitle: String
        get() = ""

    override val largeIconUrl: String
        get() = mSenderAvatar

    /**
     * Passes "0" as the expiry, whereas the card notification forwards mExpiry.
     */
    override val pendingIntent: PendingIntent
        get() = PulsateNotificationClickActivity.getPendingIntent(mApplication, "CardThreadActivity", PulsateConstants.CTAOrigin.NOTIFICATION, mCampaignGuid!!, "0", "", "", ArrayList(), mCampaignGuid.hashCode())

    override val dismissPendingIntent: PendingIntent
        get() = PulsateNotificationDismissReceiver.getPendingIntent(mApplication, mCampaignGuid!!, "talk")

    override val allowReply: String
        get() = "true"

    override val isSimplePush: Boolean
        get() = false

    override val attachmentType: String
        get() = ""

    override val attachmentUrl: String
        get() = ""
}
