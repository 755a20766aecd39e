package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.SsoBrowserFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import server.BankServer;

/** J07, J09, J05 and J06: sign-in from the launch, its mistakes, and sign-out, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest {
    public static final String PASSWORD = "Passw0rd!";

    private BankServer server;
    /** Home (AccountDetailActivity) is another part's screen: the app is stopped where it opens it. */
    private final AppHost host = new AppHost().stopAt(AccountDetailActivity.class);

    @Before
    public void startBank() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopBank() {
        server.stop();
    }

    /** From the launch, the user types the name and password on the login screen and taps login; returns where the app rests. */
    public static Activity signIn(AppHost host, String password) throws Exception {
        Activity login = host.launch(AppHost.launcherIntent());
        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        ((EditText) login.findViewById(R.id.Edt_UserId)).setText("demo");
        ((EditText) login.findViewById(R.id.Edt_Password)).setText(password);
        login.findViewById(R.id.Btn_Login).performClick();
        return host.proceed();
    }

    /** After sign-in the location prompt shows; the user declines it; returns the intent that opens the accounts. */
    public static Intent declineLocation(AppHost host, Activity prompt) throws Exception {
        assertTrue(prompt instanceof PostLoginConditionsActivity);
        prompt.findViewById(R.id.refuse_foreground_location_access_button).performClick();
        host.proceed();
        return host.stoppedAt();
    }

    /** The texts of the dialogs on show over the screen. */
    public static String dialogText(Activity screen) {
        StringBuilder texts = new StringBuilder();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (owner instanceof ContextWrapper && !(owner instanceof Activity)) {
                owner = ((ContextWrapper) owner).getBaseContext();
            }
            if (dialog.isShowing() && owner == screen) {
                collect(dialog.getWindow().getDecorView(), texts);
            }
        }
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Taps the positive button of the alert on show. */
    public static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View button = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        button.performClick();
    }

    /** J07, on a device past MFA: the password opens a session at the bank and the accounts. */
    @Test
    public void passwordSignsInToTheAccounts() throws Exception {
        server.bank().user("demo").mfa = false;
        Activity prompt = signIn(host, PASSWORD);

        assertEquals(AccountDetailActivity.class.getName(), declineLocation(host, prompt).getComponent().getClassName());
        assertEquals(1, server.bank().sessions.size());
        assertTrue(server.log().contains("POST /v1/epoxy/transfers/fee -> 200"));
    }

    /** J07: a wrong password is counted by the bank and answered with its message on the login screen. */
    @Test
    public void wrongPasswordIsRefusedWithTheBanksMessage() throws Exception {
        server.bank().user("demo").mfa = false;
        Activity login = signIn(host, "Wr0ngPassword");

        assertTrue(login instanceof LoginActivity);
        assertTrue(dialogText(login), dialogText(login).contains("\nThe login ID or password you entered is not correct.\n"));
        assertEquals(1, server.bank().user("demo").failedLogins);
        assertTrue(server.bank().sessions.isEmpty());
    }

    /** J09: "Text me" sends the code; the poll reports a wrong texted code, and the right one signs in. */
    @Test
    public void textedCodeSignsInAfterAWrongOne() throws Exception {
        Activity confirm = signIn(host, PASSWORD);
        assertTrue(confirm instanceof MFAConfirmIdActivity);
        ViewGroup numbers = confirm.findViewById(R.id.number_row_layout);
        numbers.getChildAt(0).findViewById(R.id.btn_txtme).performClick();
        Activity poll = host.proceed();
        assertTrue(poll instanceof MFAPollStatusActivity);

        String[] text = server.bank().outbox.get(server.bank().outbox.size() - 1);
        String code = text[1].replaceAll("\\D", "");
        server.bank().answer(text[0], code.equals("000000") ? "111111" : "000000");
        assertTrue(host.proceed() instanceof MFAPollStatusActivity);
        assertEquals(poll.getString(R.string.mfa_alert_title_wrong_code), ((TextView) poll.findViewById(R.id.txt_header_text)).getText().toString());
        server.bank().answer(text[0], code);
        Activity prompt = host.proceed();

        assertEquals(AccountDetailActivity.class.getName(), declineLocation(host, prompt).getComponent().getClassName());
        assertEquals(1, server.bank().sessions.size());
    }

    /**
     * J05, J06: home's logout, confirmed, shows the bank's sign-out offer; leaving it ends the session on the login
     * screen, where the user signs in again (J07) once.
     */
    @Test
    public void signOutShowsTheOfferThenEndsTheSession() throws Exception {
        server.bank().user("demo").mfa = false;
        AppHost app = new AppHost();
        signIn(app, PASSWORD).findViewById(R.id.refuse_foreground_location_access_button).performClick();
        Activity home = app.proceed();
        assertTrue(home instanceof AccountDetailActivity);
        home.findViewById(R.id.logout_icon).performClick();
        app.proceed();
        confirm();
        Activity offer = app.proceed();
        assertTrue(offer instanceof XSellActivity);
        WebView browser = offer.findViewById(R.id.xsell_browser);
        String shown = new String(Base64.decode(shadowOf(browser).getLastLoadDataWithBaseURL() == null
                ? shadowOf(browser).getLastLoadData().data : shadowOf(browser).getLastLoadDataWithBaseURL().data, Base64.DEFAULT), StandardCharsets.UTF_8);
        assertTrue(shown, shown.contains("Open a certificate of deposit today."));
        // The offer's page has the screen's room under its close control, which shows its icon (HomeTest taps it).
        ImageView close = offer.findViewById(R.id.closeButtonImageView);
        assertTrue(AppHost.onScreen(close) && close.getDrawable() != null);
        SsoBrowserFragmentTest.pageHasTheRoom(offer, browser);

        // Back, as the device sends it to the screen (the key, down and up), leaves the offer as its close button does.
        offer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        offer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Activity login = app.proceed();

        assertTrue(login instanceof LoginActivity);
        assertTrue(server.bank().sessions.isEmpty());
        assertFalse(dialogText(login), dialogText(login).contains("Please wait"));
        // The login screen keeps the bank's picture that the sign-in's configuration named.
        assertTrue(AppHost.onScreen(login.findViewById(R.id.imageBrandLogin)));

        // Signed in again on that login screen (the device is now known: no client credentials): one sign-in, home once.
        int before = server.log().size();
        ((EditText) login.findViewById(R.id.Edt_UserId)).setText("demo");
        ((EditText) login.findViewById(R.id.Edt_Password)).setText(PASSWORD);
        login.findViewById(R.id.Btn_Login).performClick();
        assertTrue(app.proceed() instanceof AccountDetailActivity);
        List<String> again = new ArrayList<>(server.log()).subList(before, server.log().size());
        assertEquals(again.toString(), 1, again.stream().filter(line -> line.startsWith("POST /retrieve/access/token/")).count());
        assertEquals(1, server.bank().sessions.size());
    }
}
