/*
 * Handles a simple campaign push: Gson fills the destination, title and attachment from the
 * payload, while the reply, large icon and talk flags are fixed to off. Both the click and dismiss
 * intents are keyed by the campaign GUID, so this type expects a non-null campaign GUID.
 */
package com.obvora.internal.features.fcm.notification

import android.app.PendingIntent
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.features.fcm.helper.PulsateNotificationClickActivity
import com.obvora.internal.features.fcm.receiver.PulsateNotificationDismissReceiver
import com.obvora.internal.util.PulsateDeviceUtils
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class PulsateSimpleNotification : PulsateNotification() {
    @SerializedName("d")
    @Expose
    private val mDestination: String = ""

    @SerializedName("dt")
    @Expose
    private val mDestinationType: String = ""

    /**
     * The initializer supplies the app name when the key is absent, but the payload can still set
     * it to an empty string, which the title getter handles.
     */
    @SerializedName("title")
    @Expose
    private val mTitle: String = PulsateDeviceUtils.getAppName()

    @SerializedName("subtitle")
    @Expose
    override val subTitle: String = ""

    @SerializedName("at")
    @Expose
    private val mAttachmentType: String = ""

    @SerializedName("au")
    @Expose
    private val mAttachmentUrl: String = ""

    override val attachmentType: String
        get() = mAttachmentType

    /**
     * Simple pushes never offer quick reply, so addButtonsToNotification adds only the payload
     * buttons.
     */
    override val replyTarget: String
        get() = ""

    override val allowReply: String
        get() = "false"

    override val attachmentUrl: String
        get() = mAttachmentUrl

    /**
     * An empty URL makes getLargeIcon fall back to the bundled icon without a network load.
     */
    override val largeIconUrl: String
        get() = ""

    override val isTalk: Boolean
        get() = false

    /**
     * Passed to the inbox manager's shouldShowNotification check together with isTalk.
     */
    override val isSimplePush: Boolean
        get() = true

    override val title: String
        get() {
            return if (mTitle.isEmpty()) PulsateDeviceUtils.getAppName() else mTitle
        }

    /**
     * The dismiss intent always reports the type "campaign", regardless of the talk GUID.
     */
    override val dismissPendingIntent: PendingIntent
        get() = PulsateNotificationDismissReceiver.getPendingIntent(mApplication, mCampaignGuid!!, "campaign")

    /**
     * The click intent opens the payload destination with an empty first argument and no in-app
     * events; its last argument equals the notify id whenever the campaign GUID is non-empty.
     */
    override val pendingIntent: PendingIntent
        get() = PulsateNotificationClickActivity.getPendingIntent(
                mApplication,
                "",
                PulsateConstants.CTAOrigin.NOTIFICATION_SIMPLE,
                mCampaignGuid!!,
                mExpiry,
                mDestination,
                mDestinationType,
                ArrayList(),
            mCampaignGuid?.hashCode() ?: 0
    )
}
