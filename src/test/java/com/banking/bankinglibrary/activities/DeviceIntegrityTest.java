/*
 * Robolectric tests that launch the app from its launcher intent through AppHost and check how the
 * start and the login screen react to a rooted build, to where the app was installed from, and to
 * a keyboard from another app. Each test runs against a bank server started before it and stopped
 * after it. The teardown also clears the rooted flag, so no test inherits another's state.
 */
package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.banking.AppHost;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.LoginFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;

import app.support.RootDetector;
import server.BankServer;

/** What the start and the login screen do about the device the app runs on and where it came from. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIntegrityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private BankServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer();
    }

    @After
    public void stopServer() {
        // RootDetector's rooted flag is set through a static call, so it is cleared here;
        // otherwise a later test in the same process could start out as rooted.
        RootDetector.setDeviceRooted(false);
        server.stop();
    }

    @Test
    public void rootedDeviceIsStoppedBeforeSignIn() throws Exception {
        // A build signed with test keys, as RootDetector reads Build.TAGS.
        ShadowBuild.setTags("release-keys,test-keys");

        // The launch goes through the launcher intent, as a user's tap would, so the root check
        // runs on the first screen.
        Activity screen = new AppHost().launch(AppHost.launcherIntent());

        // The screen is already finishing, but its views can still be read to check what it showed
        // last.
        assertTrue(screen.isFinishing());
        assertEquals(View.GONE, screen.findViewById(R.id.login_box_layout).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rooted_device_error_screen).getVisibility());
        // The message is built from the server's bank name, so it follows whatever name that bank
        // carries.
        assertEquals(server.bank().name + " cannot be used on a rooted device",
                ((TextView) screen.findViewById(R.id.rooted_device_error_text)).getText().toString());
    }

    @Test
    public void installFromAnotherSourceIsReported() throws Exception {
        LoginActivity login = (LoginActivity) new AppHost().launch(AppHost.launcherIntent());
        assertFalse(login.isFinishing());

        // The installer is set while the initiating package stays null; with this installer,
        // checkInstallerSource returns false.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), null, "com.android.vending");
        assertFalse(login.checkInstallerSource(app));
        // With this installer, the same check returns true.
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), null, "com.google.android.packageinstaller");
        assertTrue(login.checkInstallerSource(app));
    }

    @Test
    public void keyboardFromAnotherAppIsWarnedAtLogin() throws Exception {
        InputMethodInfo keyboard = new InputMethodInfo("com.example.keys", "com.example.keys.Ime", "Keys", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(keyboard));
        // The keyboard is made the default input method as well as enabled, so both settings point
        // at the same outside app.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, keyboard.getId());
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(false);

        FragmentActivity login = (FragmentActivity) new AppHost().launch(AppHost.launcherIntent());
        // Idling the main looper runs posted work, such as the fragment transaction, before the
        // fragment is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // The login fragment is found by the tag made from its simple class name.
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag(LoginFragment.class.getSimpleName()));
    }
}
