package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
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

/** Alerts set up, one with a threshold of the user's own, and one removed on the push settings screen (Settings ▸ Push). */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationSettingsTest {
    private BankServer server;
    /** The account of the screen's first alert rows (the member's first account). */
    private String account;
    private final AppHost host = new AppHost();
    private Object playServices;

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signInWithAccounts(server);
        MAISCoordinator.shutdown();
        // The device's push token as Firebase hands it to the signed-in app: its destination at the bank.
        FcmTokenUtils.onFcmTokenComplete(Tasks.forResult("fcm-token-of-this-phone"));
        Await.until("push destination", FcmTokenUtils::hasFcmDestination);
        // The phone's Google Play services, without which the screen closes at once.
        playServices = AppHost.givePlayServices();
    }

    @After
    public void stop() throws Exception {
        AppHost.setPlayServices(playServices);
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

    /** The alert's row in the screen's list (of the account of the first rows). */
    private View row(ListView list, EventTypeEnum type) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof SubscriptionLink && ((SubscriptionLink) item).getEventType() == type
                    && (account == null || account.equals(((SubscriptionLink) item).getAccountIdentifier()))) {
                account = ((SubscriptionLink) item).getAccountIdentifier();
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError("no " + type + " row for " + account);
    }

    /** Turns the alert's switch in its row of the screen's list. */
    private void toggle(ListView list, EventTypeEnum type, boolean on) {
        ((CompoundButton) row(list, type).findViewById(R.id.channel_switch)).setChecked(on);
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
    public void twoAlertsSetUpOneWithAThresholdOfTheUsersOwnAndOneRemoved() throws Exception {
        Activity screen = host.launch(new Intent(RuntimeEnvironment.getApplication(), PushNotificationActivity.class));
        assertEquals(PushNotificationActivity.class, screen.getClass());
        assertFalse(screen.isFinishing());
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

        // A threshold of the user's own: the low balance row's amount opens the editor in the list's place.
        row(list, EventTypeEnum.LOWBAL).findViewById(R.id.condition_target).performClick();
        host.proceed();
        EditText editor = screen.findViewById(R.id.condition_editor);
        assertTrue("the editor is open", editor.isShown() && editor.isEnabled());
        assertEquals("$100.00", editor.getText().toString());
        editor.setText("250.00");
        editor.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue("threshold sent", host.runUntil(() -> "250.00".equals(
                MAISCoordinator.getInstance().getSubscription(account, EventTypeEnum.LOWBAL).getEventConditionEntry("THRESHOLD"))));
        reload();
        assertTrue(pushes(EventTypeEnum.LOWBAL));
        assertEquals("250.00", MAISCoordinator.getInstance().getSubscription(account, EventTypeEnum.LOWBAL).getEventConditionEntry("THRESHOLD"));
        assertFalse(pushes(EventTypeEnum.HIGHBAL));
    }
}
