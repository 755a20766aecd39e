/*
 * Holds a card push payload that Gson fills from the JSON keys on the private fields, and supplies
 * the values PulsateNotification asks for when it builds the notification. A tap goes through
 * PulsateNotificationClickActivity and a dismissal through PulsateNotificationDismissReceiver.
 * Both are keyed by the campaign guid, so both intent getters throw if that guid is null.
 */
package com.obvora.internal.features.fcm.notification

import android.app.PendingIntent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.features.fcm.helper.PulsateNotificationClickActivity
import com.obvora.internal.features.fcm.receiver.PulsateNotificationDismissReceiver
import com.obvora.internal.util.PulsateDeviceUtils
import java.util.ArrayList

class PulsateCardNotification : PulsateNotification() {
    @SerializedName("cs") @Expose private val mCampaignSubject: String = ""
    /**
     * The app name is read when the object is constructed, and Gson then overwrites the field if
     * the payload carries a "title" key.
     */
    @SerializedName("title") @Expose private val mTitle: String = PulsateDeviceUtils.getAppName()
    @SerializedName("subtitle") @Expose private val mSubTitle: String = ""
    @SerializedName("ar") @Expose private val mAllowReply: String = ""
    @SerializedName("at") @Expose private val mAttachmentType: String = ""
    @SerializedName("au") @Expose private val mAttachmentUrl: String = ""

    override val isTalk: Boolean
        get() = false

    override val replyTarget: String
        get() = "card"

    /**
     * Falls back to the app name when the payload sends an empty title, e.g. "title":"" gives
     * getAppName().
     */
    override val title: String
        get() = if (mTitle.isEmpty()) { PulsateDeviceUtils.getAppName() } else { mTitle }

    override val subTitle: String
        get() = if (mSubTitle.isEmpty()) { "" } else { mSubTitle }

    override val largeIconUrl: String
        get() = ""

    /**
     * Opens "CardFrontActivity" with the payload expiry and uses the guid's hashCode as the
     * request code, so different campaigns normally get different request codes.
     */
    override val pendingIntent: PendingIntent
        get() = PulsateNotificationClickActivity.getPendingIntent(mApplication, "CardFrontActivity", PulsateConstants.CTAOrigin.NOTIFICATION, mCampaignGuid!!, mExpiry, "", "", ArrayList(), mCampaignGuid.hashCode())

    override val dismissPendingIntent: PendingIntent
        get() = PulsateNotificationDismissReceiver.getPendingIntent(mApplication, mCampaignGuid!!, "campaign")

    override val allowReply: String
        get() = mAllowReply

    override val isSimplePush: Boolean
        get() = false

    override val attachmentType: String
        get() = mAttachmentType

    override val attachmentUrl: String
        get() = mAttachmentUrl
}
