/*
 * Signs in against a local bank server whose demo user has MFA off and must change the password,
 * then drives the password-change screen through its new and confirm fields and its submit button.
 * A first submit with a confirmation that differs from the new password must keep the user on the
 * screen, show the generic change-password error and leave the stored password as it was. A
 * second, matching submit must store the new password, lead the prompt's decline to
 * AccountDetailActivity and leave exactly one session on the server.
 */
package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.PasswordResetActivity;
import com.banking.bankinglibrary.activities.SignInScreensTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BankServer;

/** A sign-in the bank answers "change the password" opens the change screen; a mismatch is refused, then the new password signs in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetFragmentTest {
    private BankServer server;
    private final AppHost host = new AppHost().stopAt(AccountDetailActivity.class);

    @Before
    public void startBank() throws Exception {
        server = AppHost.startServer();
        // Both flags are set before the sign-in, and together they make the sign-in land on
        // PasswordResetActivity, which the test checks right after signing in.
        server.bank().user("demo").mfa = false;
        server.bank().user("demo").mustChangePassword = true;
    }

    @After
    public void stopBank() {
        server.stop();
    }

    /**
     * Both fields are filled before the tap, so the submit sees the two values together; the
     * caller passes the same or different strings to choose the match or mismatch path.
     */
    private static void submit(Activity screen, String password, String again) {
        ((EditText) screen.findViewById(R.id.password_reset_new)).setText(password);
        ((EditText) screen.findViewById(R.id.password_reset_confirm)).setText(again);
        AppHost.tap(screen.findViewById(R.id.password_reset_submit));
    }

    @Test
    public void mismatchIsRefusedThenTheNewPasswordSignsIn() throws Exception {
        Activity reset = SignInScreensTest.signIn(host, SignInScreensTest.PASSWORD);
        assertTrue(reset instanceof PasswordResetActivity);
        // The second field says it confirms the first.
        EditText confirm = reset.findViewById(R.id.password_reset_confirm);
        assertTrue(AppHost.onScreen(reset.findViewById(R.id.password_reset_new)) && AppHost.onScreen(confirm));
        assertEquals("Confirm password", String.valueOf(confirm.getHint()));

        // The two values differ only in their last character (d against f), so only the
        // confirmation check can refuse this submit.
        submit(reset, "N3wPassw0rd", "N3wPassw0rf");
        assertTrue(host.proceed() instanceof PasswordResetActivity);
        assertTrue(SignInScreensTest.dialogText(reset).contains(reset.getString(R.string.change_password_generic_error)));
        // The stored password is still the sign-in one, which shows the refused submit changed
        // nothing on the server.
        assertEquals(SignInScreensTest.PASSWORD, server.bank().user("demo").password);

        submit(reset, "N3wPassw0rd", "N3wPassw0rd");
        // The screen after the successful change is a prompt, whose decline destination is checked
        // below.
        Activity prompt = host.proceed();

        assertEquals("N3wPassw0rd", server.bank().user("demo").password);
        assertEquals(AccountDetailActivity.class.getName(), SignInScreensTest.declineLocation(host, prompt).getComponent().getClassName());
        // Exactly one session on the server after the change.
        assertEquals(1, server.bank().sessions.size());
    }
}
