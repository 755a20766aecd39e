/*
 * Builds and posts one push notification from a payload that Gson fills through the short
 * serialized keys below, with subclasses supplying the title, the click and dismiss intents, the
 * attachment and the reply settings. createAndShow is the entry point: it asks the inbox manager
 * whether to show, loads the large icon and the attachment image with blocking Glide calls, then
 * createNotification picks a style, adds a group summary and action buttons, and posts. If push
 * permission is not granted, nothing is posted and a "push_bounce" user action is recorded on a
 * background coroutine instead.
 */
package com.obvora.internal.features.fcm.notification

import android.app.PendingIntent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.google.gson.reflect.TypeToken
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.obvora.R
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.fcm.helper.PulsateNotificationClickButtonActivity
import com.obvora.internal.features.fcm.receiver.PulsateNotificationQuickReplyService
import com.obvora.internal.util.PulsateDeviceUtils
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.RemoteInput
import java.lang.reflect.Type
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import com.bumptech.glide.request.RequestOptions
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Fields with defaults keep their value when the payload omits the key, so later code can rely on
 * empty strings rather than missing values.
 */
abstract class PulsateNotification {
    @SerializedName("cg")
    @Expose
    var mCampaignGuid: String? = ""

    @SerializedName("tg")
    @Expose
    var mTalkGuid: String? = ""

    @SerializedName("message")
    @Expose
    var mMessage: String = ""

    @SerializedName("badge")
    @Expose
    var mBadge: Int = 0

    @SerializedName("thread-id")
    @Expose
    var mGroup: String = ""

    @SerializedName("ea")
    @Expose
    var mExpiry: String = ""

    /**
     * Holds a JSON array of button objects as a string, which addButtonsToNotification parses when
     * the notification is built.
     */
    @SerializedName("b")
    @Expose
    var mButtons: String = ""

    /**
     * These dependencies are read from the provider when the object is constructed, so the
     * provider must already be set up before any payload is deserialized.
     */
    val mApplication = PulsateProvider.getDI().application()
    private val mInboxManager = PulsateProvider.getDI().inboxManager()
    internal val mNewRelic = PulsateProvider.getDI().pulsateNewRelicManager()
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope, so later bounce records on
     * this instance can still run.
     */
    private val mScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Receives exceptions from coroutines launched with it and reports them instead of letting
     * them crash the process.
     */
    private val mHandler: CoroutineExceptionHandler = CoroutineExceptionHandler { _, e ->
        mNewRelic.caughtException(e)
    }

    /**
     * Adds one action per parsed button, then optionally a quick-reply action, so the buttons
     * appear in payload order with the reply action after them.
     */
    private fun addButtonsToNotification(notification: NotificationCompat.Builder) {
        if (mButtons.isNotEmpty()) {
            val buttonsType: Type = object : TypeToken<ArrayList<PulsateNotificationButton?>?>() {}.type
            // Each button's pending intent carries this notification's GUID and expiry together
            // with the button's own destination, order number and in-app events.
            val buttons = Gson().fromJson(mButtons, buttonsType) as List<PulsateNotificationButton>
            for (button in buttons) {
                val pendingIntent = PulsateNotificationClickButtonActivity.getPendingIntent(
                        mApplication,
                        PulsateConstants.CTAOrigin.NOTIFICATION_BUTTON,
                        notificationGUID,
                        button.label,
                        mExpiry,
                        button.destination,
                        button.destinationType,
                    button.orderNumber,
                    button.inAppEvents
            )
                notification.addAction(NotificationCompat.Action(0, changeLabelToEmoji(button.label), pendingIntent))
            }
        }
        // Reply is enabled only when the subclass returns exactly the string "true".
        if (allowReply == "true") {
            val notificationReplyLabel = mApplication.getString(R.string.pulsate_reply_button_label)
            // The typed reply text is stored in the result bundle under this key.
            val replyTextAction = RemoteInput.Builder("key_text_reply").setLabel(notificationReplyLabel).build()
            val replyPendingIntent = PulsateNotificationQuickReplyService.getPendingIntent(mApplication, notificationGUID, replyTarget)
            val replyButton = NotificationCompat.Action.Builder( 0, "Reply", replyPendingIntent)
                    .addRemoteInput(replyTextAction)
                    .build()
            notification.addAction(replyButton)
        }
    }

    /**
     * Swaps one of five fixed label keys for a fixed replacement string; any other label,
     * including an empty one, is returned unchanged.
     */
    private fun changeLabelToEmoji(label: String): String {
        return when (label) {
            "EmojiLike" -> {
                "\uD83D\uDE00"
            }
            "EmojiNeutral" -> {
                "\uD83D\uDE10"
            }
            "EmojiDislike" -> {
                "\uD83D\uDE1E"
            }
            "EmojiUpvote" -> {
                "\uD83D\uDC4D"
            }
            "EmojiDownvote" -> {
                "\uD83D\uDC4E"
            }
            else -> label
        }
    }

    /**
     * A non-null attachment image selects BigPictureStyle and also serves as the collapsed large
     * icon, with the expanded large icon cleared; otherwise BigTextStyle is used with the loaded
     * large icon.
     */
    private fun createNotification(largeIcon: Bitmap?, image: Bitmap?, badge: Int) {
        val style: NotificationCompat.Style
        val bitmap = if (image != null) {
            style = NotificationCompat.BigPictureStyle()
                    .setBigContentTitle(title)
                    .setSummaryText(mMessage)
                    .bigPicture(image)
                    .bigLargeIcon(null)
            image
        } else {
            style = NotificationCompat.BigTextStyle()
                    .setBigContentTitle(title)
                    .bigText(mMessage)
            largeIcon
        }
        // The group summary is posted before the child notification, and it is skipped when mGroup
        // is empty.
        createSummaryGroup()
        val channelId = mApplication.getString(R.string.pulsate_notification_channel_id)
        val notification = NotificationCompat.Builder( mApplication, channelId)
                .setContentIntent(pendingIntent)
                .setDeleteIntent(dismissPendingIntent)
                .setContentTitle(title)
                .setContentText(mMessage)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(bitmap)
                .setAutoCancel(true)
                .setVibrate(longArrayOf(1000, 1000))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setGroup(mGroup)
                .setStyle(style)
                .setNumber(if (badge == -1) mBadge else badge)
        addButtonsToNotification(notification)
        val mNotificationManager = NotificationManagerCompat.from(mApplication)

        val shouldShowNotification = PulsateDeviceUtils.isPushPermissionGranted()
        if (shouldShowNotification) {
            PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_PULSATE_FCM,
                    PulsateLogTag.PULSATE_FCM,
                    "PulsateNotification - createNotification - mNotificationManager.notify - guid: $notificationGUID guid.hashCode: ${notificationGUID.hashCode()}"
            )
            try {
                // The id is the GUID's hash code, so a later payload with the same GUID replaces
                // this notification; if both GUIDs are empty, the id is "".hashCode(), which is 0.
                mNotificationManager.notify(notificationGUID.hashCode(), notification.build())
            } catch (se: SecurityException) {
                mNewRelic.caughtException(se)
            }
        }
        // Without permission, the bounce is recorded asynchronously against the same GUID and
        // type, and this method returns without waiting for it.
        if (!shouldShowNotification) {
            val useCases = PulsateProvider.getDI().userUseCases()
            mScope.launch(mHandler) {
                useCases.insertUserAction(notificationGUID, "push_bounce", notificationType, true)
            }
        }
    }

    /**
     * Posts a summary notification for the group so that child notifications sharing mGroup are
     * bundled together; its id is the group name's hash code, so each group has a single summary.
     */
    private fun createSummaryGroup() {
        if (mGroup.isEmpty()) return
        val channelId = mApplication.getString(R.string.pulsate_notification_channel_id)
        val summary = NotificationCompat.Builder(mApplication, channelId)
                .setSubText(mGroup)
                .setSmallIcon(R.drawable.ic_notification)
                .setGroup(mGroup)
                .setGroupSummary(true)
                .build()
        val mNotificationManager = NotificationManagerCompat.from(mApplication)

        if (PulsateDeviceUtils.isPushPermissionGranted()) {
            try {
                mNotificationManager.notify(mGroup.hashCode(), summary)
            } catch (se: SecurityException) {
                mNewRelic.caughtException(se)
            }
        }
    }

    /**
     * The campaign GUID takes precedence over the talk GUID; when both are null or empty, the
     * result is "".
     */
    val notificationGUID: String
        get() {
            return when {
                mCampaignGuid?.isNotEmpty() == true -> mCampaignGuid as String
                mTalkGuid?.isNotEmpty() == true -> mTalkGuid as String
                else -> ""
            }
        }

    abstract val dismissPendingIntent: PendingIntent
    abstract val pendingIntent: PendingIntent
    abstract val isTalk: Boolean
    abstract val title: String
    abstract val subTitle: String
    abstract val allowReply: String
    abstract val replyTarget: String
    abstract val attachmentUrl: String
    abstract val attachmentType: String
    abstract val largeIconUrl: String
    abstract val isSimplePush: Boolean

    /**
     * Mirrors notificationGUID's precedence, so the type always names the field the GUID was taken
     * from.
     */
    val notificationType: String
        get() {
            return when {
                mCampaignGuid?.isNotEmpty() == true -> "campaign"
                mTalkGuid?.isNotEmpty() == true -> "talk"
                else -> ""
            }
        }

    /**
     * Only the exact lowercase types jpeg, jpg and png are loaded; any other type returns null,
     * which leads createNotification to use the text style.
     */
    private fun getAttachmentImage(): Bitmap? {
        PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_PULSATE_FCM,
                PulsateLogTag.PULSATE_FCM,
                "PulsateNotification - getAttachmentImage() - url: $attachmentUrl type: $attachmentType"
        )
        var bitmap: Bitmap? = null
        if (attachmentType == "jpeg" || attachmentType == "jpg" || attachmentType == "png") {
            val futureValue = Glide.with(mApplication)
                    .asBitmap()
                    .load(attachmentUrl)
                    .apply(RequestOptions.overrideOf(600, 300)
                    )
                    .submit()
            try {
                // get() blocks until Glide finishes, so this must run off the main thread; the
                // result is copied as immutable before the request is cleared in finally, so the
                // returned bitmap does not depend on the one Glide releases.
                bitmap = futureValue.get()?.let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, false) }
            } catch (e: ExecutionException) {
                mNewRelic.caughtException(e)
                PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_PULSATE_FCM,
                        PulsateLogTag.PULSATE_FCM,
                        "PulsateNotification - getAttachmentImage() - exception - ${e.message}"
                )
            } catch (e: InterruptedException) {
                mNewRelic.caughtException(e)
                PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_PULSATE_FCM,
                        PulsateLogTag.PULSATE_FCM,
                        "PulsateNotification - getAttachmentImage() - exception - ${e.message}"
                )
            } finally {
                Glide.with(mApplication).clear(futureValue)
            }
        }
        return bitmap
    }

    /**
     * Never returns null: an empty URL or a failed load falls back to the bundled large icon
     * resource.
     */
    private fun getLargeIcon(): Bitmap {
        PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_PULSATE_FCM,
                PulsateLogTag.PULSATE_FCM,
                "PulsateNotification - getLargeIcon() - url: $largeIconUrl"
        )
        var bitmap: Bitmap? = null
        if (largeIconUrl.isNotEmpty()) {
            val futureValue = Glide
                    .with(mApplication)
                    .asBitmap()
                    .load(largeIconUrl)
                    .apply(RequestOptions.circleCropTransform())
                    .submit()
            try {
                bitmap = futureValue.get()?.let { it.copy(it.config ?: Bitmap.Config.ARGB_8888, false) }
            } catch (e: ExecutionException) {
                mNewRelic.caughtException(e)
                PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_PULSATE_FCM,
                        PulsateLogTag.PULSATE_FCM,
                        "PulsateNotification - getLargeIcon() - exception - ${e.message}"
                )
            } catch (e: InterruptedException) {
                mNewRelic.caughtException(e)
                PulsateDebugLogger.showLog(
                        PulsateDebugLogger.LOG_PULSATE_FCM,
                        PulsateLogTag.PULSATE_FCM,
                        "PulsateNotification - getLargeIcon() - exception - ${e.message}"
                )
            } finally {
                Glide.with(mApplication).clear(futureValue)
            }
        }
        return bitmap ?: BitmapFactory.decodeResource(mApplication.resources, R.drawable.ic_notification_large)
    }

    /**
     * Both image loads block, so the whole call runs synchronously on the caller's thread, and
     * nothing is fetched when the inbox manager declines.
     */
    fun createAndShow(badge: Int) {
        PulsateDebugLogger.showLog(
                PulsateDebugLogger.LOG_PULSATE_FCM,
                PulsateLogTag.PULSATE_FCM,
                "PulsateNotification - createAndShow"
        )
        if (mInboxManager.shouldShowNotification(notificationGUID, isTalk, isSimplePush)) {
            val largeIcon = getLargeIcon()
            val image = getAttachmentImage()
            createNotification(largeIcon, image, badge)
        } else {
            PulsateDebugLogger.showLog(
                    PulsateDebugLogger.LOG_PULSATE_FCM,
                    PulsateLogTag.PULSATE_FCM,
                    "PulsateNotification - createAndShow - !mPulsateInboxManager.shouldShowNotification"
            )
        }
    }
}
