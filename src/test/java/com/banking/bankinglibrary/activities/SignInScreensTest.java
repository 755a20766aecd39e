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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.EditTextMasking;
import com.google.android.material.bottomsheet.BottomSheetDialog;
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

import app.credentials.CredentialKeysKt;
import app.data.AppSession;
import app.support.CipherUtils;
import app.support.SharedPrefsHelper;
import server.BankServer;

/** Sign-in from the launch, its mistakes, and sign-out, through the app's screens. */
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
        return signIn(host, login, "demo", password);
    }

    /** On the login screen the user types the name and password and taps Login where it is laid out; returns where the app rests. */
    public static Activity signIn(AppHost host, Activity login, String userId, String password) throws Exception {
        ((EditText) login.findViewById(R.id.Edt_UserId)).setText(userId);
        ((EditText) login.findViewById(R.id.Edt_Password)).setText(password);
        AppHost.tap(login.findViewById(R.id.Btn_Login));
        return host.proceed();
    }

    /** After sign-in the location prompt shows; the user declines it; returns the intent that opens the accounts. */
    public static Intent declineLocation(AppHost host, Activity prompt) throws Exception {
        assertTrue(prompt instanceof PostLoginConditionsActivity);
        prompt.findViewById(R.id.refuse_foreground_location_access_button).performClick();
        host.proceed();
        return host.stoppedAt();
    }

    /** The device's back key, down and up, as it is sent to the screen. */
    public static void back(Activity screen) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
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

    /** On a device past MFA: the password opens a session at the bank and the accounts. */
    @Test
    public void passwordSignsInToTheAccounts() throws Exception {
        server.bank().user("demo").mfa = false;
        Activity prompt = signIn(host, PASSWORD);

        assertEquals(AccountDetailActivity.class.getName(), declineLocation(host, prompt).getComponent().getClassName());
        assertEquals(1, server.bank().sessions.size());
        assertTrue(server.log().contains("POST /v1/epoxy/transfers/fee -> 200"));
    }

    /**
     * The saved id cleared with the delete key, Login asks for the id and works on; an id the bank does not know and a
     * wrong password (counted by the bank) are answered with its message on the login screen.
     */
    @Test
    public void wrongPasswordIsRefusedWithTheBanksMessage() throws Exception {
        server.bank().user("demo").mfa = false;
        saveUserId(false, "demo");
        Activity login = host.launch(AppHost.launcherIntent());
        EditText userId = login.findViewById(R.id.Edt_UserId);
        assertEquals("demo", ((EditTextMasking) userId).getUnmaskedText());
        for (String typed = userId.getText().toString(); typed.length() > 0; typed = typed.substring(1)) {
            userId.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        }
        assertEquals("", userId.getText().toString());
        AppHost.tap(login.findViewById(R.id.Btn_Login));
        host.proceed();
        // No request: the id field takes the focus for the id, and Login stays enabled.
        assertTrue(server.log().stream().noneMatch(call -> call.startsWith("POST /retrieve/auth/token")));
        assertTrue(userId.isFocused());
        assertTrue(login.findViewById(R.id.Btn_Login).isEnabled());
        // An id the bank does not know ("Guest" is not the demo id), with a user's password, is refused with the same message.
        login = signIn(host, login, "Guest", PASSWORD);
        android.app.AlertDialog refusal = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialogText(login), login instanceof LoginActivity && dialogText(login).contains("\nThe login ID or password you entered is not correct.\n")
                && AppHost.onScreen(refusal.findViewById(android.R.id.message)));
        AppHost.tap(refusal.getButton(DialogInterface.BUTTON_POSITIVE));
        login = signIn(host, login, "demo", "Wr0ngPassword");

        assertTrue(login instanceof LoginActivity);
        assertTrue(dialogText(login), dialogText(login).contains("\nThe login ID or password you entered is not correct.\n"));
        assertEquals(1, server.bank().user("demo").failedLogins);
        assertTrue(server.bank().sessions.isEmpty());
    }

    /**
     * Two saved user ids: the sheet the login screen opens offers both, another user and removing one; each choice
     * signs in, another user with Save userid off, which leaves the saved users as they were (the sheet and the login
     * screen after a relaunch); closed, the sheet opens again from its button on the login screen, where a saved user is removed.
     */
    @Test
    public void savedUsersAreChosenOrRemovedInTheSheet() throws Exception {
        server.bank().wave2Client = true;
        server.bank().user("demo").mfa = false;
        server.bank().user("slee").mfa = false;
        saveUserId(false, "demo");
        saveUserId(true, "millerbakery");
        // The sheet's choice fills the id (a saved one stays as it is); the user types the password, or another id and its password.
        String[][] choices = {{"demo", "demo", PASSWORD}, {"millerbakery", "millerbakery", PASSWORD}, {"", "slee", "Sunfl0wer!"}};
        int[] rows = {R.id.retail_user, R.id.business_user, R.id.login_another_user};
        for (int i = 0; i < rows.length; i++) {
            AppHost app = new AppHost().stopAt(AccountDetailActivity.class);
            Activity login = app.launch(AppHost.launcherIntent());
            AppHost.tap(chooserShown().findViewById(rows[i]));
            app.proceed();
            EditTextMasking userId = login.findViewById(R.id.Edt_UserId);
            assertEquals(choices[i][0], userId.getUnmaskedText());
            if (choices[i][0].isEmpty()) {
                userId.setText(choices[i][1]);
                // Save userid turned off where it is laid out: this sign-in leaves the saved users as they were (below).
                AppHost.tap(login.findViewById(R.id.login_save_userid_switch));
                assertFalse(((CompoundButton) login.findViewById(R.id.login_save_userid_switch)).isChecked());
            }
            ((EditText) login.findViewById(R.id.Edt_Password)).setText(choices[i][2]);
            int before = server.bank().sessions.size();
            AppHost.tap(login.findViewById(R.id.Btn_Login));
            app.proceed();
            // A session more at the bank, the user's; the business user's as the business app (tax-id mode).
            assertEquals(server.log().toString(), before + 1, server.bank().sessions.size());
            assertTrue(new ArrayList<>(server.bank().sessions.values()).get(before).user == server.bank().user(choices[i][1]));
            assertEquals(i == 1, AppSession.getInstance().isTinEnabled());
            app.closeAll();
        }

        Activity login = host.launch(AppHost.launcherIntent());
        assertEquals("demo", ((TextView) chooserShown().findViewById(R.id.retail_user)).getText().toString());
        AppHost.tap(chooserShown().getRootView().findViewById(com.google.android.material.R.id.touch_outside));
        host.proceed();
        assertEquals("demo", ((EditTextMasking) login.findViewById(R.id.Edt_UserId)).getUnmaskedText());
        assertTrue(((CompoundButton) login.findViewById(R.id.login_save_userid_switch)).isChecked());
        AppHost.tap(login.findViewById(R.id.switch_user));
        host.proceed();
        View sheet = chooserShown();
        String retail = ((TextView) sheet.findViewById(R.id.retail_user)).getText().toString();
        AppHost.tap(sheet.findViewById(R.id.delete_user));
        assertEquals(login.getString(R.string.select_a_user_to_remove), ((TextView) sheet.findViewById(R.id.select_user)).getText().toString());
        AppHost.tap(sheet.findViewById(R.id.business_user));
        host.proceed();
        Button remove = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        AppHost.tap(remove);
        host.proceed();

        assertFalse(SharedPrefsHelper.getBoolean(CredentialKeysKt.saveUsernameKey(true)));
        assertEquals(null, CipherUtils.decryptStored(CredentialKeysKt.usernameKey(true)));
        assertEquals(retail, CipherUtils.decryptStored(CredentialKeysKt.usernameKey(false)));
        assertFalse(AppHost.onScreen(login.findViewById(R.id.switch_user)));
    }

    /**
     * On a phone the bank knows (no MFA step: the bank answers the password ERRORCODE_NOMFA), Save userid tapped
     * on keeps the id: after the sign-out the login screen holds it masked with the switch on; the business user signed in
     * there too, the next login screen offers both in the chooser.
     */
    @Test
    public void saveUseridOnAKnownPhoneKeepsTheId() throws Exception {
        server.bank().wave2Client = true;
        server.bank().user("demo").mfa = false;
        AppHost app = new AppHost();
        Activity login = app.launch(AppHost.launcherIntent());
        AppHost.tap(login.findViewById(R.id.login_save_userid_switch));
        for (String userId : new String[]{"demo", "millerbakery"}) {
            // The saved id is cleared with the delete key before the next user types theirs.
            login.findViewById(R.id.Edt_UserId).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            Activity prompt = signIn(app, login, userId, PASSWORD);
            assertTrue(String.valueOf(prompt), prompt instanceof PostLoginConditionsActivity);
            assertTrue(new ArrayList<>(server.bank().sessions.values()).get(0).user == server.bank().user(userId));
            AppHost.tap(prompt.findViewById(R.id.refuse_foreground_location_access_button));
            Activity home = app.proceed();
            AppHost.tap(home.findViewById(R.id.logout_icon));
            confirm();
            login = app.proceed();
            if (login instanceof XSellActivity) {
                back(login);
                login = app.proceed();
            }
            assertTrue(String.valueOf(login), login instanceof LoginActivity);
            assertTrue(server.log().toString(), app.runUntil(() -> server.bank().sessions.isEmpty()));
            if (userId.equals("demo")) {
                EditTextMasking shown = login.findViewById(R.id.Edt_UserId);
                assertEquals("demo", shown.getUnmaskedText());
                assertTrue(shown.masked && shown.getText().toString().equals(shown.applyMask("demo")));
                assertTrue(((CompoundButton) login.findViewById(R.id.login_save_userid_switch)).isChecked());
            }
        }
        View sheet = chooserShown();
        assertEquals("demo", ((TextView) sheet.findViewById(R.id.retail_user)).getText().toString());
        assertEquals("millerbakery", ((TextView) sheet.findViewById(R.id.business_user)).getText().toString());
    }

    /** The chooser sheet on show, its title and rows laid out with their words; returns its content. */
    private static View chooserShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof BottomSheetDialog && dialog.isShowing());
        View sheet = dialog.findViewById(R.id.select_user).getRootView();
        for (int id : new int[]{R.id.select_user, R.id.retail_user, R.id.business_user, R.id.login_another_user, R.id.delete_user}) {
            TextView row = sheet.findViewById(id);
            assertTrue(row.getText().length() > 0 && AppHost.onScreen(row));
        }
        return sheet;
    }

    /** What Save userid left on the device from an earlier sign-in: the id kept as the retail or the business user's. */
    private static void saveUserId(boolean business, String userId) {
        SharedPrefsHelper.putBoolean(CredentialKeysKt.saveUsernameKey(business), true);
        CipherUtils.storeEncrypted(CredentialKeysKt.usernameKey(business), userId);
    }

    /**
     * A user with one number: "Text me" sends the code; the poll reports a wrong texted code, and the right one signs in.
     * At home the fingerprint offer's No opens Fingerprint settings, whose back key returns home.
     */
    @Test
    public void textedCodeSignsInAfterAWrongOne() throws Exception {
        server.bank().user("demo").destinations.removeIf(destination -> destination.protocol.equals("TOKEN"));
        AppHost app = new AppHost();
        Activity confirm = signIn(app, PASSWORD);
        assertTrue(confirm instanceof MFAConfirmIdActivity);
        ViewGroup numbers = confirm.findViewById(R.id.number_row_layout);
        assertEquals("(555) 010-4477", ((TextView) numbers.getChildAt(0).findViewById(R.id.txt_phone_num)).getText().toString());
        assertTrue(AppHost.onScreen(numbers.getChildAt(0).findViewById(R.id.txt_phone_num)));
        assertTrue(AppHost.onScreen(confirm.findViewById(R.id.btn_cant_access)));
        AppHost.tap(numbers.getChildAt(0).findViewById(R.id.btn_txtme));
        Activity poll = app.proceed();
        assertTrue(poll instanceof MFAPollStatusActivity);

        String[] text = server.bank().outbox.get(server.bank().outbox.size() - 1);
        String code = text[1].replaceAll("\\D", "");
        server.bank().answer(text[0], code.equals("000000") ? "111111" : "000000");
        assertTrue(app.proceed() instanceof MFAPollStatusActivity);
        assertEquals(poll.getString(R.string.mfa_alert_title_wrong_code), ((TextView) poll.findViewById(R.id.txt_header_text)).getText().toString());
        server.bank().answer(text[0], code);
        Activity prompt = app.proceed();
        assertTrue(String.valueOf(prompt), prompt instanceof PostLoginConditionsActivity);
        AppHost.tap(prompt.findViewById(R.id.refuse_foreground_location_access_button));
        Activity home = app.proceed();

        assertTrue(String.valueOf(home), home instanceof AccountDetailActivity);
        assertEquals(1, server.bank().sessions.size());
        AppHost.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        Activity settings = app.proceed();
        assertTrue(String.valueOf(settings), settings instanceof FingerPrintSettingsActivity);
        back(settings);
        assertEquals(home, app.proceed());
        app.closeAll();
    }

    /**
     * A user with no phone: on the add-number form a short number is refused (the dialog's button says Try again), a
     * country is chosen from the list and the number added by Call me; the code given on the phone passes, and the success
     * page goes on to the accounts.
     */
    @Test
    public void aUserWithNoPhoneAddsANumberAndPasses() throws Exception {
        Activity add = signIn(host, host.launch(AppHost.launcherIntent()), "slee", "Sunfl0wer!");
        assertTrue(String.valueOf(add), add instanceof MFAAddChannelActivity);
        for (int id : new int[]{R.id.txt_header_info, R.id.button_country_code_selector, R.id.edt_mobile_number, R.id.btn_textme, R.id.btn_callme}) {
            assertTrue(AppHost.onScreen(add.findViewById(id)));
        }
        EditText number = add.findViewById(R.id.edt_mobile_number);
        number.setText("217");
        AppHost.tap(add.findViewById(R.id.btn_textme));
        host.proceed();
        Button tryAgain = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(add.getString(R.string.mfa_try_again), tryAgain.getText().toString());
        AppHost.tap(tryAgain);
        host.proceed();
        AppHost.tap(add.findViewById(R.id.button_country_code_selector));
        host.proceed();
        ListView countries = add.findViewById(R.id.country_code_list);
        View albania = countries.getChildAt(2);
        assertEquals("Albania", ((TextView) albania.findViewById(R.id.country_name)).getText().toString());
        tapRow(countries, albania);
        host.proceed();
        assertEquals("+355", ((TextView) add.findViewById(R.id.button_country_code_selector)).getText().toString());
        number.setText("2175550123");
        AppHost.tap(add.findViewById(R.id.btn_callme));
        Activity poll = host.proceed();
        assertTrue(String.valueOf(poll), poll instanceof MFAPollStatusActivity);
        String[] call = server.bank().outbox.get(server.bank().outbox.size() - 1);
        assertEquals("2175550123", call[0]);
        server.bank().answer(call[0], call[1].replaceAll("\\D", ""));
        Activity success = host.proceed();
        assertTrue(String.valueOf(success), success instanceof MFAOOBStatusActivity);
        Button goOn = success.findViewById(R.id.btn_common);
        assertEquals(success.getString(R.string.mfa_go_to_account), goOn.getText().toString());
        AppHost.tap(goOn);

        assertEquals(AccountDetailActivity.class.getName(), declineLocation(host, host.proceed()).getComponent().getClassName());
        assertEquals("VOICE", server.bank().user("slee").destinations.get(0).protocol);
        assertTrue(server.bank().sessions.values().iterator().next().user == server.bank().user("slee"));
    }

    /** The user taps the list's row where it is laid out (a touch down and up on it). */
    private static void tapRow(ListView list, View row) {
        assertTrue(AppHost.onScreen(row));
        long down = android.os.SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, row.getWidth() / 2f, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, row.getWidth() / 2f, y, 0));
    }

    /**
     * Home's logout, confirmed, shows the bank's sign-out offer; leaving it ends the session on the login
     * screen, where the user signs in again once.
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
        back(offer);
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
