package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.ApprovalOOBActivity;
import com.banking.bankinglibrary.activities.ApprovalsActivity;
import com.banking.bankinglibrary.activities.SSOBrowserActivity;
import com.banking.bankinglibrary.activities.SecurityCodeActivity;
import com.banking.bankinglibrary.activities.UserAccessActivity;
import com.banking.bankinglibrary.activities.fragment.SsoBrowserFragment;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.ApprovalCountInfoObj;
import com.banking.bankinglibrary.model.request.beans.BusinessCustomerInfoObj;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.math.BigDecimal;
import java.util.Scanner;

import app.data.AppSession;

/** Business banking through its screens: payment approvals (J58), the company's users (J59), the Positive Pay page (J60). */
@RunWith(RobolectricTestRunner.class)
public class BusinessBankingTest {
    private BankServer server;
    private Business.Company bakery;

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        bakery = server.bank().companies.get(0);
        // What LoginService loads after a business sign-in: the menu, the business customer and the approvals count.
        assertEquals(AppCalls.OK, AppCalls.send(new SecureConfigObj()).arg1);
        NavigationManager.INSTANCE.clearCaches();
        for (AccountDetailsInfoObj request : new AccountDetailsInfoObj[]{new BusinessCustomerInfoObj(), new ApprovalCountInfoObj()}) {
            request.setFIID(Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)));
            request.setAuthId(AppSession.getInstance().getDeviceId());
            assertEquals(AppCalls.OK, AppCalls.send(request).arg1);
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The screen a tap started, shown in place of the one that started it. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent started = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), started.getComponent().getClassName());
        return open(type, started);
    }

    /** The finished screen's result, handed to the screen below it, which comes back. */
    private static void back(Activity finished, ActivityController<? extends Activity> below) {
        assertTrue(finished.isFinishing());
        Intent request = shadowOf(below.get()).getNextStartedActivityForResult().intent;
        shadowOf(below.get()).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        below.resume();
    }

    private static void tapPositive() throws Exception {
        StartedServices.runUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * On the approvals list: swipes the row open, taps Approve or Decline and confirms; the check asks
     * for the approver's code, read from the hardware token and entered; the list comes back without the payment.
     */
    private void decide(ActivityController<ApprovalsActivity> approvals, String payee, int action) throws Exception {
        ListView list = approvals.get().findViewById(R.id.approval_list);
        StartedServices.runUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getCount());
        int position = 0;
        while (!payee.equals(((android.widget.TextView) list.getChildAt(position).findViewById(R.id.payment_info_name)).getText().toString())) {
            position++;
        }
        View row = list.getChildAt(position);
        long down = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, list.getWidth() - 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, y, 0));
        StartedServices.runUntil(() -> list.getChildAt(0).findViewById(action).getVisibility() == View.VISIBLE);
        row = list.getChildAt(position);
        row.findViewById(action).dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_DOWN, 1, 1, 0));
        list.performItemClick(row, position, position);
        tapPositive();

        StartedServices.runUntil(() -> shadowOf(approvals.get()).peekNextStartedActivityForResult() != null);
        ActivityController<ApprovalOOBActivity> check = next(approvals.get(), ApprovalOOBActivity.class);
        check.get().findViewById(R.id.btn_enter_security_code).performClick();
        ActivityController<SecurityCodeActivity> code = next(check.get(), SecurityCodeActivity.class);
        ((EditText) code.get().findViewById(R.id.enter_security_code)).setText(server.bank().user("demo").destination("D4").tokenCode);
        code.get().findViewById(R.id.btn_vip_token_continue).performClick();
        StartedServices.runUntil(() -> code.get().isFinishing());
        back(code.get(), check);
        back(check.get(), approvals);
    }

    @Test
    public void adminApprovesOnePaymentAndRejectsTheOtherWithTheTokensCode() throws Exception {
        Bank.Account operating = bakery.accounts.get(0);
        BigDecimal before = operating.balance;
        ActivityController<ApprovalsActivity> approvals = open(ApprovalsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ApprovalsActivity.class));

        decide(approvals, "Flour Mill Supply", R.id.payment_approve_txtview);
        StartedServices.runUntil(() -> "APPROVED".equals(bakery.approvals.get(0).status));
        assertEquals(before.subtract(new BigDecimal("2400.00")), operating.balance);

        decide(approvals, "Oven Works Inc", R.id.payment_decline_txtview);
        StartedServices.runUntil(() -> "REJECTED".equals(bakery.approvals.get(1).status));
        ListView list = approvals.get().findViewById(R.id.approval_list);
        StartedServices.runUntil(() -> list.getVisibility() == View.GONE || list.getAdapter().getCount() == 0);
    }

    @Test
    public void adminUnlocksALockedOutUserFromTheUsersOptions() throws Exception {
        Bank.User jordan = server.bank().user("jprice");
        jordan.locked = true;
        ActivityController<UserAccessActivity> users = open(UserAccessActivity.class, new Intent(RuntimeEnvironment.getApplication(), UserAccessActivity.class));
        ListView list = users.get().findViewById(R.id.user_list);
        StartedServices.runUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);

        list.getChildAt(0).findViewById(R.id.user_options_menu).performClick();
        PopupMenu options = ShadowPopupMenu.getLatestPopupMenu();
        options.getMenu().performIdentifierAction(4, 0);
        StartedServices.runUntil(() -> !jordan.locked);
        tapPositive();
        assertEquals("jprice", server.bank().checkPassword("jprice", "Cr0issant!").loginId);
    }

    @Test
    public void positivePayItemOpensTheCompanysPageSignedIn() throws Exception {
        ActivityController<ApprovalsActivity> screen = open(ApprovalsActivity.class, new Intent(RuntimeEnvironment.getApplication(), ApprovalsActivity.class));
        NavigationManager.INSTANCE.navigateToItem(screen.get(),
                NavigationManager.INSTANCE.findItemForNavigation(StaticNavigationItem.BMA_DECISION_CHECK_POSITIVE_PAY.getId()), false, false, false);
        ActivityController<SSOBrowserActivity> browser = open(SSOBrowserActivity.class, shadowOf(screen.get()).getNextStartedActivity());
        WebView page = ((SsoBrowserFragment) browser.get().getSupportFragmentManager().getFragments().get(0)).webView;

        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(shadowOf(page).getLastLoadedUrl()).openConnection();
        shadowOf(page).getLastAdditionalHttpHeaders().forEach(http::setRequestProperty);
        assertEquals(200, http.getResponseCode());
        String html = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html, html.contains(bakery.name) && html.contains("No exceptions await a decision"));
    }
}
