/*
 * Robolectric tests walk the Pay People sign-up against a local bank server. Each test signs in,
 * marks the demo user unregistered, grants contact access and installs an empty contacts provider.
 * It then launches P2PActivity, which hands off to the enrolment offer, and taps enroll to reach
 * the registration page. BillPaySignUpTest.answerPage completes that page, and the intent it
 * returns leads to the contact list when the bank accepts or to the error screen when it refuses.
 * The server's user record is shared state: tests change it before launching and read it
 * afterwards.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.P2PContactListFragment;
import com.banking.bankinglibrary.activities.fragment.P2PRegistrationFragment;
import com.banking.bankinglibrary.model.request.beans.SecureConfigObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AppCalls;
import server.Bank;
import server.BankServer;

/** A member not enrolled in Pay People is offered enrolment, signs up on the bank's page and then pays people, or sees why not and goes back to the accounts. */
@RunWith(RobolectricTestRunner.class)
public class P2PSignUpTest {
    /**
     * Started in setup and stopped in teardown, so each test gets its own bank state.
     */
    private BankServer server;
    /**
     * The server-side record of the signed-in member; its fields shape what the bank answers, and
     * p2pStatus shows what the bank recorded.
     */
    private Bank.User demo;
    /**
     * Launches screens and, through proceed, returns the activity that the last action started.
     */
    private final AppHost host = new AppHost();

    @Before
    public void signIn() throws Exception {
        server = AppCalls.start();
        AppCalls.signIn(server);
        // The secure configuration must load before any screen opens; a refused configuration
        // stops setup here instead of failing later on an unrelated screen.
        assertEquals(AppCalls.OK, AppCalls.send(new SecureConfigObj()).arg1);
        demo = server.bank().user("demo");
        // Set after sign-in so that P2PActivity routes to the enrolment offer rather than straight
        // to the contact list.
        demo.p2pStatus = "UNREGISTERED";
        // The contact list reads the address book, so permission is granted and an empty provider
        // is registered under the contacts authority.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(P2PActivityTest.NoContacts.class, ContactsContract.AUTHORITY);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void unregisteredMemberSignsUpAndBecomesAPayPeopleUser() throws Exception {
        Activity screen = host.launch(new Intent(RuntimeEnvironment.getApplication(), P2PActivity.class));
        // P2PActivity does not stay on top for an unregistered member; launch returns the screen
        // it hands off to.
        assertEquals(P2PUnregisteredActivity.class, screen.getClass());
        assertEquals(screen.getString(R.string.p2p_unregistered_enroll), ((TextView) screen.findViewById(R.id.Btn_P2PEnroll)).getText().toString());

        screen.findViewById(R.id.Btn_P2PEnroll).performClick();
        screen = host.proceed();
        assertEquals(P2PRegistrationActivity.class, screen.getClass());
        P2PRegistrationFragment page = (P2PRegistrationFragment) ((P2PRegistrationActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_p2p_registration);

        // answerPage fills in the bank's page and returns the intent the app would start next; the
        // bank changes the status as a side effect.
        Intent next = BillPaySignUpTest.answerPage(screen, page.webView);
        assertEquals("ACTIVE", demo.p2pStatus);
        // The extra defaults to false, so this fails both when it is absent and when it is false.
        assertTrue(next.getBooleanExtra("P2P_REGISTERED_USER", false));
        P2PActivity payPeople = (P2PActivity) host.launch(next);
        // The contact list fragment appears after asynchronous work, so runUntil advances the app
        // until the condition holds.
        assertTrue(host.runUntil(() -> payPeople.getFragment().getCurrentFragment() instanceof P2PContactListFragment));
    }

    /** A member with no deposit account to pay from is refused by the bank's page: the error screen says so, with its words, and Goto Summary opens the accounts. */
    @Test
    public void aSignUpTheBankRefusesShowsTheErrorScreen() throws Exception {
        // Only loan accounts are kept, which leaves nothing to pay from, and that is what makes
        // the bank refuse the sign-up.
        demo.accounts.removeIf(account -> !account.isLoan());
        Activity screen = host.launch(new Intent(RuntimeEnvironment.getApplication(), P2PActivity.class));
        screen.findViewById(R.id.Btn_P2PEnroll).performClick();
        screen = host.proceed();
        P2PRegistrationFragment page = (P2PRegistrationFragment) ((P2PRegistrationActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_p2p_registration);
        // The refused page's follow-up intent is launched directly so the error screen can be
        // inspected.
        Activity error = host.launch(BillPaySignUpTest.answerPage(screen, page.webView));
        assertEquals(P2PRegistrationErrorActivity.class, error.getClass());
        // The refusal leaves the status as it was before the sign-up.
        assertEquals("UNREGISTERED", demo.p2pStatus);
        // Each pair is a view id and the string resource it must show.
        int[][] words = {{R.id.Btn_callus, R.string.call_us}, {R.id.Btn_verifyTosummary, R.string.Btn_GotoSummary},
                {R.id.p2p_detailText, R.string.p2p_registration_error_detail}, {R.id.hold_instructions, R.string.p2p_registration_error_hold_instructions}};
        for (int[] word : words) {
            TextView view = error.findViewById(word[0]);
            // The call button shows only where the configuration names the bank's number and the device places calls.
            assertTrue(view.isShown() || word[0] == R.id.Btn_callus);
            assertEquals(error.getString(word[1]), view.getText().toString());
        }
        // Goto Summary opens the accounts.
        error.findViewById(R.id.Btn_verifyTosummary).performClick();
        // proceed returns the screen started by the Goto Summary click.
        Activity accounts = host.proceed();
        assertEquals(AccountDetailActivity.class, accounts.getClass());
        assertTrue(accounts.findViewById(R.id.listAccountList).isShown());
    }
}
