package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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

import java.util.ArrayList;

import server.AppCalls;
import server.Bank;
import server.BankServer;

/**
 * Mobile Cash, opened from More after sign-in, with its title and the bottom bar at the bottom, enrols a new
 * member's device from its welcome and gives one-time ATM codes, a new one in place of the open one, which the screen
 * shows again when reopened; its link to another account enrols that one, which then gets a code of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileCashActivityTest {
    private BankServer server;
    private final AppHost host = new AppHost();

    @Before
    public void startBank() throws Exception {
        server = AppCalls.start();
        server.bank().user("demo").mfa = false;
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

    /** The account choice's row that shows the account, as laid out. */
    private View row(FragmentActivity screen, Bank.Account account) throws Exception {
        assertTrue(server.log().toString(), host.runUntil(() -> shown(screen) instanceof MobileCashSelectAccountFragment
                && ((RecyclerView) screen.findViewById(R.id.mobileCashSelectAccountList)).getChildCount() > 1));
        RecyclerView list = screen.findViewById(R.id.mobileCashSelectAccountList);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (String.join(" ", HomeTest.texts(list.getChildAt(i), new ArrayList<>())).contains(account.masked())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + account.masked() + " in " + HomeTest.texts(list, new ArrayList<>()));
    }

    @Test
    public void welcomeEnrolsTheCheckingAccountAndCodesAreGiven() throws Exception {
        Bank.User demo = server.bank().user("demo");
        Bank.Account checking = demo.accounts.get(0);
        Bank.Account second = server.bank().openAccount(demo, "CHECKING", "DEPOSIT", "Bills Checking", "800.00");
        Activity home = HomeTest.signIn(host, host.launch(AppHost.launcherIntent()), "demo");
        HomeTest.tap(home, "More");
        Activity more = host.proceed();
        HomeTest.row(more.findViewById(R.id.more_recycler_view), Utils.getStringOrNull(R.string.navigation_mobile_cash)).performClick();
        FragmentActivity screen = (FragmentActivity) host.proceed();
        assertEquals(MobileCashActivity.class, screen.getClass());
        // The screen's title above, the bottom bar with the app's tabs at the bottom of the screen.
        BottomNavigationView bar = screen.findViewById(R.id.bottom_nav_include);
        int tabs = bar.getMenu().size();
        assertTrue(tabs > 0 && tabs == NavigationManager.INSTANCE.getActiveTabBarItems().size());
        View content = screen.findViewById(android.R.id.content);
        int[] barAt = new int[2];
        int[] contentAt = new int[2];
        bar.getLocationInWindow(barAt);
        content.getLocationInWindow(contentAt);
        assertTrue(bar.isShown() && bar.getHeight() > 0);
        assertEquals(contentAt[1] + content.getHeight(), barAt[1] + bar.getHeight());
        Toolbar toolbar = screen.findViewById(R.id.common_toolbar);
        assertTrue(toolbar != null && toolbar.isShown());
        assertEquals(Utils.getStringOrNull(R.string.navigation_mobile_cash), String.valueOf(toolbar.getTitle()));

        assertTrue(server.log().toString(), host.runUntil(() -> shown(screen) instanceof MobileCashWelcomeFragment));
        screen.findViewById(R.id.mobileCashWelcomeBtnNext).performClick();
        row(screen, checking).performClick();
        assertTrue(server.log().toString(), host.runUntil(() -> shown(screen) instanceof MobileCashRequestCodeFragment
                && screen.findViewById(R.id.mobileCashRequestCodeBtnRequest).isEnabled()));
        TextView request = screen.findViewById(R.id.mobileCashRequestCodeBtnRequest);
        assertEquals(Utils.getStringOrNull(R.string.mobile_cash_request_code_btn_get_code), request.getText().toString());
        // Its words are readable on its fill.
        assertTrue(ColorUtils.calculateContrast(request.getCurrentTextColor(), request.getBackgroundTintList().getColorForState(request.getDrawableState(), 0)) >= 4.5);
        request.performClick();
        String code = code(screen);
        assertTrue(code, code.matches("\\d{6}"));
        assertEquals(Utils.getStringOrNull(R.string.mobile_cash_request_code_btn_get_new_code), request.getText().toString());
        // A new code replaces the open one: the screen shows it, and again when reopened.
        request.performClick();
        assertTrue(server.log().toString(), host.runUntil(() -> shownCode(screen).matches("\\d{6}") && !shownCode(screen).equals(code)));
        String first = shownCode(screen);

        host.closeAll();
        FragmentActivity again = open();
        assertEquals(first, code(again));
        assertTrue(shown(again) instanceof MobileCashRequestCodeFragment);
        // Its link to another account opens the account choice; the account chosen gets a code of its own.
        TextView change = again.findViewById(R.id.mobileCashRequestCodeTxtChangeAccount);
        assertEquals(Utils.getStringOrNull(R.string.mobile_cash_request_code_change_account), change.getText().toString());
        change.performClick();
        row(again, second).performClick();
        assertTrue(server.log().toString(), host.runUntil(() -> shown(again) instanceof MobileCashRequestCodeFragment
                && again.findViewById(R.id.mobileCashRequestCodeBtnRequest).isEnabled()));
        String account = String.join(" ", HomeTest.texts(again.findViewById(R.id.mobileCashRequestCodeTxtAccountNumber), new ArrayList<>()));
        assertTrue(account, account.contains(second.masked()));
        again.findViewById(R.id.mobileCashRequestCodeBtnRequest).performClick();
        assertTrue(server.log().toString(), host.runUntil(() -> shownCode(again).matches("\\d{6}") && !shownCode(again).equals(first)));
        String secondCode = shownCode(again);
        // Reopened, the screen shows the account chosen with its code.
        host.closeAll();
        FragmentActivity reopened = open();
        assertEquals(secondCode, code(reopened));
        account = String.join(" ", HomeTest.texts(reopened.findViewById(R.id.mobileCashRequestCodeTxtAccountNumber), new ArrayList<>()));
        assertTrue(account, account.contains(second.masked()));
    }
}
