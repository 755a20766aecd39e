/*
 * Builds and posts eight fixed sample notifications when showNotifications is called: four use
 * BigTextStyle and four use BigPictureStyle. Each private method repeats the same steps. It
 * decodes the large icon, wraps an empty Intent in a PendingIntent, builds a style, builds the
 * notification on the channel whose id comes from a string resource, and posts it under the tag
 * "PULSATE" with its request code as the id. The only state the methods share is the Application
 * resolved at construction, so they can run in any order.
 */
package com.obvora.internal.features.fcm.notification

import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.text.Html
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.obvora.R
import com.obvora.internal.PulsateProvider

/**
 * Posts sample big-text and big-picture notifications for manual testing.
 */

class PulsateDebugNotification {

    /**
     * Resolved once through PulsateProvider's DI when the object is created; every show method
     * uses it for resources, colors, the PendingIntent and the notification manager.
     */
    private val mApplication: Application = PulsateProvider.getDI().application()

    /**
     * When collapsed, the notification shows the content title, subtext and text; when expanded,
     * BigPictureStyle swaps in its own title, summary text and picture, and bigLargeIcon sets the
     * large icon for that expanded view.
     */
    private fun showBigPictureNotification1() {
        val icNotification = R.drawable.ic_notification
        // decodeResource returns null when the resource can't be decoded as a bitmap, such as a
        // vector drawable, and that null would then reach setLargeIcon and bigPicture.
        val largeIcon = BitmapFactory.decodeResource(mApplication.resources, R.drawable.ic_notification_large)
        val intent = Intent()
        // The same number serves as both the PendingIntent request code and the notification id.
        // The picture samples use 1455101355 to 1455101358 and the text samples use 441786870 to
        // 441786873, so no sample replaces another and a rerun updates each one in place.
        val requestCode = 1455101355
        // FLAG_IMMUTABLE is required when targeting Android 12 or later, and FLAG_CANCEL_CURRENT
        // cancels any existing PendingIntent with this request code and an equivalent intent
        // before creating a new one.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            mApplication,
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )

        val bigPictureStyle = NotificationCompat.BigPictureStyle()
            .setBigContentTitle("Title")
            .setSummaryText("Big Pic Notification 1 Message")
            .bigPicture(largeIcon)
            .bigLargeIcon(largeIcon)

        // On Android 8 and later the notification appears only if a channel with this id exists,
        // and that channel's importance and vibration settings apply instead of setPriority and
        // setVibrate.
        val channelId: String = mApplication.getString(R.string.pulsate_notification_channel_id)
        // The vibration pattern alternates off and on times in milliseconds, here waiting 1000 ms
        // and then vibrating 1000 ms; setAutoCancel removes the notification when it is tapped.
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(mApplication, channelId)
            .setContentIntent(pendingIntent)
            .setSmallIcon(icNotification)
            .setLargeIcon(largeIcon)
            .setContentTitle("Title")
            .setSubText("Subtitle")
            .setContentText("Big Pic Notification 1 Message")
            .setAutoCancel(true)
            .setVibrate(longArrayOf(1000, 1000))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setStyle(bigPictureStyle)

        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(mApplication)
        // On Android 13 and later nothing is shown unless the app holds the POST_NOTIFICATIONS
        // permission; a repeat call with the same tag and id updates the existing notification.
        notificationManager.notify("PULSATE", requestCode, builder.build())
    }

    /**
     * Same as the first picture sample, except the title strings embed a line break, so the title
     * reads "Title " and " Subtitle" on two lines, spaces included, wherever the title is shown.
     */
    private fun showBigPictureNotification2() {
        val icNotification = R.drawable.ic_notification
        val largeIcon = BitmapFactory.decodeResource(mApplication.resources, R.drawable.ic_notification_large)
        val intent = Intent()
        val requestCode = 1455101356
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            mApplication,
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )


        val bigPictureStyle = NotificationCompat.BigPictureStyle()
            .setBigContentTitle("Title \n Subtitle")
            .setSummaryText("Big Pic Notification 2 Message")
            .bigPicture(largeIcon)
            .bigLargeIcon(largeIcon)

        val channelId: String = mApplication.getString(R.string.pulsate_notification_channel_id)
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(mApplication, channelId)
            .setContentIntent(pendingIntent)
            .setSmallIcon(icNotification)
            .setLargeIcon(largeIcon)
            .setContentTitle("Title \n Subtitle")
            .setSubText("Subtitle")
            .setContentText("Big Pic Notification 2 Message")
            .setAutoCancel(true)
            .setVibrate(longArrayOf(1000, 1000))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setStyle(bigPictureStyle)

        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(mApplication)
        notificationManager.notify("PULSATE", requestCode, builder.build())
    }

    /**
     * Puts the title and a colored subtitle on one line by building HTML and parsing it into
     * styled text; unlike the first two picture samples it sets no subtext.
     */
    private fun showBigPictureNotification3() {
        val title = "Title"

        val subTitle = "Subtitle"
        // getColor returns an ARGB Int that is written into the markup in decimal, so an opaque
        // color becomes a negative value, e.g. 0xFF000000 appears as color='-16777216'.
        val htmlSubTitle = "<font color='" + ContextCompat.getColor(mApplication, R.color.pulsate_thread_message_hint_color) + "'>" + subTitle + "</font>"

        val icNotification = R.drawable.ic_notification
        val largeIcon = BitmapFactory.decodeResource(mApplication.resources, R.drawable.ic_notification_large)
        val intent = Intent()
        val requestCode = 1455101357
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            mApplication,
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )

        // The single-argument Html.fromHtml is deprecated from API 24 but still parses the markup;
        // the same Spanned text is built twice, once for the expanded title and once for the
        // collapsed one.
        val bigPictureStyle = NotificationCompat.BigPictureStyle()
            .setBigContentTitle(Html.fromHtml("$title - $htmlSubTitle"))
            .setSummaryText("Big Pic Notification 3 Message")
            .bigPicture(largeIcon)
            .bigLargeIcon(largeIcon)

        val channelId: String = mApplication.getString(R.string.pulsate_notification_channel_id)
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(mApplication, channelId)
            .setContentIntent(pendingIntent)
            .setSmallIcon(icNotification)
            .setLargeIcon(largeIcon)
            .setContentTitle(Html.fromHtml("$title - $htmlSubTitle"))
            .setContentText("Big Pic Notification 3 Message")
            .setAutoCancel(true)
            .setVibrate(longArrayOf(1000, 1000))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setStyle(bigPictureStyle)

        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(mApplication)
        notificationManager.notify("PULSATE", requestCode, builder.build())
    }

    /**
     * Each text is the name of the setter that supplies it, so the posted notification shows which
     * builder or style call fills each visible line.
     */
    private fun showBigPictureNotification4() {
        val icNotification = R.drawable.ic_notification
        val largeIcon = BitmapFactory.decodeResource(mApplication.resources, R.drawable.ic_notification_large)
        val intent = Intent()
        val requestCode = 1455101358
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            mApplication,
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )

        val bigPictureStyle = NotificationCompat.BigPictureStyle()
            .setBigContentTitle("setBigContentTitle")
            .setSummaryText("setSummaryText")
            .bigPicture(largeIcon)
            .bigLargeIcon(largeIcon)

        val channelId: String = mApplication.getString(R.string.pulsate_notification_channel_id)
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(mApplication, channelId)
            .setContentIntent(pendingIntent)
            .setSmallIcon(icNotification)
            .setLargeIcon(largeIcon)
            .setContentTitle("setContentTitle")
            .setSubText("setSubText")
            .setContentText("setContentText")
            .setAutoCancel(true)
            .setVibrate(longArrayOf(1000, 1000))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setStyle(bigPictureStyle)

        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(mApplication)
        notificationManager.notify("PULSATE", requestCode, builder.build())
    }

    /**
     * When expanded, BigTextStyle shows bigText in place of the one-line content text, and its big
     * content title and summary text take the place of the content title and subtext.
     */
    private fun showBigTextNotification1() {
        val icNotification = R.drawable.ic_notification
        val largeIcon = BitmapFactory.decodeResource(mApplication.resources, R.drawable.ic_notification_large)
        val intent = Intent()
        val requestCode = 441786870
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            mApplication,
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )

        val bigTextStyle = NotificationCompat.BigTextStyle().setBigContentTitle("Big Text Notification 1 Title")
            .setSummaryText("Big Text Notification 1 Subtitle")
            .bigText("Big Text Notification 1 Message")

        val channelId: String = mApplication.getString(R.string.pulsate_notification_channel_id)
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(mApplication, channelId)
            .setContentIntent(pendingIntent)
            .setSmallIcon(icNotification)
            .setLargeIcon(largeIcon)
            .setContentTitle("Big Text Notification 1 Title")
            .setSubText("Big Text Notification 1 Subtitle")
            .setContentText("Big Text Notification 1 Message")
            .setAutoCancel(true)
            .setVibrate(longArrayOf(1000, 1000))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setStyle(bigTextStyle)

        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(mApplication)
        notificationManager.notify("PULSATE", requestCode, builder.build())
    }


    /**
     * Like the first text sample, but the title contains a line break and "Subtitle 2" is used for
     * both setSummaryText and setSubText.
     */
    private fun showBigTextNotification2() {
        val icNotification = R.drawable.ic_notification
        val largeIcon = BitmapFactory.decodeResource(mApplication.resources, R.drawable.ic_notification_large)
        val intent = Intent()
        val requestCode = 441786871
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            mApplication,
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )

        val bigTextStyle = NotificationCompat.BigTextStyle().setBigContentTitle("Title \n Subtitle 1")
            .setSummaryText("Subtitle 2")
            .bigText("Big Text Notification 2 Message")

        val channelId: String = mApplication.getString(R.string.pulsate_notification_channel_id)
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(mApplication, channelId)
            .setContentIntent(pendingIntent)
            .setSmallIcon(icNotification)
            .setLargeIcon(largeIcon)
            .setContentTitle("Title \n Subtitle 1")
            .setSubText("Subtitle 2")
            .setContentText("Big Text Notification 2 Message")
            .setAutoCancel(true)
            .setVibrate(longArrayOf(1000, 1000))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setStyle(bigTextStyle)

        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(mApplication)
        notificationManager.notify("PULSATE", requestCode, builder.build())
    }

    /**
     * Joins a long title and a long subtitle with " - " into one HTML title, with the subtitle
     * colored from a resource; this is also the first sample that sets an accent color through
     * setColor.
     */
    private fun showBigTextNotification3() {
        val title = "Big Text Notification 3 This is a longer Title"

        val subTitle = "Big Text Notification 3 This is a very very very longer Subtitle"
        val htmlSubTitle = "<font color='" + ContextCompat.getColor(mApplication,R.color.pulsate_thread_card_admin_bubble_date_color) + "'>" + subTitle + "</font>"

        val icNotification = R.drawable.ic_notification
        val largeIcon = BitmapFactory.decodeResource(mApplication.resources, R.drawable.ic_notification_large)
        val intent = Intent()
        val requestCode = 441786872
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            mApplication,
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )

        // No summary text is set on this style, and the builder below sets no subtext either.
        val bigTextStyle = NotificationCompat.BigTextStyle().setBigContentTitle(Html.fromHtml("$title - $htmlSubTitle"))
            .bigText("Big Text Notification 3 Message")

        val channelId: String = mApplication.getString(R.string.pulsate_notification_channel_id)
        // setColor applies colorPrimary as the notification's accent, which tints elements such as
        // the small icon.
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(mApplication, channelId)
                .setContentIntent(pendingIntent)
                .setSmallIcon(icNotification)
                .setLargeIcon(largeIcon)
                .setContentTitle(Html.fromHtml("$title - $htmlSubTitle"))
                .setContentText("Big Text Notification 3 Message")
                .setColor(ContextCompat.getColor(mApplication, R.color.colorPrimary))
                .setAutoCancel(true)
                .setVibrate(longArrayOf(1000, 1000))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(bigTextStyle)

        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(mApplication)
        notificationManager.notify("PULSATE", requestCode, builder.build())
    }

    /**
     * Only bigTextStyle2 reaches the posted notification, so the expanded view shows "bigText2"
     * with "setSummaryText" and the text of bigTextStyle1 is never displayed.
     */
    private fun showBigTextNotification4() {
        val icNotification = R.drawable.ic_notification
        val largeIcon = BitmapFactory.decodeResource(mApplication.resources, R.drawable.ic_notification_large)
        val intent = Intent()
        val requestCode = 441786873
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            mApplication,
            requestCode,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_CANCEL_CURRENT
        )


        val bigTextStyle1 = NotificationCompat.BigTextStyle().bigText("bigText1")

        val bigTextStyle2 = NotificationCompat.BigTextStyle().bigText("bigText2")
            .setSummaryText("setSummaryText")

        val channelId: String = mApplication.getString(R.string.pulsate_notification_channel_id)
        // The second setStyle call replaces the first style
        val builder: NotificationCompat.Builder = NotificationCompat.Builder(mApplication, channelId)
            .setContentIntent(pendingIntent)
            .setSmallIcon(icNotification)
            .setLargeIcon(largeIcon)
            .setContentTitle("setContentTitle")
            .setSubText("setSubText")
            .setContentText("setContentText")
            .setAutoCancel(true)
            .setVibrate(longArrayOf(1000, 1000))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setColor(ContextCompat.getColor(mApplication, R.color.colorPrimary))
            .setStyle(bigTextStyle1)
            .setStyle(bigTextStyle2)

        val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(mApplication)
        notificationManager.notify("PULSATE", requestCode, builder.build())
    }

    /**
     * Posts the four big-text samples first and then the four big-picture ones; because every id
     * differs, none replaces another, and calling this again updates the same eight rather than
     * adding more.
     */
    fun showNotifications() {
        showBigTextNotification1()
        showBigTextNotification2()
        showBigTextNotification3()
        showBigTextNotification4()

        showBigPictureNotification1()
        showBigPictureNotification2()
        showBigPictureNotification3()
        showBigPictureNotification4()
    }
}
