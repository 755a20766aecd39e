package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.BillPayRegistrationFragment;
import com.banking.bankinglibrary.controller.BillPayManager;
import com.banking.bankinglibrary.controller.BillPayManagerTest;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import events.BillPayRequestSuccessEvent;
import server.AppCalls;
import server.Bank;
import server.BankServer;
import server.SignUpPage;
import server.StartedServices;

/** J33: a member not yet signed up for bill pay is sent to the sign-up page, then to the terms, and bill pay starts. */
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
        String answer = SignUpPage.submit(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastAdditionalHttpHeaders());
        assertTrue(answer, shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, answer));
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void signsUpAcceptsTheTermsAndBillPayStarts() throws Exception {
        Activity screen = host.launch(new Intent(RuntimeEnvironment.getApplication(), BillPayActivity.class));
        assertEquals(BillPayRegistrationActivity.class, screen.getClass());
        WebView page = ((BillPayRegistrationFragment) ((BillPayRegistrationActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_billpay_registration)).webView;

        screen = host.launch(answerPage(screen, page));
        assertTrue(demo.billPayRegistered);
        assertEquals(BillPayDisclosuresActivity.class, screen.getClass());

        Activity terms = screen;
        terms.findViewById(R.id.bp_disclosure_accept).performClick();
        StartedServices.runUntil(() -> shadowOf(terms).peekNextStartedActivity() != null);
        assertTrue(demo.billPayTermsAccepted);
        assertEquals(BillPayActivity.class.getName(), shadowOf(terms).getNextStartedActivity().getComponent().getClassName());

        // What BillPayActivity starts with (its pay tabs' layouts are J28's).
        BillPayManagerTest.Events startup = new BillPayManagerTest.Events();
        Utils.getSharedCache().register(startup);
        BillPayManager.getInstance().startBillPay(terms, false);
        StartedServices.runUntil(() -> startup.result != null);
        assertEquals(BillPayRequestSuccessEvent.class, startup.result.getClass());
    }
}
