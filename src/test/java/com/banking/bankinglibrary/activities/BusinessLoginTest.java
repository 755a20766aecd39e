package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.MoneyControl;
import com.banking.home.controllers.HomePageController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.data.AppSession;
import server.AppCalls;
import server.Bank;
import server.BankServer;

/**
 * A business login typed into the login screen is answered "business" by the bank and signs in again as the business app;
 * its sign-out ends the session at the bank.
 * Signed in so, from home's Transfers tab a transfer between the company's accounts, each picked under its tax-id profile in the account sheets.
 * On a new phone, the business app's challenge passed by text reaches business home, which lists the company's accounts.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessLoginTest {
    private final AppHost host = new AppHost();
    private BankServer server;

    @Before
    public void startServer() throws Exception {
        server = AppCalls.start();
        server.bank().wave2Client = true;
        server.bank().user("demo").mfa = false;
    }

    @After
    public void stopServer() {
        host.closeAll();
        server.stop();
    }

    @Test
    public void businessLoginEntersBusinessModeAndItsSignOutEndsTheSession() throws Exception {
        Activity home = signInAsBusiness();
        assertTrue(server.log().toString(), server.log().stream().anyMatch(call -> call.startsWith("POST /retrieve/auth/token") && call.endsWith("401")));
        AppSession session = AppSession.getInstance();
        assertTrue(session.isTinEnabled());
        assertEquals("Miller Bakery LLC", session.getTinAccounts().getDefaultTINAccount().getLocationName());
        assertEquals("ADMIN", session.getBusinessCustomer().getRole());
        // A company account's row opens its screen, whose Accounts tab returns to business home.
        RecyclerView accounts = home.findViewById(R.id.favoriteAccountsList);
        assertTrue(host.runUntil(() -> accounts.getChildCount() > 0));
        AppHost.tap(accounts.getChildAt(0));
        Activity detail = host.proceed();
        assertEquals(AccountDetailActivity.class, detail.getClass());
        HomeTest.tap(detail, "Accounts");
        home = host.proceed();
        assertEquals(HomePageController.class, home.getClass());

        // Home's logout, tapped where it is laid out and confirmed, ends the session at the bank.
        assertEquals(1, server.bank().sessions.size());
        AppHost.tap(home.findViewById(R.id.logout_icon));
        SignInScreensTest.confirm();
        Activity login = host.proceed();
        assertEquals(LoginActivity.class, login.getClass());
        assertTrue(server.log().toString(), host.runUntil(() -> server.bank().sessions.isEmpty()));
        // After that visit the business login signs in again to its home, and after its sign-out the retail one to his.
        Activity again = HomeTest.signIn(host, login, "millerbakery");
        assertTrue(host.runUntil(() -> ((RecyclerView) again.findViewById(R.id.favoriteAccountsList)).getChildCount() > 0));
        HomeTest.homePageLaidOut(again);
        AppHost.tap(again.findViewById(R.id.logout_icon));
        SignInScreensTest.confirm();
        Activity retail = HomeTest.signIn(host, host.proceed(), "demo");
        assertEquals(AccountDetailActivity.class, retail.getClass());
        assertTrue(AppHost.onScreen(retail.findViewById(R.id.listAccountList)));
    }

    @Test
    public void businessTransferBetweenTheCompanysAccounts() throws Exception {
        Activity home = signInAsBusiness();
        host.runUntil(() -> ((RecyclerView) home.findViewById(R.id.favoriteAccountsList)).getChildCount() > 0);
        HomeTest.homePageLaidOut(home);
        Bank.Account operating = AppCalls.companyAccounts(server).get(0);
        Bank.Account reserve = AppCalls.companyAccounts(server).get(1);
        BigDecimal before = operating.balance;
        BigDecimal reserveBefore = reserve.balance;
        HomeTest.tap(home, "Transfers");
        Activity screen = host.proceed();
        assertEquals(TransferActivity.class, screen.getClass());
        choose(screen, R.id.business_transfer_from_row, "Miller Bakery LLC", "Miller Bakery LLC Operating");
        choose(screen, R.id.business_transfer_to_row, "Miller Bakery LLC", "Miller Bakery LLC Reserve");
        screen.findViewById(R.id.business_transfer_amount_row).performClick();
        ((MoneyControl) screen.findViewById(R.id.business_transfer_money_control)).setAmount("500.00");
        screen.findViewById(R.id.business_transfer_button).performClick();
        host.proceed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen = host.proceed();

        assertTrue(screen instanceof TransferDetailActivity);
        assertEquals(before.subtract(new BigDecimal("500.00")), operating.balance);
        assertEquals(reserveBefore.add(new BigDecimal("500.00")), reserve.balance);
        // The back key shows business home with both accounts as the bank has them.
        SignInScreensTest.back(screen);
        assertEquals(home, host.proceed());
        HomeTest.showsBalances(host, home.findViewById(R.id.accounts_widget), Arrays.asList(operating, reserve));
    }

    /** The company admin on a new phone passes MFA by text on the business app's challenge and reaches business home (a company account's history). */
    @Test
    public void adminOnANewPhonePassesMfaByTextToBusinessHome() throws Exception {
        server.bank().user("demo").mfa = true;
        Activity confirm = SignInScreensTest.signIn(host, host.launch(AppHost.launcherIntent()), "millerbakery", SignInScreensTest.PASSWORD);
        assertEquals(MFAConfirmIdActivity.class, confirm.getClass());
        View phone = ((ViewGroup) confirm.findViewById(R.id.number_row_layout)).getChildAt(0);
        assertEquals("(555) 010-4477", ((TextView) phone.findViewById(R.id.txt_phone_num)).getText().toString());
        AppHost.tap(phone.findViewById(R.id.btn_txtme));
        assertEquals(MFAPollStatusActivity.class, host.proceed().getClass());
        String[] text = server.bank().outbox.get(server.bank().outbox.size() - 1);
        server.bank().answer(text[0], text[1].replaceAll("\\D", ""));
        Activity prompt = host.proceed();
        assertEquals(PostLoginConditionsActivity.class, prompt.getClass());
        AppHost.tap(prompt.findViewById(R.id.refuse_foreground_location_access_button));
        Activity home = host.proceed();

        assertEquals(HomePageController.class, home.getClass());
        RecyclerView accounts = home.findViewById(R.id.favoriteAccountsList);
        assertTrue(host.runUntil(() -> accounts.getChildCount() > 0));
        // Home lists the company's accounts, each one's name and balance (as the bank has them) laid out, and not the admin's own.
        View widget = home.findViewById(R.id.accounts_widget);
        for (Bank.Account account : AppCalls.companyAccounts(server)) {
            HomeTest.laidOut(widget, account.name);
            HomeTest.laidOut(widget, HomeTest.money(account.balance));
        }
        List<String> shown = HomeTest.texts(widget, new ArrayList<>());
        for (Bank.Account own : server.bank().user("demo").accounts) {
            assertFalse(shown.toString(), shown.contains(own.name));
        }
        assertTrue(AppSession.getInstance().isTinEnabled());
        assertTrue(new ArrayList<>(server.bank().sessions.values()).get(0).user == server.bank().user("demo"));
        // A company account's row, tapped where laid out, opens its history with the bank's rows; the back key returns
        // through the Accounts list (the company's, not the admin's own) to business home, whose company accounts still open on a tap.
        Bank.Account operating = AppCalls.companyAccounts(server).get(0);
        AppHost.tap(HomeTest.row(accounts, operating.name));
        Activity history = host.proceed();
        View rows = history.findViewById(R.id.transaction_recycler_view);
        assertTrue(host.runUntil(() -> HomeTest.texts(rows, new ArrayList<>()).contains(operating.transactions.get(0).description)));
        for (Bank.Txn txn : operating.transactions) {
            HomeTest.laidOut(rows, txn.description);
            HomeTest.laidOut(rows, HomeTest.money(txn.amount));
        }
        SignInScreensTest.back(history);
        assertEquals(history, host.proceed());
        HomeTest.laidOut(history.findViewById(R.id.listAccountList), operating.name);
        String list = HomeTest.texts(history.findViewById(R.id.listAccountList), new ArrayList<>()).toString();
        assertFalse(list, list.contains(server.bank().user("demo").accounts.get(0).name.toUpperCase()));
        SignInScreensTest.back(history);
        assertEquals(home, host.proceed());
        assertTrue(host.runUntil(() -> accounts.getChildCount() > 0));
        for (Bank.Account account : AppCalls.companyAccounts(server)) {
            HomeTest.laidOut(widget, account.name);
        }
        AppHost.tap(HomeTest.row(accounts, AppCalls.companyAccounts(server).get(1).name));
        assertEquals(AccountDetailActivity.class, host.proceed().getClass());
    }

    private Activity signInAsBusiness() throws Exception {
        return HomeTest.signIn(host, host.launch(AppHost.launcherIntent()), "millerbakery");
    }

    /** Taps the From or To row, in the sheet the tax-id profile (which loads its accounts), then the account of that name. */
    private void choose(Activity screen, int row, String profile, String account) throws Exception {
        screen.findViewById(row).performClick();
        host.proceed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        rowNamed(sheet, R.id.tin_row_name_text_view, profile).performClick();
        host.proceed();
        rowNamed(sheet, R.id.acct_row_name_text_view, account).performClick();
        host.proceed();
    }

    private static View rowNamed(Dialog sheet, int label, String name) {
        RecyclerView list = sheet.findViewById(R.id.tin_choice_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        List<String> seen = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(label);
            if (text != null && text.isShown()) {
                if (text.getText().toString().equals(name)) {
                    return list.getChildAt(i);
                }
                seen.add(text.getText().toString());
            }
        }
        throw new AssertionError("no row " + name + " in the sheet: " + seen);
    }
}
