/*
 * Drives the Quick Balance feature through its screens under Robolectric, against a local bank
 * server started before each test and stopped after it. signIn loads the unsecure config, signs
 * in, loads the secure config and keeps the first account of "demo" as checking. The helpers must
 * run in order: quickAccess opens Quick Access from Settings, and switchOn turns on a device or
 * wear row and waits for the stored token. After that, editOrder requires Quick Access to be back
 * in front, and showCheckingAlone saves an order with checking's row switched. Tests then read the
 * result from the login screen's swipe, from the watch message service, or from a refused token.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceSortingFragment;
import com.banking.bankinglibrary.adapters.QuickBalanceSortingAdapter;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;
import com.banking.bankinglibrary.model.request.beans.UnSecureConfigInfoObj;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ApiDataHolder;
import com.banking.bankinglibrary.wearplugin.services.WearMessageListenerService;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

import app.credentials.CredentialKeysKt;
import app.data.AppSession;
import app.support.SharedPrefsHelper;
import server.AppCalls;
import server.Await;
import server.Bank;
import server.BankServer;

/** Quick Balance turned on from Settings for the checking account, then shown before sign-in and read by the watch. */
@RunWith(RobolectricTestRunner.class)
public class QuickBalanceTest {
    /**
     * Application context, used to build intents and to read colours.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * One host per test instance; launch and proceed both go through it, and proceed returns the
     * activity the app has moved to.
     */
    private final AppHost host = new AppHost();
    private BankServer server;
    /**
     * Set in signIn from the server's model; its id, name and balance are what the assertions
     * compare against.
     */
    private Bank.Account checking;

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        // The unsecure config is loaded before sign-in and the secure config after it; each call's
        // arg1 must equal AppCalls.OK or setup fails.
        assertEquals(AppCalls.OK, AppCalls.send(new UnSecureConfigInfoObj()).arg1);
        // LoginFragment.attemptLogin records the way the user signs in.
        SharedPrefsHelper.putString(CredentialKeysKt.getPreferredLoginKey(), "username_login");
        AppCalls.signIn(server);
        assertEquals(AppCalls.OK, AppCalls.send(new SecureConfigObj()).arg1);
        // The first account of "demo" is taken as checking, so the expectations depend on the
        // order in which the server lists accounts.
        checking = server.bank().user("demo").accounts.get(0);
    }

    @After
    public void stop() {
        // Stops the server started in signIn, so the next test starts its own.
        server.stop();
    }

    /** Settings' Quick balance row opens Quick Access. */
    private Activity quickAccess() throws Exception {
        host.launch(new Intent(app, SettingsActivity.class)).findViewById(R.id.quick_balance_row).performClick();
        return host.proceed();
    }

    /** Taps a Quick Access row, then the switch of the settings screen it opens; waits for the bank's token; goes back (the screen closes). */
    private void switchOn(Activity access, int row) throws Exception {
        access.findViewById(row).performClick();
        Activity settings = host.proceed();
        SwitchMaterial on = settings.findViewById(R.id.btn_qb_switch);
        on.performClick();
        host.proceed();
        // Waits for both the checked switch and the stored token, because the refusal tests show
        // the switch can end up unchecked when the token request fails.
        Await.until("Quick Balance token", () -> on.isChecked() && SharedPrefsHelper.contains("qb_oauth_token"));
        // Finishing settings brings Quick Access back in front, which editOrder asserts.
        settings.finish();
    }

    /** Back on Quick Access, the account order screen in edit mode. */
    private QuickBalanceSortingActivity editOrder() throws Exception {
        Activity access = host.proceed();
        // Guards the order of calls: editOrder only works after switchOn has closed its settings
        // screen.
        assertEquals(QuickAccessActivity.class, access.getClass());
        access.findViewById(R.id.qb_sort_option).performClick();
        QuickBalanceSortingActivity order = (QuickBalanceSortingActivity) host.proceed();
        // The sorting action item is handed straight to the activity to start edit mode; proceed
        // then lets the screen settle.
        order.onActionItemSelected(R.id.qb_start_sorting);
        host.proceed();
        return order;
    }

    /** The account order screen: edit, show the checking account alone, done. */
    private void showCheckingAlone() throws Exception {
        QuickBalanceSortingActivity order = editOrder();
        RecyclerView list = order.findViewById(R.id.sorting_list);
        // Only the laid-out children are walked, so an account scrolled out of view would not be
        // matched.
        for (int i = 0; i < list.getChildCount(); i++) {
            QuickBalanceSortingAdapter.AccountViewHolder row = (QuickBalanceSortingAdapter.AccountViewHolder) list.getChildViewHolder(list.getChildAt(i));
            // Rows are matched by the balance view's id against checking.id; only that row's
            // switch is clicked, toggling it once.
            if (checking.id.equals(row.balance.getId())) {
                row.enabledSwitch.performClick();
            }
        }
        order.onActionItemSelected(R.id.qb_done_sorting);
        host.proceed();
        QuickBalanceSortingFragment screen = (QuickBalanceSortingFragment) order.getSupportFragmentManager().findFragmentById(R.id.fragment_quick_balance_sort);
        // The wait ends only when the fragment has cleared both waitingForSave and dataChanged, so
        // later screens read the saved order.
        Await.until("order saved", () -> !screen.waitingForSave && !screen.dataChanged);
    }

    /** The switch turned on while the bank refuses the token (the session has ended there): Quick Balance stays off. */
    @Test
    public void aRefusedTokenLeavesQuickBalanceOff() throws Exception {
        quickAccess().findViewById(R.id.qb_current_device_row).performClick();
        Activity settings = host.proceed();
        // Closing every session at the bank and resetting the app's status to 0 lets the later
        // change of status to -1 be observed.
        server.bank().sessions.values().forEach(session -> session.open = false);
        AppSession.getInstance().setSessionStatus(0);
        SwitchMaterial on = settings.findViewById(R.id.btn_qb_switch);
        on.performClick();
        host.proceed();
        Await.until("the token refused", () -> AppSession.getInstance().getSessionStatus() == -1);
        // After the refusal, both the switch and the stored preference must read off.
        assertFalse(on.isChecked());
        assertFalse(SharedPrefsHelper.getBooleanOrDefault("is_quickbalance_on", false));
    }

    /** The wear switch turned on while the bank refuses the token: wear Quick Balance stays off. */
    @Test
    public void aRefusedTokenLeavesWearQuickBalanceOff() throws Exception {
        quickAccess().findViewById(R.id.qb_android_wear_row).performClick();
        SwitchMaterial on = host.proceed().findViewById(R.id.btn_qb_switch);
        // Sessions are closed after the wear settings screen is open but before the tap, so only
        // the token request meets the closed session.
        server.bank().sessions.values().forEach(session -> session.open = false);
        AppSession.getInstance().setSessionStatus(0);
        on.performClick();
        host.proceed();
        Await.until("the token refused", () -> AppSession.getInstance().getSessionStatus() == -1);
        assertFalse(on.isChecked());
        assertFalse(QuickBalanceHelper.getInstance().isWearPermissionOn());
    }

    /** A row long-pressed in edit mode, to be dragged, takes the drag colour. */
    @Test
    public void aLongPressedRowTakesTheDragColour() throws Exception {
        switchOn(quickAccess(), R.id.qb_current_device_row);
        RecyclerView list = editOrder().findViewById(R.id.sorting_list);
        View row = list.getChildAt(0);
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        // Only a down event is sent; with no up, holding the touch is what lets the list treat it
        // as a long press.
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // One second of main-looper time passes the long-press timeout, so the drag colour is
        // applied before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The background must be a ColorDrawable, or the cast fails.
        assertEquals(app.getColor(R.color.account_list_item_drag), ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void setUpFromSettingsThenShownBySwipingDownOnTheLoginScreen() throws Exception {
        switchOn(quickAccess(), R.id.qb_current_device_row);
        showCheckingAlone();
        // The login screen is launched with the app marked as signed out, as it would be before
        // sign-in.
        AppSession.getInstance().setLoggedIn(false);

        Activity login = host.launch(new Intent(app, LoginActivity.class));
        long down = SystemClock.uptimeMillis();
        // A downward swipe at x 300: down at y 200, a move to 400 after 20 ms, and up at 600 after
        // 40 ms, a 400-pixel drag in 40 ms.
        login.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300, 200, 0));
        login.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, 300, 400, 0));
        login.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 300, 600, 0));
        Activity balances = host.proceed();

        assertEquals(QuickBalanceActivity.class, balances.getClass());
        ListView list = balances.findViewById(R.id.quick_balance_list_view);
        // Balances load asynchronously; the wait ends once the adapter reports two entries, and
        // entry 0 is then checked against the checking account.
        Await.until("balances", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(checking.name, ((TextView) row.findViewById(R.id.text_account_title)).getText().toString());
        // The shown balance is compared with Utils.formatCurrency applied to the plain decimal
        // string of checking's balance.
        assertEquals(Utils.formatCurrency(checking.balance.toPlainString()), ((TextView) row.findViewById(R.id.text_outstanding_val)).getText().toString());
    }

    @Test
    public void watchAskingForTheBalanceGetsTheCheckingAccountOnceWearIsOn() throws Exception {
        switchOn(quickAccess(), R.id.qb_android_wear_row);
        assertTrue(QuickBalanceHelper.getInstance().isWearPermissionOn());
        showCheckingAlone();

        // A fresh DataMap clears any result left in the static holder, so the wait below only sees
        // this request's answer.
        ApiDataHolder.apiDataMap = new DataMap();
        // The service is created through Robolectric and its listener is called directly with a
        // hand-built event: path "/getBalance", an empty payload, request id 1 and source node
        // "watch".
        Robolectric.buildService(WearMessageListenerService.class).create().get().onMessageReceived(new MessageEvent() {
            @Override
            public byte[] getData() {
                return new byte[0];
            }

            @Override
            public String getPath() {
                return "/getBalance";
            }

            @Override
            public int getRequestId() {
                return 1;
            }

            @Override
            public String getSourceNodeId() {
                return "watch";
            }
        });
        Await.until("watch balances", () -> ApiDataHolder.apiDataMap.containsKey("balanceDataMap"));
        ArrayList<DataMap> shown = ApiDataHolder.apiDataMap.getDataMapArrayList("balanceDataMap");
        // Exactly one entry is sent to the watch, and its id must be checking's.
        assertEquals(1, shown.size());
        assertEquals(checking.id, shown.get(0).getString("id"));
    }
}
