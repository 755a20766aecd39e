package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.alvetec.rdcframework.network.DeviceHost;
import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.ApprovalDetailActivity;
import com.banking.bankinglibrary.activities.ApprovalOOBActivity;
import com.banking.bankinglibrary.activities.ApprovalsActivity;
import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity;
import com.banking.bankinglibrary.activities.HomeTest;
import com.banking.bankinglibrary.activities.SSOBrowserActivity;
import com.banking.bankinglibrary.activities.SecurityCodeActivity;
import com.banking.bankinglibrary.activities.SignInScreensTest;
import com.banking.bankinglibrary.activities.UserAccessActivity;
import com.banking.bankinglibrary.activities.fragment.SsoBrowserFragment;
import com.banking.bankinglibrary.activities.fragment.SsoBrowserFragmentTest;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowPopupMenu;

import java.math.BigDecimal;
import java.security.Security;
import java.util.ArrayList;

import app.credentials.FingerPrintHelper;
import app.credentials.FingerPrintLoginManager;
import app.data.AppSession;
import app.support.ApprovalFormatter;

/** Business banking through its screens: payment approvals, the company's users, the Positive Pay page. */
@RunWith(RobolectricTestRunner.class)
public class BusinessBankingTest {
    private final AppHost host = new AppHost();
    private BankServer server;
    private Business.Company bakery;

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        server.bank().wave2Client = true;
        server.bank().user("demo").mfa = false;
        bakery = server.bank().companies.get(0);
        // The admin's business login typed into the login screen: the bank answers the retail app "business" and the app signs in again as the business app.
        Activity login = host.launch(AppHost.launcherIntent());
        ((EditText) login.findViewById(R.id.Edt_UserId)).setText("millerbakery");
        ((EditText) login.findViewById(R.id.Edt_Password)).setText("Passw0rd!");
        login.findViewById(R.id.Btn_Login).performClick();
        host.proceed();
        assertTrue(AppSession.getInstance().isTinEnabled());
    }

    @After
    public void stop() {
        host.closeAll();
        server.stop();
    }

    /** On the approvals list: swipes the payee's row open, taps Approve or Decline and confirms; returns the check screen's rows of destinations. */
    private ViewGroup decide(Activity approvals, String payee, int action) throws Exception {
        ListView list = approvals.findViewById(R.id.approval_list);
        int position = 0;
        while (!payee.equals(((TextView) list.getChildAt(position).findViewById(R.id.payment_info_name)).getText().toString())) {
            position++;
        }
        View row = list.getChildAt(position);
        long down = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, y, 0));
        host.proceed();
        row = list.getChildAt(position);
        row.findViewById(action).dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_DOWN, 1, 1, 0));
        list.performItemClick(row, position, position);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Activity check = host.proceed();
        assertEquals(ApprovalOOBActivity.class, check.getClass());
        // Its title names the action and what it acts on (the code screen's bar shows it).
        assertEquals((action == R.id.payment_approve_txtview ? "Approve " : "Decline ") + ApprovalFormatter.ApprovalTypeNames.INSTANCE.getPaymentTypeName(),
                ((ApprovalOOBActivity) check).getApprovalScreenTitle());
        return ((AppCompatActivity) check).getSupportFragmentManager().findFragmentById(R.id.fragment_ApprovalOOBFragment)
                .requireView().findViewById(R.id.number_row_layout);
    }

    /**
     * The token's row, which the check screen adds to its rows of destinations: the approver's code, read from the hardware
     * token and entered; returns the screen the app comes back to.
     */
    private Activity byToken(ViewGroup rows, boolean wrongCodeFirst) throws Exception {
        ApprovalOOBActivity check = (ApprovalOOBActivity) host.current();
        AppHost.tap(rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.btn_enter_security_code));
        Activity code = host.proceed();
        assertEquals(SecurityCodeActivity.class, code.getClass());
        // The code screen: the approval's title, the field's hint and Continue's word, each on the screen.
        EditText field = code.findViewById(R.id.enter_security_code);
        TextView go = code.findViewById(R.id.btn_vip_token_continue);
        assertEquals(check.getApprovalScreenTitle(), String.valueOf(((Toolbar) code.findViewById(R.id.common_toolbar)).getTitle()));
        assertEquals(code.getString(R.string.enter_security_code), String.valueOf(field.getHint()));
        assertEquals(code.getString(R.string.AlertButton_Continue), go.getText().toString());
        assertTrue(AppHost.onScreen(field) && AppHost.onScreen(go));
        String right = server.bank().user("demo").destination("D4").tokenCode;
        if (wrongCodeFirst) {
            // A wrong code is refused with its message, and the approver stays signed in to try again.
            field.setText("000000".equals(right) ? "111111" : "000000");
            AppHost.tap(go);
            assertTrue("the screen: " + host.current(), host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                    && "The code you entered is not correct.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
            assertEquals(code, host.current());
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        field.setText(right);
        AppHost.tap(go);
        return host.proceed();
    }

    /**
     * The check by text: the number's row with Text me and Call me, the token's row and the button for numbers the approver can't
     * reach, each with its word on the screen; Text me tapped. The approver answers the text with a wrong code, which the waiting
     * screen says was wrong, then with the right one; returns the screen the app comes back to.
     */
    private Activity byText(ViewGroup rows) throws Exception {
        Activity check = host.current();
        View number = rows.getChildAt(0);
        TextView text = number.findViewById(R.id.btn_txtme);
        TextView call = number.findViewById(R.id.btn_callme);
        TextView cantAccess = check.findViewById(R.id.btn_cant_access);
        assertTrue(AppHost.onScreen(number.findViewById(R.id.txt_phone_num)) && AppHost.onScreen(call) && AppHost.onScreen(cantAccess)
                && AppHost.onScreen(rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.btn_enter_security_code)));
        assertEquals(check.getString(R.string.mfa_text_me) + " " + check.getString(R.string.mfa_call_me), text.getText() + " " + call.getText());
        assertTrue(cantAccess.getText().length() > 0);
        AppHost.tap(text);
        Activity waiting = host.proceed();
        String[] sms = server.bank().outbox.get(server.bank().outbox.size() - 1);
        assertFalse(server.bank().answer(sms[0], sms[1].endsWith("000000") ? "111111" : "000000"));
        TextView header = waiting.findViewById(R.id.txt_messageHeader);
        assertTrue(host.runUntil(() -> waiting.getString(R.string.poll_oob_try_again_escalation).equals(header.getText().toString())));
        assertTrue(server.bank().answer(sms[0], sms[1].replaceAll("\\D", "")));
        for (int i = 0; i < 4 && !(host.current() instanceof ApprovalsActivity); i++) {
            host.proceed();
        }
        return host.current();
    }

    @Test
    public void adminApprovesOnePaymentWithTheTokensCodeAndRejectsTheOtherByText() throws Exception {
        Bank.Account operating = bakery.accounts.get(0);
        BigDecimal before = operating.balance;
        // The approvals open over business home, which lists the company's accounts as the sign-in had them.
        AppHost.tap(host.current().findViewById(R.id.refuse_foreground_location_access_button));
        RecyclerView accounts = host.proceed().findViewById(R.id.favoriteAccountsList);
        assertTrue(host.runUntil(() -> accounts.getChildCount() > 0));
        Activity approvals = host.launch(new Intent(RuntimeEnvironment.getApplication(), ApprovalsActivity.class));

        // A payment's row, tapped, opens its details under the payment's type.
        ListView list = approvals.findViewById(R.id.approval_list);
        assertTrue(AppHost.onScreen(list.getChildAt(0)));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity details = host.proceed();
        assertEquals(ApprovalDetailActivity.class, details.getClass());
        assertTrue(HomeTest.texts(details.getWindow().getDecorView(), new ArrayList<>()).contains(
                ApprovalFormatter.ApprovalTypeNames.INSTANCE.getPaymentTypeName() + " details"));
        details.onBackPressed();
        assertEquals(approvals, host.proceed());

        assertEquals(approvals, byToken(decide(approvals, "Flour Mill Supply", R.id.payment_approve_txtview), true));
        assertEquals("APPROVED", bakery.approvals.get(0).status);
        assertEquals(before.subtract(new BigDecimal("2400.00")), operating.balance);

        // The company lets its approvers confirm by text as well as with the token.
        bakery.tokenEnforced = false;
        assertEquals(approvals, byText(decide(approvals, "Oven Works Inc", R.id.payment_decline_txtview)));
        assertEquals("REJECTED", bakery.approvals.get(1).status);
        assertEquals(View.VISIBLE, approvals.findViewById(R.id.no_approval_layout).getVisibility());

        // Back on business home, Operating's row opens its history headed with the bank's balance, not home's copy of the sign-in's.
        SignInScreensTest.back(approvals);
        host.proceed();
        AppHost.tap(HomeTest.row(accounts, operating.name));
        View history = host.proceed().findViewById(R.id.transaction_recycler_view);
        assertTrue(host.runUntil(() -> history.findViewById(R.id.account_summary_dynamic_fields_layout) != null));
        HomeTest.laidOut(history.findViewById(R.id.account_summary_dynamic_fields_layout), HomeTest.money(operating.balance));
    }

    /** Opened for a delivery date and then re-created from its saved state, the list still approves the payment for that date. */
    @Test
    public void aRecreatedListApprovesForTheDateItWasOpenedFor() throws Exception {
        Activity approvals = host.launch(new Intent(RuntimeEnvironment.getApplication(), ApprovalsActivity.class)
                .putExtra(RuntimeEnvironment.getApplication().getString(R.string.date_key), "03/15/2024"));
        ShadowChoreographer.setPaused(false);
        approvals.recreate();
        approvals = host.proceed();
        ShadowChoreographer.setPaused(true);
        assertEquals(approvals, byToken(decide(approvals, "Flour Mill Supply", R.id.payment_approve_txtview), false));
        assertEquals("APPROVED", bakery.approvals.get(0).status);
        assertTrue(server.log().toString(), server.log().stream().anyMatch(call -> call.contains("/APPROVED/") && call.contains("/delivery/date/2024-03-15")));
    }

    @Test
    public void adminApprovesAPaymentWithTheFingerprintTurnedOnInItsSetting() throws Exception {
        Security.addProvider(new DeviceHost.Platform());
        FingerPrintHelper.instance = null;
        FingerPrintLoginManager.instance = null;
        try {
            // The device's enrolled finger; the approver turns the fingerprint on in the biometric setting, and the bank enrols it.
            ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(BiometricManager.class))).setCanAuthenticate(true);
            ((ShadowFingerprintManager) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(FingerprintManager.class))).setHasEnrolledFingerprints(true);
            Activity settings = host.launch(new Intent(RuntimeEnvironment.getApplication(), FingerPrintSettingsActivity.class));
            AppHost.tap(settings.findViewById(R.id.fingerprint_switch));
            host.proceed();
            FingerPrintHelper.getInstance().onAuthSucceeded(null);
            host.proceed();
            assertEquals(1, server.bank().user("demo").alternateCredentials.size());

            // The check screen offers the fingerprint under the numbers: Scan, tapped, asks for the finger, which approves the payment.
            bakery.tokenEnforced = false;
            Activity approvals = host.launch(new Intent(RuntimeEnvironment.getApplication(), ApprovalsActivity.class));
            ViewGroup rows = decide(approvals, "Flour Mill Supply", R.id.payment_approve_txtview);
            View finger = rows.getChildAt(rows.getChildCount() - 1);
            TextView scan = finger.findViewById(R.id.btn_scan_finger_print);
            assertTrue(AppHost.onScreen(finger.findViewById(R.id.txt_finger_print)) && AppHost.onScreen(scan));
            assertEquals(approvals.getString(R.string.oob_scan_finger_print), scan.getText().toString());
            AppHost.tap(scan);
            TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.fingerprint_message);
            assertTrue(host.runUntil(() -> AppHost.onScreen(message)));
            FingerPrintHelper.getInstance().onAuthSucceeded(null);
            assertEquals(approvals, host.proceed());
            assertEquals("APPROVED", bakery.approvals.get(0).status);

            // Signed out from business home, the same person's retail id on this phone passes MFA by text and reaches his home.
            approvals.onBackPressed();
            host.proceed().onBackPressed();
            AppHost.tap(host.proceed().findViewById(R.id.refuse_foreground_location_access_button));
            AppHost.tap(host.proceed().findViewById(R.id.logout_icon));
            SignInScreensTest.confirm();
            server.bank().user("demo").mfa = true;
            Activity confirm = SignInScreensTest.signIn(host, host.proceed(), "demo", SignInScreensTest.PASSWORD);
            AppHost.tap(((ViewGroup) confirm.findViewById(R.id.number_row_layout)).getChildAt(0).findViewById(R.id.btn_txtme));
            host.proceed();
            String[] text = server.bank().outbox.get(server.bank().outbox.size() - 1);
            server.bank().answer(text[0], text[1].replaceAll("\\D", ""));
            SignInScreensTest.declineLocation(host, host.proceed());
            Activity home = host.current();
            assertEquals(AccountDetailActivity.class, home.getClass());
            assertFalse(AppSession.getInstance().isTinEnabled());
            for (Bank.Account account : server.bank().user("demo").accounts) {
                HomeTest.laidOut(home.findViewById(R.id.listAccountList), account.name);
            }
        } finally {
            Security.removeProvider("AndroidKeyStore");
        }
    }

    /** Opens the user's options and takes the one with that id; returns the texts of the dialogs then on show. */
    private String userOption(Activity users, int option) throws Exception {
        ListView list = users.findViewById(R.id.user_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.user_options_menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(option, 0);
        host.proceed();
        return SignInScreensTest.dialogText(users);
    }

    @Test
    public void adminUnlocksResetsAndGivesACodeToAUserFromTheUsersOptions() throws Exception {
        Bank.User jordan = server.bank().user("jprice");
        jordan.locked = true;
        Activity users = host.launch(new Intent(RuntimeEnvironment.getApplication(), UserAccessActivity.class));
        ListView list = users.findViewById(R.id.user_list);
        assertEquals(1, list.getAdapter().getCount());

        // Each answer names the user, the number a password goes to, how long a code lasts.
        String shown = userOption(users, 4);
        assertFalse(jordan.locked);
        assertEquals("jprice", server.bank().checkPassword("jprice", "Cr0issant!").loginId);
        assertTrue(shown, shown.contains("Jordan Price is unlocked"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.proceed();
        shown = userOption(users, 2);
        assertTrue(shown, shown.contains("Send Jordan Price a temporary password by") && shown.contains("Text message to (555) 010-2288"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        host.proceed();
        assertTrue(SignInScreensTest.dialogText(users).contains("A temporary password was sent to (555) 010-2288 by SMS."));
        assertTrue(server.bank().outbox.get(server.bank().outbox.size() - 1)[1].endsWith(jordan.password));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.proceed();
        shown = userOption(users, 8);
        assertTrue(shown, shown.contains("Access code for Jordan Price") && shown.contains("This code expires in 10 minutes."));
    }

    /** A user whose token destination comes before the SMS one: the password the admin sends by text goes to that phone. */
    @Test
    public void aResetPasswordGoesToTheChosenTextDestinationBehindAToken() throws Exception {
        Bank.User jordan = server.bank().user("jprice");
        jordan.destinations.add(0, new Bank.Destination("D8", "TOKEN", "VSMT48213399"));
        Activity users = host.launch(new Intent(RuntimeEnvironment.getApplication(), UserAccessActivity.class));
        assertTrue(userOption(users, 2).contains("Text message to (555) 010-2288"));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        host.proceed();
        assertEquals("555-010-2288", server.bank().outbox.get(server.bank().outbox.size() - 1)[0]);
        assertTrue(SignInScreensTest.dialogText(users).contains("A temporary password was sent to (555) 010-2288 by SMS."));
    }

    /** A payment of ten million dollars or more shows its amount on its row in dollars and cents. */
    @Test
    public void aLargePaymentsRowShowsItsAmountInDollarsAndCents() throws Exception {
        bakery.approvals.add(new Business.Approval("A" + server.bank().next(), "WIRE_PAYMENT", "Grain Elevator Co", new BigDecimal("12500000.00"),
                bakery.accounts.get(0), server.bank().today.plusDays(3).toString()));
        ListView list = host.launch(new Intent(RuntimeEnvironment.getApplication(), ApprovalsActivity.class)).findViewById(R.id.approval_list);
        int position = 0;
        while (!"Grain Elevator Co".equals(((TextView) list.getChildAt(position).findViewById(R.id.payment_info_name)).getText().toString())) {
            position++;
        }
        assertEquals("$12500000.00", ((TextView) list.getChildAt(position).findViewById(R.id.payment_info_due_amount)).getText().toString());
    }

    /** A company that checks no approval out of band sends that list empty; its payments still list. */
    @Test
    public void aCompanyWithNoOutOfBandActionsStillListsItsPayments() throws Exception {
        bakery.oobActions = "";
        ListView list = host.launch(new Intent(RuntimeEnvironment.getApplication(), ApprovalsActivity.class)).findViewById(R.id.approval_list);
        assertTrue(list.getChildCount() > 0 && AppHost.onScreen(list.getChildAt(0)));
    }

    @Test
    public void positivePayItemOpensTheCompanysPageSignedIn() throws Exception {
        Activity screen = host.launch(new Intent(RuntimeEnvironment.getApplication(), ApprovalsActivity.class));
        NavigationManager.INSTANCE.navigateToItem((IFSActivityController) screen,
                NavigationManager.INSTANCE.findItemForNavigation(StaticNavigationItem.BMA_DECISION_CHECK_POSITIVE_PAY.getId()), false, false, false);
        Activity browser = host.proceed();
        WebView page = ((SsoBrowserFragment) ((SSOBrowserActivity) browser).getSupportFragmentManager().getFragments().get(0)).webView;

        SsoBrowserFragmentTest.pageHasTheRoom(browser, page);
        String html = SsoBrowserFragmentTest.html(page);
        assertTrue(html, html.contains(bakery.name) && html.contains("No exceptions await a decision"));
    }
}
