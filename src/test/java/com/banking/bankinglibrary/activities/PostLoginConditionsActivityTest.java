/*
 * Tests check the screens after a password login when the bank lists the EULA as a pending
 * disclosure and multi-factor checks are off for demo. Sign-in lands on
 * PostLoginConditionsActivity, whose DisclosureFragment loads the bank's terms page. Accepting
 * records the acceptance at the bank and continues to the location prompt, and declining that
 * prompt leads to the accounts. Declining the terms, once confirmed in a dialog, calls
 * rejectDisclosure and returns to LoginActivity. helpButtonShown checks that the chat help icon is
 * visible on the terms screen and gone from the login screen afterwards.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.DisclosureFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import server.BankServer;

/** After the login the pending terms come first (the bank's page), accepted at the bank; then the location prompt; then the accounts. */
@RunWith(RobolectricTestRunner.class)
public class PostLoginConditionsActivityTest {
    private BankServer server;
    /**
     * Built with stopAt on the accounts screen; the first test reads that last step as an intent
     * naming AccountDetailActivity.
     */
    private final AppHost host = new AppHost().stopAt(AccountDetailActivity.class);

    @Before
    public void startBank() throws Exception {
        // No sign-in happens here, because the tests sign in through the login screens.
        server = AppHost.startServer();
        // A required disclosure the user has not accepted routes the login to the conditions
        // screen.
        server.bank().requiredDisclosures.add("EULA");
        // With MFA off, the password leads straight to the terms, with no verification step in
        // between.
        server.bank().user("demo").mfa = false;
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theTermsComeFirstThenTheAccounts() throws Exception {
        Activity screen = SignInScreensTest.signIn(host, SignInScreensTest.PASSWORD);
        assertTrue(screen instanceof PostLoginConditionsActivity);
        Fragment shown = ((PostLoginConditionsActivity) screen).getSupportFragmentManager().findFragmentById(R.id.profile_status_layout_root);
        assertTrue(shown instanceof DisclosureFragment);
        WebView terms = ((DisclosureFragment) shown).webView;
        // The shadow records the URL the web view was asked to load.
        assertEquals(server.baseUrl() + "/web/terms", shadowOf(terms).getLastLoadedUrl());

        // The terms' two buttons say what they do, on the screen under the page.
        TextView decline = shown.getView().findViewById(R.id.terms_decline);
        TextView accept = shown.getView().findViewById(R.id.terms_accept);
        assertEquals(Arrays.asList("Decline", "Accept"), Arrays.asList(decline.getText().toString(), accept.getText().toString()));
        assertTrue(AppHost.onScreen(decline));
        AppHost.tap(accept);
        // Accepting leads to the location prompt, which proceed returns.
        Activity prompt = host.proceed();

        // Acceptances are recorded at the bank, keyed by the disclosure name.
        assertTrue(server.bank().user("demo").acceptedDisclosures.containsKey("EULA"));
        assertEquals(AccountDetailActivity.class.getName(), SignInScreensTest.declineLocation(host, prompt).getComponent().getClassName());
    }

    /** Declined, the terms are refused at the bank and the app goes back to the login screen, which shows no signed-in help button. */
    @Test
    public void declinedTermsLeaveTheLoginScreenWithoutTheHelpButton() throws Exception {
        Activity screen = SignInScreensTest.signIn(host, SignInScreensTest.PASSWORD);
        assertTrue(helpButtonShown(screen));
        AppHost.tap(screen.findViewById(R.id.terms_decline));
        host.proceed();
        // Declining first opens a confirmation dialog; its positive button confirms the decline.
        AppHost.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Activity login = host.proceed();

        assertTrue(String.valueOf(login), login instanceof LoginActivity);
        // Matches any logged rejectDisclosure call, whatever its status code.
        assertTrue(server.log().stream().anyMatch(call -> call.contains("/rejectDisclosure ->")));
        assertFalse(server.bank().user("demo").acceptedDisclosures.containsKey("EULA"));
        assertFalse(helpButtonShown(login));
    }

    /** Whether the screen shows the help button (its chat icon's description) in its window. */
    private static boolean helpButtonShown(Activity screen) {
        ArrayList<View> found = new ArrayList<>();
        // The icon has no visible text, so the search goes by content description; a found view
        // then counts only if it is on screen.
        screen.getWindow().getDecorView().findViewsWithText(found, screen.getString(R.string.navigation_glia_chat), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.stream().anyMatch(AppHost::onScreen);
    }
}
