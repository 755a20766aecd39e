/*
 * Runs the Quick Balance widget against a fake bank server, from enabling the feature to a
 * rendered row. Setup starts the server, loads the unsecured configuration, signs in and loads the
 * secured one, checking each response's arg1 against AppCalls.OK. The test fetches a token and the
 * chosen account's balances through QuickBalanceHelper, ends the session, places a widget through
 * the shadow AppWidgetManager and drives the provider's update handler with the stored token. It
 * then renders the service's rows and checks the account number, the balance, the visible content
 * and the launch intent.
 */
package com.banking.bankinglibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SplashActivity;
import com.banking.bankinglibrary.model.datacontainer.QuickBalanceWidgetDataContainer;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;
import com.banking.bankinglibrary.model.request.beans.UnSecureConfigInfoObj;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import app.data.AppSession;
import app.support.SharedPrefsHelper;
import di.com.commonmodule.datacontainers.WearBalance;
import server.AppCalls;
import server.Await;
import server.Bank;
import server.BankServer;
import server.RestApplication;

/** The home-screen widget lists the Quick Balance accounts from Apigee, and a tap opens the app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RestApplication.class)
public class QuickBalanceWidgetTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BankServer server;

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        assertEquals(AppCalls.OK, AppCalls.send(new UnSecureConfigInfoObj()).arg1);
        AppCalls.signIn(server);
        assertEquals(AppCalls.OK, AppCalls.send(new SecureConfigObj()).arg1);
    }

    @After
    public void stop() {
        // signIn starts a new server for every test, so each one is stopped here.
        server.stop();
    }

    @Test
    public void placedWidgetListsTheChosenAccountAndOpensTheApp() throws Exception {
        Bank.Account checking = server.bank().user("demo").accounts.get(0);
        // Quick Balance turned on for the checking account (QuickBalanceSettingsFragment), then the session ends.
        QuickBalanceHelper helper = QuickBalanceHelper.getInstance();
        // A thread-safe list, since Await.until polls it while the helper's listeners add to it.
        List<Object> results = new java.util.concurrent.CopyOnWriteArrayList<>();
        helper.saveEnabledId();
        helper.setTokenListener(results::add);
        helper.fetchAuthToken();
        Await.until("token", () -> !results.isEmpty());
        WearBalance chosen = new WearBalance();
        chosen.setId(checking.id);
        chosen.setQuickBalanceEnabled(true);
        List<WearBalance> accounts = new ArrayList<>();
        accounts.add(chosen);
        helper.fetchWearBalances(context, accounts, results::add);
        // Both listeners feed this list, so two entries mean the token result plus the balances
        // result.
        Await.until("choice", () -> results.size() == 2);
        AppSession.getInstance().setLoggedIn(false);

        // The launcher places the widget; its update (onUpdate, once Quick Balance is on) hands the
        // stored token to the provider's fetch. onUpdate's network check itself reads a hidden
        // service name (PermissionDialogHelper), so the fetch is started here as onUpdate starts it.
        int widget = shadowOf(AppWidgetManager.getInstance(context)).createWidget(QuickBalanceWidgetProvider.class, R.layout.quick_balance_widget_layout);
        SharedPrefsHelper.putBoolean("is_quickbalance_on", true);
        QuickBalanceWidgetProvider.QuickBalanceUpdateHandler update = new QuickBalanceWidgetProvider.QuickBalanceUpdateHandler(context, new int[]{widget});
        // Message what 1 carries, as its obj, the token string read back from preferences.
        update.sendMessage(update.obtainMessage(1, SharedPrefsHelper.getString("qb_oauth_token")));
        // The wait ends when AppSession holds a QuickBalanceWidgetDataContainer under its class
        // name.
        Await.until("balances", () -> AppSession.getInstance().getDataContainer(QuickBalanceWidgetDataContainer.class.getName()) != null);

        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(QuickBalanceWidgetService.class)
                .onGetViewFactory(QuickBalanceWidgetProvider.getServiceIntent(context, widget));
        // onDataSetChanged loads the rows; one account was chosen, so one row is expected.
        rows.onDataSetChanged();
        assertEquals(1, rows.getCount());
        // Applying the RemoteViews into a throwaway FrameLayout inflates real views whose texts
        // can be read.
        View row = rows.getViewAt(0).apply(context, new FrameLayout(context));
        assertEquals(checking.masked(), text(row, R.id.qb_widget_account_number));
        // The expected text keeps two decimals with half-even rounding and no exponent: a balance
        // of 1234.5 reads 1234.50.
        assertEquals(checking.balance.setScale(2, RoundingMode.HALF_EVEN).toPlainString(), text(row, R.id.qb_widget_account_available_balance));
        View shown = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widget);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.quick_balance_content).getVisibility());

        PendingIntent tap = QuickBalanceWidgetProvider.getAppLaunchIntent(context);
        // The intent saved inside the PendingIntent names the screen a tap opens.
        assertEquals(SplashActivity.class.getName(), shadowOf(tap).getSavedIntent().getComponent().getClassName());
    }

    /**
     * The id must name a TextView inside parent; otherwise the cast or the lookup fails the test.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
