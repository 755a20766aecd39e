package alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.banking.bankinglibrary.model.datacontainer.message.Message;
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

/** J48: alert subscriptions on an account, made and read back through the MAIS coordinator. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RestApplication.class)
public class AlertSubscriptionManagerTest implements MAISCoordinatorListener {
    private BankServer server;
    private Bank.Account checking;
    private AlertSubscriptionManager manager;
    private final List<MAISCoordinator.MAISEnum> done = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final List<MAISCoordinator.MAISEnum> failed = new java.util.concurrent.CopyOnWriteArrayList<>();

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        checking = server.bank().user("demo").accounts.get(0);
        manager = new AlertSubscriptionManager();
        MAISCoordinator.shutdown();
        MAISCoordinator.getInstance().addListener(this);
    }

    @After
    public void stop() {
        MAISCoordinator.shutdown();
        server.stop();
    }

    private void await(MAISCoordinator.MAISEnum action) throws Exception {
        Await.until(action.name(), () -> done.contains(action) || failed.contains(action));
    }

    private Subscription lowBalance(String accountId, String threshold) throws Exception {
        return manager.createSubscription(manager.getFiId(), manager.getCustomerId(), EventTypeEnum.LOWBAL, accountId,
                new ValueThreshold(threshold), null, true);
    }

    @Test
    public void lowBalanceAlertIsKeptAndCaughtUntilUnsubscribed() throws Exception {
        MAISCoordinator.getInstance().subscribe(lowBalance(checking.id, "5000.00"));
        await(MAISCoordinator.MAISEnum.SUBSCRIBE);
        MAISCoordinator.getInstance().loadSubscriptions();
        await(MAISCoordinator.MAISEnum.SUBSCRIPTIONS);
        Subscription stored = MAISCoordinator.getInstance().getSubscription(checking.id, EventTypeEnum.LOWBAL);
        assertEquals("A", stored.getStatus());

        MAISCoordinator.getInstance().messageHistory(new MessageHistoryViewModel(RuntimeEnvironment.getApplication()).getEncodedDateFilter(), true);
        await(MAISCoordinator.MAISEnum.MESSAGES);
        List<Message> messages = MAISCoordinator.getInstance().getMessages();
        assertEquals(1, messages.size());
        assertTrue(messages.get(0).getJsonValue().getJSONObject("data").getString("displayAccountNumber").endsWith(checking.masked().substring(1)));

        MAISCoordinator.getInstance().unsubscribe(stored.getId(), EventTypeEnum.LOWBAL);
        await(MAISCoordinator.MAISEnum.UNSUBSCRIBE);
        done.clear();
        MAISCoordinator.getInstance().loadSubscriptions();
        await(MAISCoordinator.MAISEnum.SUBSCRIPTIONS);
        assertNull(MAISCoordinator.getInstance().getSubscription(checking.id, EventTypeEnum.LOWBAL));
    }

    @Test
    public void alertOnAnotherMembersAccountIsRefused() throws Exception {
        Bank.Account other = server.bank().user("slee").accounts.get(0);
        MAISCoordinator.getInstance().subscribe(lowBalance(other.id, "100.00"));
        await(MAISCoordinator.MAISEnum.SUBSCRIBE);
        assertEquals(1, failed.size());
    }

    @Override
    public void onMAISComplete(MAISCoordinator.MAISEnum action, String subscriptionId) {
        done.add(action);
    }

    @Override
    public void onMAISError(MAISCoordinator.MAISEnum tag, MAISErrorEvent error) {
        failed.add(tag);
    }
}
