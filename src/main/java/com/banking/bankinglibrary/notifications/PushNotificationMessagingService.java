/*
 * Receives Firebase push messages and turns each one into a navigation hand-off, a local
 * notification, or nothing. onMessageReceived first offers the message to the marketing push
 * instance when marketing notifications are enabled and stops if that instance returns true.
 * Messages whose data has a matching sender go to handleOndotMessage, which may post a sticky
 * event and passes the message to the Navigator field. All other messages go to dispatchMessage,
 * which prefers the data payload and otherwise uses the notification block. Both display methods
 * post under the fixed id 9999 and return silently when POST_NOTIFICATIONS is not granted.
 */
package com.banking.bankinglibrary.notifications;

import android.Manifest;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.text.TextUtils;

import app.navigation.NavigationHelper;

import app.navigation2.Navigator;

import androidx.core.app.NotificationCompat;

import androidx.core.app.NotificationManagerCompat;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.PushNotificationLandingActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.lifecycle.AppLifeCycleState;
import com.banking.bankinglibrary.utils.Utils;
import com.google.firebase.messaging.RemoteMessage;
import com.obvora.external.pulsate.factory.PulsateFactory;

import app.data.AppSession;

import events.NotificationActionEvent;

import push.FcmTokenUtils;

import push.InjectedMessagingService;

import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.stream.Stream;

import org.greenrobot.eventbus.EventBus;

public class PushNotificationMessagingService extends InjectedMessagingService {
    /**
     * Read only by handleOndotMessage, which calls it directly, so it must be set before a
     * matching message arrives.
     */
    public Navigator handler;

    public final String getChannelId() {
        // Falls back to an empty string when the resource lookup gives null, so the notification
        // builder never receives a null channel id.
        String channelId = Utils.getStringOrNull(R.string.notification_channel_id);
        return channelId == null ? "" : channelId;
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        remoteMessage.getMessageId();
        remoteMessage.getFrom();

        //Prioritize Pulsate
        if (Utils.isMarketingNotificationsEnabled() && PulsateFactory.INSTANCE.getInstance().onMessageReceived(remoteMessage)) {
            return;
        }

        if (isOndotMessage(remoteMessage)) {
            handleOndotMessage(remoteMessage);
        } else {
            dispatchMessage(remoteMessage);

        }
    }

    /**
     * Returns false for a null message, empty data, or data without a sender key; the sender
     * comparison ignores case.
     */
    public final boolean isOndotMessage(RemoteMessage remoteMessage) {

        if (remoteMessage == null) {
            return false;
        }

        Map<String, String> data = remoteMessage.getData();
        String sender;

        if (data.isEmpty()) {
            return false;
        }

        if (data.containsKey("sender")) {
            sender = data.get("sender");
        } else {
            return false;
        }

        return ("Ondot".equalsIgnoreCase(sender));
    }

    public final void dispatchMessage(RemoteMessage remoteMessage) {
        remoteMessage.getMessageId();
        remoteMessage.getFrom();
        int priority = remoteMessage.getPriority();
        Map<String, String> messageData = remoteMessage.getData();
        // The payload key wins even when a notification block is also present, and a missing
        // actions key passes null on to showDataNotification.
        if (messageData.containsKey("payload")) {
            String message = messageData.get("payload");
            String actions = messageData.get("actions");
            showDataNotification(priority, message, actions);
        } else if (remoteMessage.getNotification() != null) {
            RemoteMessage.Notification pushNotification = remoteMessage.getNotification();

            pushNotification.toString();

            showNotification(priority, pushNotification);
        }
    }

    public final void addActionButton(NotificationCompat.Builder builder, String action) {
        // An action that is absent from the shortcut map, or that maps to null, adds no button.
        if (NavigationHelper.shortcuts.containsKey(action)) {
            NavigationHelper.Shortcut pushshortcut = NavigationHelper.shortcuts.get(action);
            if (pushshortcut != null) {
                String title = pushshortcut.getLabel();

                // The mask keeps the low 28 bits, so the request code is never negative; for
                // example, a time of 0x123456789 becomes 0x23456789. Distinct request codes keep
                // this button's PendingIntent separate from the content intent, which uses request
                // code 0.
                int notificationId = (int) (System.currentTimeMillis() & 0xfffffff);
                Intent intent2 = new Intent(this, PushNotificationLandingActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.putExtra("actions", action);
                // The landing activity receives the same fixed id that the notifications are
                // posted under.
                intent2.putExtra("NOTIFICATION_ID_KEY", 9999);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                builder.addAction(R.drawable.messages, title, pendingIntent);
            }
        }
    }

    public final void showNotification(int priority, RemoteMessage.Notification notification) {

        Intent intent = new Intent(this, PushNotificationLandingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and an intent with no extras mean every content tap shares one
        // PendingIntent, which FLAG_UPDATE_CURRENT updates in place.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getChannelId())
                .setSmallIcon(R.drawable.fi_icon_notification)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setPriority(priority)
                .setContentIntent(pendingIntent);

        addActionButton(builder, notification.getClickAction());

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // The builder is fully prepared before this check; without the permission nothing is
        // posted and no error is raised.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // Because the id is fixed, each new notification replaces the one shown before it.
        notificationManager.notify(9999, builder.build());
    }

    public final void showDataNotification(int priority, String payload, String actions) {

        String title;
        String message;
        String action;
        String actionTitle = "";

        // A null or empty payload falls back to a generic message from the string resources.
        if (TextUtils.isEmpty(payload))
            message = Utils.getStringOrNull(R.string.notification_generic_message);
        else
            message = payload;


        if (!TextUtils.isEmpty(actions)) {
            // Only the first comma-separated action is kept, trimmed; for example, " inbox , pay"
            // gives "inbox".
            action = Stream.of(actions.split(",")).findFirst().orElse("").trim();
            if (NavigationHelper.shortcuts.containsKey(action)) {
                NavigationHelper.Shortcut pushshortcut = NavigationHelper.shortcuts.get(action);
                if (pushshortcut != null) {
                    actionTitle = pushshortcut.getLabel();
                }
            }
        } else {
            action = null;
        }

        FcmTokenUtils.createNotificationChannel(this);

        // The counter is incremented before it is read, so the title counts this message too. For
        // example, two earlier unread messages give 3, which is passed as both the plural quantity
        // and the format argument.
        IFSActivityController.incrementNotificationCount();
        int unreadCount = IFSActivityController.getNotificationCount();
        title = Utils.getQuantityFormattedString(R.plurals.notifications_new_messages, unreadCount, unreadCount);


        Intent intent = new Intent(this, PushNotificationLandingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getChannelId())
                .setSmallIcon(R.drawable.fi_icon_notification)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setPriority(priority)
                .setContentIntent(pendingIntent);

        // The extra button is added only when the action is known and its shortcut has a non-empty
        // label; otherwise the notification has just the content intent.
        if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(actionTitle)) {

            Intent inboxIntent = new Intent("intent.pushnotification.action");
            // Unlike addActionButton, this intent names its target through a ComponentName and
            // carries a custom action string. It also clears the task instead of only the top of
            // the stack.
            inboxIntent.setComponent(new ComponentName(getApplicationContext().getPackageName(), PushNotificationLandingActivity.class.getName()));
            inboxIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            inboxIntent.putExtra("actions", action);
            inboxIntent.putExtra("NOTIFICATION_ID_KEY", 9999);
            int inboxNotifsRequestCode = (int) (System.currentTimeMillis() & 0xfffffff);
            PendingIntent inboxPendingIntent = PendingIntent.getActivity(this, inboxNotifsRequestCode, inboxIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            NotificationCompat.Action.Builder checkInboxAction = new NotificationCompat.Action.Builder(0, actionTitle, inboxPendingIntent);

            builder.addAction(checkInboxAction.build());

            builder.setAutoCancel(true);
        }


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        notificationManager.notify(9999, builder.build());
    }


    public final void handleOndotMessage(RemoteMessage remoteMessage) {

        // The event is posted only when no session is logged in and the app is in the foreground;
        // being sticky, it still reaches subscribers that register later.
        if (!AppSession.getInstance().isLoggedIn() && AppLifeCycleState.getAppState() == AppLifeCycleState.AppState.FOREGROUND) {
            NotificationActionEvent event = new NotificationActionEvent("ON_DOT_NOTIFICATION");
            EventBus.getDefault().postSticky(event);
        }

        // Hand the message over together with an intent for the landing activity
        Intent intent = new Intent(this, PushNotificationLandingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The hand-off runs for every matching message, whatever the login state or app state.
        handler.startActivityForResult(getApplicationContext(), intent, remoteMessage);

    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);

    }

    @Override
    public void onNewToken(String s) {
        long curTime = System.currentTimeMillis();
        // With a logged-in session the new token is registered straight away; otherwise
        // FcmTokenUtils.onNewToken receives only the time and not the token.
        if (AppSession.getInstance().isLoggedIn()) {
            FcmTokenUtils.registerToken(getApplicationContext(), curTime, s);
        } else {
            FcmTokenUtils.onNewToken(getApplicationContext(), curTime);
        }
        super.onNewToken(s);

        if (Utils.isMarketingNotificationsEnabled()) {
            //Update Pulsate with the new token
            PulsateFactory.INSTANCE.getInstance().onNewToken(s);
        }
    }

    @Override
    public void onSendError(String msgId, Exception e) {
        super.onSendError(msgId, e);
        e.getClass();
    }

}
