package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ApprovalOOBActivity;
import com.banking.bankinglibrary.activities.ApprovalsActivity;
import com.banking.bankinglibrary.activities.SSOBrowserActivity;
import com.banking.bankinglibrary.activities.SecurityCodeActivity;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.math.BigDecimal;

import app.data.AppSession;

/** Business banking through its screens: payment approvals (J58), the company's users (J59), the Positive Pay page (J60). */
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

    /**
     * On the approvals list: swipes the payee's row open, taps Approve or Decline and confirms; the check asks
     * for the approver's code, read from the hardware token and entered; returns the screen the app comes back to.
     */
    private Activity decide(Activity approvals, String payee, int action, boolean wrongCodeFirst) throws Exception {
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
        // The token's row, which the check screen adds to its rows of destinations.
        ViewGroup rows = ((AppCompatActivity) check).getSupportFragmentManager().findFragmentById(R.id.fragment_ApprovalOOBFragment)
                .requireView().findViewById(R.id.number_row_layout);
        rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.btn_enter_security_code).performClick();
        Activity code = host.proceed();
        assertEquals(SecurityCodeActivity.class, code.getClass());
        // The code screen: the approval's title, the field's hint and Continue's word, each on the screen.
        EditText field = code.findViewById(R.id.enter_security_code);
        TextView go = code.findViewById(R.id.btn_vip_token_continue);
        assertEquals(((ApprovalOOBActivity) check).getApprovalScreenTitle(), String.valueOf(((Toolbar) code.findViewById(R.id.common_toolbar)).getTitle()));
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

    @Test
    public void adminApprovesOnePaymentAndRejectsTheOtherWithTheTokensCode() throws Exception {
        Bank.Account operating = bakery.accounts.get(0);
        BigDecimal before = operating.balance;
        Activity approvals = host.launch(new Intent(RuntimeEnvironment.getApplication(), ApprovalsActivity.class));

        assertEquals(approvals, decide(approvals, "Flour Mill Supply", R.id.payment_approve_txtview, true));
        assertEquals("APPROVED", bakery.approvals.get(0).status);
        assertEquals(before.subtract(new BigDecimal("2400.00")), operating.balance);

        assertEquals(approvals, decide(approvals, "Oven Works Inc", R.id.payment_decline_txtview, false));
        assertEquals("REJECTED", bakery.approvals.get(1).status);
        assertEquals(View.VISIBLE, approvals.findViewById(R.id.no_approval_layout).getVisibility());
    }

    @Test
    public void adminUnlocksALockedOutUserFromTheUsersOptions() throws Exception {
        Bank.User jordan = server.bank().user("jprice");
        jordan.locked = true;
        Activity users = host.launch(new Intent(RuntimeEnvironment.getApplication(), UserAccessActivity.class));
        ListView list = users.findViewById(R.id.user_list);
        assertEquals(1, list.getAdapter().getCount());

        list.getAdapter().getView(0, null, list).findViewById(R.id.user_options_menu).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(4, 0);
        host.proceed();
        assertFalse(jordan.locked);
        assertEquals("jprice", server.bank().checkPassword("jprice", "Cr0issant!").loginId);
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
