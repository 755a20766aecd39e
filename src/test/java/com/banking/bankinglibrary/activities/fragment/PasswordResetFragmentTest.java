package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.PasswordResetActivity;
import server.StartedServices;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.support.CipherUtils;
import app.support.LoginUtils;
import server.AppCalls;
import server.BankServer;

/** J12: the forced password change screen sets the new password (1057) and has the login screen sign in with it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetFragmentTest {
    private BankServer server;

    @Before
    public void startBank() throws Exception {
        server = AppCalls.start();
    }

    @After
    public void stopBank() {
        server.stop();
    }

    @Test
    public void newPasswordIsSetAndTheLoginScreenSignsInWithIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server.bank().user("demo").mustChangePassword = true;
        assertEquals(2008, AppCalls.send(LoginUtils.buildAuthTokenInfo(app, new Intent(), CipherUtils.encryptWithDefaultKey("demo"), "Passw0rd!")).arg1);

        PasswordResetActivity screen = Robolectric.buildActivity(PasswordResetActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.password_reset_new)).setText("N3wPassw0rd");
        ((EditText) screen.findViewById(R.id.password_reset_confirm)).setText("N3wPassw0rd");
        screen.findViewById(R.id.password_reset_submit).performClick();
        StartedServices.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent signIn = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), signIn.getComponent().getClassName());
        assertEquals("N3wPassw0rd", signIn.getStringExtra("KEY_LOGIN_WITH_TEMP_CREDENTIALS"));
        assertEquals("N3wPassw0rd", server.bank().user("demo").password);
    }
}
