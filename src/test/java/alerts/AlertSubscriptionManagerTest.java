/*
 * Tests of alert subscriptions run against a local bank server with the demo user signed in. The
 * test registers itself as the coordinator's listener, so each finished action is appended to
 * `done` and each failed one to `failed`. `await` blocks until the named action appears in either
 * list. Subscriptions are built by the manager from its own FI and customer ids, sent through the
 * coordinator's singleton, and then read back with `loadSubscriptions`. The lists record actions,
 * not results, and are never emptied for the test. So a test that waits twice for the same action
 * clears `done` in between, or the second wait would return at once.
 */
package alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.banking.bankinglibrary.model.datacontainer.common.NotificationMessage;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.ValueThreshold;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinatorListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.mais.events.MAISErrorEvent;
import server.AppCalls;
import server.Await;
import server.Bank;
import server.BankServer;
import server.RestApplication;
import listeners.MessageHistoryView;

/** Alert subscriptions on an account, made and read back through the MAIS coordinator, and the message centre. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RestApplication.class)
public class AlertSubscriptionManagerTest implements MAISCoordinatorListener {
    private BankServer server;
    private Bank.Account checking;
    private AlertSubscriptionManager manager;
    private MessageHistoryViewModel centre;
    private MessageHistoryView view;
    /**
     * These are concurrent lists, so the listener callbacks can append to them while `await`'s
     * condition is reading them.
     */
    private final List<MAISCoordinator.MAISEnum> done = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final List<MAISCoordinator.MAISEnum> failed = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        checking = server.bank().user("demo").accounts.get(0);
        manager = new AlertSubscriptionManager();
        // The coordinator is shut down before the listener is added, so `getInstance` hands back
        // the coordinator this test then uses, and the listener is attached to it.
        MAISCoordinator.shutdown();
        MAISCoordinator.getInstance().addListener(this);
    }

    @After
    public void stop() {
        // The coordinator is shut down before the server stops, so the next test's `signIn` starts
        // from its own instance and its own server.
        MAISCoordinator.shutdown();
        server.stop();
    }

    /**
     * The wait ends on success or on failure, so a refused action ends it too and does not wait
     * out the timeout. An entry left in `done` from an earlier call to the same action also ends
     * it at once.
     */
    private void await(MAISCoordinator.MAISEnum action) throws Exception {
        Await.until(action.name(), () -> done.contains(action) || failed.contains(action));
    }

    /**
     * Builds a low-balance subscription on the given account, with the threshold passed as its
     * decimal string. The null and true arguments go to `createSubscription` as they are.
     */
    private Subscription lowBalance(String accountId, String threshold) throws Exception {
        return manager.createSubscription(manager.getFiId(), manager.getCustomerId(), EventTypeEnum.LOWBAL, accountId,
                new ValueThreshold(threshold), null, true);
    }

    @Test
    public void lowBalanceAlertIsKeptUntilUnsubscribed() throws Exception {
        MAISCoordinator.getInstance().subscribe(lowBalance(checking.id, "5000.00"));
        await(MAISCoordinator.MAISEnum.SUBSCRIBE);
        MAISCoordinator.getInstance().loadSubscriptions();
        await(MAISCoordinator.MAISEnum.SUBSCRIPTIONS);
        // The subscription is looked up by account id and event type among those loaded by the
        // `SUBSCRIPTIONS` action just awaited.
        Subscription stored = MAISCoordinator.getInstance().getSubscription(checking.id, EventTypeEnum.LOWBAL);
        assertEquals("A", stored.getStatus());

        MAISCoordinator.getInstance().unsubscribe(stored.getId(), EventTypeEnum.LOWBAL);
        await(MAISCoordinator.MAISEnum.UNSUBSCRIBE);
        // Both `SUBSCRIPTIONS` and `UNSUBSCRIBE` are already in `done` here. Without the clear,
        // the next `await(SUBSCRIPTIONS)` would return before the reload finishes, and the null
        // check would read the old list.
        done.clear();
        MAISCoordinator.getInstance().loadSubscriptions();
        await(MAISCoordinator.MAISEnum.SUBSCRIPTIONS);
        assertNull(MAISCoordinator.getInstance().getSubscription(checking.id, EventTypeEnum.LOWBAL));
    }

    /** The message centre shows what the subscriptions caught. */
    @Test
    public void messageCentreShowsTheCaughtAlert() throws Exception {
        MAISCoordinator.getInstance().subscribe(lowBalance(checking.id, "10000.00"));
        await(MAISCoordinator.MAISEnum.SUBSCRIBE);
        // `SUBSCRIBE` is already in `done` from the first subscription. Clearing it makes the next
        // wait cover the large-deposit subscription.
        done.clear();
        MAISCoordinator.getInstance().subscribe(manager.createSubscription(manager.getFiId(), manager.getCustomerId(), EventTypeEnum.LRGDPST,
                checking.id, new ValueThreshold("500.00"), null, true));
        await(MAISCoordinator.MAISEnum.SUBSCRIBE);
        // The test expects this credit to trigger both alerts. The 1000.00 deposit is over the
        // 500.00 large-deposit threshold, and the balance is expected to stay under the 10000.00
        // low-balance threshold.
        server.bank().credit(checking, new java.math.BigDecimal("1000.00"), "DEPOSIT", "Payroll deposit", null);
        // The coordinator and the view model hold their listener and view weakly; the screen keeps them.
        centre = new MessageHistoryViewModel(RuntimeEnvironment.getApplication());
        final List<NotificationMessage> shown = new java.util.concurrent.CopyOnWriteArrayList<>();
        view = new MessageHistoryView() {
            @Override
            public void showMessages(List<NotificationMessage> messages) {
                shown.addAll(messages);
            }

            // An error dialog or a sign-out during the request fails the test right away, rather
            // than leaving `shown` empty until the wait times out.
            @Override
            public void showErrorDialog(String title, String message) {
                throw new AssertionError(title + ": " + message);
            }

            @Override
            public void showAuthFailure() {
                throw new AssertionError("signed out");
            }
        };
        centre.attachView(view);
        centre.requestMessages(false);
        // The wait ends on the first non-empty delivery, so the size check that follows also
        // catches more messages than the two alerts.
        Await.until("messages", () -> !shown.isEmpty());
        assertEquals(2, shown.size());
        assertTrue(shown.get(0).isUnreadState());
        // The low-balance body names the account and its balance; the large deposit's has the deposit's line with its amount.
        String bodies = shown.get(0).getNotificationDialogText() + "\n" + shown.get(1).getNotificationDialogText();
        // The balance is formatted with two decimals, HALF_EVEN, to match the text; an available
        // balance of 4899.5 is looked for as "4899.50".
        assertTrue(bodies, bodies.contains(checking.masked()) && bodies.contains(checking.available().setScale(2, java.math.RoundingMode.HALF_EVEN).toPlainString()));
        assertTrue(bodies, bodies.contains("\nPayroll deposit 1000.00"));
    }

    @Test
    public void alertOnAnotherMembersAccountIsRefused() throws Exception {
        // This is the first account of another user, "slee", while the session belongs to "demo".
        Bank.Account other = server.bank().user("slee").accounts.get(0);
        MAISCoordinator.getInstance().subscribe(lowBalance(other.id, "100.00"));
        await(MAISCoordinator.MAISEnum.SUBSCRIBE);
        // `failed` holds exactly the one refused `SUBSCRIBE`.
        assertEquals(1, failed.size());
    }

    /**
     * Only the action is recorded; the subscription id is not used by these tests.
     */
    @Override
    public void onMAISComplete(MAISCoordinator.MAISEnum action, String subscriptionId) {
        done.add(action);
    }

    @Override
    public void onMAISError(MAISCoordinator.MAISEnum tag, MAISErrorEvent error) {
        failed.add(tag);
    }
}
