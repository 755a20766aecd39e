/*
 * Models a talk push that Gson fills from the short keys "at", "aa" and "an". It hands the parent
 * notification type fixed values: replies are allowed with target "talk", there is no attachment
 * or subtitle, and the sender avatar is the large icon. The title is built from the sender name
 * and title. The click and dismiss intents are both keyed on the inherited talk GUID, so building
 * either one with a null GUID throws.
 */
package com.obvora.internal.features.fcm.notification

import android.app.PendingIntent
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.features.fcm.helper.PulsateNotificationClickActivity
import com.obvora.internal.features.fcm.receiver.PulsateNotificationDismissReceiver

class PulsateTalkNotification : PulsateNotification() {

    @Expose
    @SerializedName("at")
    private val mSenderTitle = ""

    @Expose
    @SerializedName("aa")
    private val mSenderAvatar = ""

    @Expose
    @SerializedName("an")
    private val mSenderName = ""

    override val allowReply: String
        get() = "true"

    override val attachmentType: String
        get() = ""

    override val attachmentUrl: String
        get() = ""

    /**
     * Tagging the dismissal "talk" makes the dismiss receiver record it against this talk's GUID,
     * with "talk" as its type.
     */
    override val dismissPendingIntent: PendingIntent
        get() = PulsateNotificationDismissReceiver.getPendingIntent(
            mApplication,
            mTalkGuid!!,
            "talk"
        )

    override val largeIconUrl: String
        get() = mSenderAvatar

    /**
     * The guid's hash is passed as the last argument, so each talk gets its own value; a null guid
     * throws, so a talk push must carry a talk GUID.
     */
    override val pendingIntent: PendingIntent
        get() = PulsateNotificationClickActivity.getPendingIntent(
            mApplication,
            "ThreadActivity",
            PulsateConstants.CTAOrigin.NOTIFICATION,
            mTalkGuid!!,
            "0",
            "",
            "",
            ArrayList<String>(),
            mTalkGuid.hashCode()
        );

    override val replyTarget: String
        get() = "talk"

    override val subTitle: String
        get() = ""

    override val title: String
        get() {
            // Gson sets fields by reflection, so a null in the payload can reach these non-null
            // fields. For example, name "Ann" with title "Support" gives "Ann Support", and a null
            // name gives just "Support".
            if (mSenderName == null && mSenderTitle == null) return ""
            return if (mSenderName == null) mSenderTitle
            else if (mSenderTitle == null) mSenderName
            else "$mSenderName $mSenderTitle"
        }

    override val isTalk: Boolean
        get() = true

    override val isSimplePush: Boolean
        get() = false
}
