package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.MobileCashRequestCodeFragment;
import com.banking.bankinglibrary.activities.fragment.MobileCashSelectAccountFragment;
import com.banking.bankinglibrary.activities.fragment.MobileCashWelcomeFragment;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppCalls;
import server.BankServer;

/** J40: Mobile Cash enrols a new member's device from its welcome and gives one-time ATM codes, a new one in place of the open one, which the screen shows again when reopened, with its link to another account. */
@RunWith(RobolectricTestRunner.class)
public class MobileCashActivityTest {
    private BankServer server;
    private final AppHost host = new AppHost();

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signInWithAccounts(server);
    }

    @After
    public void stop() {
        host.closeAll();
        server.stop();
    }

    private FragmentActivity open() throws Exception {
        return (FragmentActivity) host.launch(new Intent(RuntimeEnvironment.getApplication(), MobileCashActivity.class));
    }

    private Fragment shown(FragmentActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.mobileCashFragmentContainer);
    }

    /** The code the request-code screen shows, if any (the app spaces its digits with invisible marks). */
    private static String shownCode(FragmentActivity screen) {
        TextView code = screen.findViewById(R.id.mobileCashRequestCodeTxtCode);
        return code == null ? "" : code.getText().toString().replaceAll("\\D", "");
    }

    private String code(FragmentActivity screen) throws Exception {
        assertTrue(server.log().toString(), host.runUntil(() -> shownCode(screen).length() > 0));
        return shownCode(screen);
    }

    @Test
    public void welcomeEnrolsTheCheckingAccountAndCodesAreGiven() throws Exception {
        FragmentActivity screen = open();
        int tabs = ((BottomNavigationView) screen.findViewById(R.id.bottom_nav_include)).getMenu().size();
        assertTrue(tabs > 0 && tabs == NavigationManager.INSTANCE.getActiveTabBarItems().size());
        assertTrue(server.log().toString(), host.runUntil(() -> shown(screen) instanceof MobileCashWelcomeFragment));
        screen.findViewById(R.id.mobileCashWelcomeBtnNext).performClick();
        assertTrue(server.log().toString(), host.runUntil(() -> shown(screen) instanceof MobileCashRequestCodeFragment
                && screen.findViewById(R.id.mobileCashRequestCodeBtnRequest).isEnabled()));
        TextView request = screen.findViewById(R.id.mobileCashRequestCodeBtnRequest);
        assertEquals(Utils.getStringOrNull(R.string.mobile_cash_request_code_btn_get_code), request.getText().toString());
        request.performClick();
        String code = code(screen);
        assertTrue(code, code.matches("\\d{6}"));
        assertEquals(Utils.getStringOrNull(R.string.mobile_cash_request_code_btn_get_new_code), request.getText().toString());
        // A new code replaces the open one: the screen shows it, and again when reopened.
        request.performClick();
        assertTrue(server.log().toString(), host.runUntil(() -> shownCode(screen).matches("\\d{6}") && !shownCode(screen).equals(code)));
        String second = shownCode(screen);

        host.closeAll();
        FragmentActivity again = open();
        assertEquals(second, code(again));
        assertTrue(shown(again) instanceof MobileCashRequestCodeFragment);
        // Its link to another account opens the account choice.
        TextView change = again.findViewById(R.id.mobileCashRequestCodeTxtChangeAccount);
        assertEquals(Utils.getStringOrNull(R.string.mobile_cash_request_code_change_account), change.getText().toString());
        change.performClick();
        assertTrue(server.log().toString(), host.runUntil(() -> shown(again) instanceof MobileCashSelectAccountFragment));
    }
}
