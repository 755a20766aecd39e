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

import app.window.j_2;

import app.window.a0_2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.PushNotificationLandingActivity;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.lifecycle.AppLifeCycleState;
import com.banking.bankinglibrary.utils.Utils;
import com.google.firebase.messaging.RemoteMessage;
import com.obvora.external.pulsate.factory.PulsateFactory;

import app.data.AppSession;

import events.NotificationEvent;

import push.FcmTokenUtils;

import push.InjectedMessagingService;

import androidx.core.content.ContextCompat;

import java.util.Map;
import java.util.stream.Stream;

import org.greenrobot.eventbus.EventBus;

public class PushNotificationMessagingService extends InjectedMessagingService {
    public Navigator handler;

    public final String getChannelId() {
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

    public final void addActionButton(j_2.e_2 builder, String action) {
        if (NavigationHelper.shortcuts.containsKey(action)) {
            NavigationHelper.Shortcut pushshortcut = NavigationHelper.shortcuts.get(action);
            if (pushshortcut != null) {
                String title = pushshortcut.getLabel();

                int notificationId = (int) (System.currentTimeMillis() & 0xfffffff);
                Intent intent2 = new Intent(this, PushNotificationLandingActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.putExtra("actions", action);
                intent2.putExtra("NOTIFICATION_ID_KEY", 9999);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent2, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                builder.a(R.drawable.messages, title, pendingIntent);
            }
        }
    }

    public final void showNotification(int priority, RemoteMessage.Notification notification) {

        Intent intent = new Intent(this, PushNotificationLandingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        j_2.e_2 builder = new j_2.e_2(this, getChannelId())
                .x(R.drawable.fi_icon_notification)
                .k(notification.getTitle())
                .j(notification.getBody())
                .f(true)
                .y(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .v(priority)
                .i(pendingIntent);

        addActionButton(builder, notification.getClickAction());

        a0_2 notificationManager = a0_2.f(this);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        notificationManager.h(9999, builder.c());
    }

    public final void showDataNotification(int priority, String payload, String actions) {

        String title;
        String message;
        String action;
        String actionTitle = "";

        if (TextUtils.isEmpty(payload))
            message = Utils.getStringOrNull(R.string.notification_generic_message);
        else
            message = payload;


        if (!TextUtils.isEmpty(actions)) {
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

        IFSActivityController.incrementNotificationCount();
        int unreadCount = IFSActivityController.getNotificationCount();
        title = Utils.getQuantityFormattedString(R.plurals.notifications_new_messages, unreadCount, unreadCount);


        Intent intent = new Intent(this, PushNotificationLandingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        j_2.e_2 builder = new j_2.e_2(this, getChannelId())
                .x(R.drawable.fi_icon_notification)
                .k(title)
                .j(message)
                .f(true)
                .y(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .v(priority)
                .i(pendingIntent);

        if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(actionTitle)) {

            Intent inboxIntent = new Intent("intent.pushnotification.action");
            inboxIntent.setComponent(new ComponentName(getApplicationContext().getPackageName(), PushNotificationLandingActivity.class.getName()));
            inboxIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            inboxIntent.putExtra("actions", action);
            inboxIntent.putExtra("NOTIFICATION_ID_KEY", 9999);
            int inboxNotifsRequestCode = (int) (System.currentTimeMillis() & 0xfffffff);
            PendingIntent inboxPendingIntent = PendingIntent.getActivity(this, inboxNotifsRequestCode, inboxIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            j_2.a_2.a_3 checkInboxAction = new j_2.a_2.a_3(0, actionTitle, inboxPendingIntent);

            builder.b(checkInboxAction.b());

            builder.f(true);
        }


        a0_2 notificationManager = a0_2.f(this);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        notificationManager.h(9999, builder.c());
    }


    public final void handleOndotMessage(RemoteMessage remoteMessage) {

        if (!AppSession.getInstance().isLoggedIn() && AppLifeCycleState.getAppState() == AppLifeCycleState.AppState.FOREGROUND) {
            NotificationEvent event = new NotificationEvent("ON_DOT_NOTIFICATION");
            EventBus.getDefault().postSticky(event);
        }

        // Hand the message over together with an intent for the landing activity
        Intent intent = new Intent(this, PushNotificationLandingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        handler.handleMessage(getApplicationContext(), intent, remoteMessage);

    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);

    }

    @Override
    public void onNewToken(String s) {
        long curTime = System.currentTimeMillis();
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
