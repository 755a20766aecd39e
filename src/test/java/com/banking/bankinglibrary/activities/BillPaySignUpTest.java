package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BillPayEBillFragment;
import com.banking.bankinglibrary.activities.fragment.BillPayRegistrationFragment;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.AppCalls;
import server.Bank;
import server.BankServer;
import server.SignUpPage;

/** A member not yet signed up for bill pay is sent to the sign-up page, then to the terms, and bill pay starts from the account chosen. */
@RunWith(RobolectricTestRunner.class)
public class BillPaySignUpTest {
    private BankServer server;
    private Bank.User demo;
    private final AppHost host = new AppHost();

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        assertEquals(AppCalls.OK, AppCalls.send(new SecureConfigObj()).arg1);
        demo = server.bank().user("demo");
        demo.billPayRegistered = false;
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The bank's page in the screen's WebView, as the WebView loads it; its answer goes to the screen's WebViewClient. */
    static Intent answerPage(Activity screen, WebView page) throws Exception {
        return answerPage(screen, page, null);
    }

    /** The same, the page answered with the account of that name to pay from. */
    static Intent answerPage(Activity screen, WebView page, String account) throws Exception {
        String answer = SignUpPage.submit(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastAdditionalHttpHeaders(), account);
        assertTrue(answer, shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, answer));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void signsUpAcceptsTheTermsAndBillPayStarts() throws Exception {
        Activity screen = host.launch(new Intent(RuntimeEnvironment.getApplication(), BillPayActivity.class));
        assertEquals(BillPayRegistrationActivity.class, screen.getClass());
        WebView page = ((BillPayRegistrationFragment) ((BillPayRegistrationActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_billpay_registration)).webView;

        screen = host.launch(answerPage(screen, page, "Savings"));
        assertTrue(demo.billPayRegistered);
        assertEquals(BillPayDisclosuresActivity.class, screen.getClass());

        // The terms' buttons say which is which; Accept is tapped where laid out.
        Activity terms = screen;
        assertEquals(Arrays.asList(terms.getString(R.string.rdc_accept), terms.getString(R.string.rdc_decline)), Arrays.asList(
                ((Button) terms.findViewById(R.id.bp_disclosure_accept)).getText().toString(), ((Button) terms.findViewById(R.id.bp_disclosure_decline)).getText().toString()));
        AppHost.tap(terms.findViewById(R.id.bp_disclosure_accept));

        // Bill pay starts, paying from the account chosen at the sign-up.
        BillPayActivity billPay = (BillPayActivity) host.proceed();
        assertTrue(demo.billPayTermsAccepted);
        BillPayEBillFragment pay = BillPayScreenTest.fragment(billPay, BillPayEBillFragment.class);
        BillPayScreenTest.runUntil(() -> pay._fromAccountNameView != null && pay._fromAccountNameView.getText().length() > 0);
        assertEquals("Savings", pay._fromAccountNameView.getText().toString());
    }
}
