package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.HomeTest;
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AppCalls;
import server.BankServer;

/**
 * The user id that the public configuration names for demo mode signs in from the login screen to the
 * demo accounts, answered by the demo responses (assets/httpsim-demo-responses.cfg) instead of the bank.
 */
@RunWith(RobolectricTestRunner.class)
public class DemoModeTest {
    private BankServer server;
    private final AppHost host = new AppHost();

    @Before
    public void startBank() throws Exception {
        server = AppCalls.start();
    }

    @After
    public void stopBank() {
        host.closeAll();
        server.stop();
        // Demo mode stays on until the next sign-in: the other tests' requests go to the bank again.
        Utils.setP2pEnabledOverride(false);
        SimDemoHelper.setEnabled(false);
    }

    @Test
    public void demoUserSignsInToTheDemoAccounts() throws Exception {
        Activity login = host.launch(AppHost.launcherIntent());
        ((EditText) login.findViewById(R.id.Edt_UserId)).setText("guest");
        ((EditText) login.findViewById(R.id.Edt_Password)).setText("any password");
        login.findViewById(R.id.Btn_Login).performClick();
        Activity screen = host.proceed();
        if (screen instanceof PostLoginConditionsActivity) {
            screen.findViewById(R.id.refuse_foreground_location_access_button).performClick();
            screen = host.proceed();
        }

        assertEquals(AccountDetailActivity.class, screen.getClass());
        List<String> home = HomeTest.texts(screen.findViewById(R.id.listAccountList), new ArrayList<>());
        assertTrue(home.toString(), home.containsAll(Arrays.asList("$1,520.45", "$8,200.00")));
        // The checking account's row, tapped where laid out, opens its history with the demo's two transactions on the screen.
        AppHost.tap(accountRow(screen, "$1,520.45"));
        RecyclerView history = host.proceed().findViewById(R.id.transaction_recycler_view);
        List<String> transactions = new ArrayList<>();
        for (int i = 0; i < history.getChildCount(); i++) {
            TextView description = history.getChildAt(i).findViewById(R.id.txt_description);
            if (AppHost.onScreen(description)) {
                transactions.add(description.getText().toString());
            }
        }
        assertEquals(Arrays.asList("Coffee shop", "Payroll deposit"), transactions);
        // Savings, which has no history in the demo, says so where its history would be.
        screen.onBackPressed();
        AppHost.tap(accountRow(host.proceed(), "$8,200.00"));
        screen = host.proceed();
        TextView none = screen.findViewById(R.id.no_result_view);
        assertTrue(AppHost.onScreen(none) && none.getText().toString().equals(screen.getString(R.string.No_transaction_found)));
        // The bank was asked for the public configuration alone: the sign-in, the accounts and the history are the demo's.
        List<String> bank = server.log();
        assertTrue(bank.toString(), bank.stream().allMatch(call -> call.startsWith("GET /unsecure/config/") || call.startsWith("GET /images/login/")));
    }

    /** The home list's row that shows the balance. */
    private static View accountRow(Activity screen, String balance) {
        RecyclerView accounts = screen.findViewById(R.id.listAccountList);
        View row = null;
        for (int i = 0; i < accounts.getChildCount(); i++) {
            row = HomeTest.texts(accounts.getChildAt(i), new ArrayList<>()).contains(balance) ? accounts.getChildAt(i) : row;
        }
        return row;
    }
}
