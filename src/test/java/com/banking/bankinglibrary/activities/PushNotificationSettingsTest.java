package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.notifications.ns.Destination;
import com.google.android.gms.tasks.Tasks;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import push.FcmTokenUtils;
import server.AppCalls;
import server.Await;
import server.BankServer;

/** J48: alerts set up and one removed on the push settings screen (Settings ▸ Push). */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationSettingsTest {
    private BankServer server;
    /** The account of the screen's first alert rows (the member's first account). */
    private String account;
    private final AppHost host = new AppHost();

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signInWithAccounts(server);
        MAISCoordinator.shutdown();
        // The device's push token as Firebase hands it to the signed-in app: its destination at the bank.
        FcmTokenUtils.onFcmTokenComplete(Tasks.forResult("fcm-token-of-this-phone"));
        Await.until("push destination", FcmTokenUtils::hasFcmDestination);
    }

    @After
    public void stop() {
        MAISCoordinator.shutdown();
        server.stop();
    }

    /** The alert's row on the screen (of the account of the first rows). */
    private SubscriptionLink link(ListView list, EventTypeEnum type) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SubscriptionLink && ((SubscriptionLink) item).getEventType() == type
                    && account.equals(((SubscriptionLink) item).getAccountIdentifier())) {
                return (SubscriptionLink) item;
            }
        }
        throw new AssertionError("no " + type + " row for " + account);
    }

    /** Turns the alert's switch in its row of the screen's list. */
    private void toggle(ListView list, EventTypeEnum type, boolean on) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SubscriptionLink && ((SubscriptionLink) item).getEventType() == type
                    && (account == null || account.equals(((SubscriptionLink) item).getAccountIdentifier()))) {
                account = ((SubscriptionLink) item).getAccountIdentifier();
                View row = list.getAdapter().getView(i, null, list);
                ((CompoundButton) row.findViewById(R.id.channel_switch)).setChecked(on);
                return;
            }
        }
        throw new AssertionError("no " + type + " row for " + account);
    }

    /** Whether the alert, as the bank holds it, goes to this phone. */
    private boolean pushes(EventTypeEnum type) {
        Subscription alert = MAISCoordinator.getInstance().getSubscription(account, type);
        return alert != null && alert.hasChannel(Destination.Protocol.PUSH, FcmTokenUtils.getFcmDestId());
    }

    /** The member's alerts read again from the bank. */
    private void reload() throws InterruptedException {
        MAISCoordinator.shutdown();
        MAISCoordinator.getInstance().loadSubscriptions();
        Await.until("alerts", () -> MAISCoordinator.getInstance().hasLoadedSubscriptions());
    }

    @Test
    public void twoAlertsSetUpAndOneRemoved() throws Exception {
        Activity screen = host.launch(new Intent(RuntimeEnvironment.getApplication(), PushNotificationActivity.class));
        assertEquals(PushNotificationActivity.class, screen.getClass());
        ListView list = screen.findViewById(R.id.notifications_settings_list);
        Await.until("alert rows", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        toggle(list, EventTypeEnum.LOWBAL, true);
        toggle(list, EventTypeEnum.HIGHBAL, true);
        // The screen sends its edits after a delay on the main looper's clock.
        assertTrue("alerts set up", host.runUntil(() -> pushes(EventTypeEnum.LOWBAL) && pushes(EventTypeEnum.HIGHBAL)));

        // The screen holds the alerts as the bank created them (their ids) before one is switched off.
        assertTrue("alerts on the screen", host.runUntil(() -> link(list, EventTypeEnum.HIGHBAL).getSubscriptionId() != null));
        toggle(list, EventTypeEnum.HIGHBAL, false);
        assertTrue("alert removed", host.runUntil(() -> !pushes(EventTypeEnum.HIGHBAL)));
        reload();
        assertTrue(pushes(EventTypeEnum.LOWBAL));
        assertFalse(pushes(EventTypeEnum.HIGHBAL));
    }
}
