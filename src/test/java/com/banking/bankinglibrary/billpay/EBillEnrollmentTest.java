package com.banking.bankinglibrary.billpay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayEBillEnrollmentActivity;
import com.banking.bankinglibrary.activities.fragment.BillPayEBillEnrollmentFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.AppCalls;
import server.Bank;
import server.BankServer;
import server.StartedServices;

/** E-bill enrolment's error path: a payee's e-bill enrolment page answered with a wrong billing ZIP (enrolment itself runs through the screens in BillPayScreenTest). */
@RunWith(RobolectricTestRunner.class)
public class EBillEnrollmentTest {
    private BankServer server;
    private Bank.Payee power;
    private final AppHost host = new AppHost();

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        assertEquals(AppCalls.OK, AppCalls.send(new SecureConfigObj()).arg1);
        power = server.bank().user("demo").payees.get(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the payee's enrolment screen, waits for the biller's page and submits the ZIP through the page's bridge. */
    private BillPayEBillEnrollmentActivity submitZip(String zip) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillPayEBillEnrollmentActivity.class)
                .putExtra("PAYEE_ID", power.id).putExtra("PAYEE_DISPLAY_NAME", power.name);
        BillPayEBillEnrollmentActivity screen = (BillPayEBillEnrollmentActivity) host.launch(intent);
        BillPayEBillEnrollmentFragment fragment = (BillPayEBillEnrollmentFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.ebill_enrollment_fragment);
        StartedServices.runUntil(() -> fragment.state != BillPayEBillEnrollmentFragment.EBillEnrollmentState.LOADING);
        assertEquals(BillPayEBillEnrollmentFragment.EBillEnrollmentState.IN_PROGRESS, fragment.state);
        WebView page = ((ResponsiveEBillEnrollmentView) fragment.enrollmentForm).binding.webView;
        ((ResponsiveEBillEnrollmentView.JavaScriptBridge) shadowOf(page).getJavascriptInterface("JavaScriptSubmissionHandler"))
                .onSubmit("[{\"label\":\"ZIP\",\"value\":\"" + zip + "\"}]");
        return screen;
    }

    /** The reply to a submitted form comes after the screen's loading dialog, on the main looper's clock. */
    private static boolean advance() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return false;
    }

    /** A ZIP the biller doesn't hold is refused; the dialog shows the bank's reason, not a generic server error. */
    @Test
    public void wrongBillingZipRefusedAndShown() throws Exception {
        BillPayEBillEnrollmentActivity screen = submitZip("10001");
        StartedServices.runUntil(() -> advance() || screen.getSupportFragmentManager().findFragmentByTag(ErrorDialogFragment.class.getSimpleName()) != null);
        assertEquals("the ZIP code does not match the biller's records", screen.getSupportFragmentManager()
                .findFragmentByTag(ErrorDialogFragment.class.getSimpleName()).getArguments().getString("extra_message"));
        assertEquals("BILLS_AVAILABLE", power.eBillStatus);
    }
}
