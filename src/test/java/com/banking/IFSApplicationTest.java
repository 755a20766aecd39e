/*
 * Checks the cold start Robolectric makes from the manifest: the application is an IFSApplication
 * whose injected flag is set, the shared preference currentSelectedMenuId reads 111 after
 * onCreate, and a SplashActivity already has a presenter once created.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.banking.bankinglibrary.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.support.SharedPrefsHelper;

/** The cold start, as the host makes it: the manifest's application, its onCreate and its injection. */
@RunWith(RobolectricTestRunner.class)
public class IFSApplicationTest {

    @Test
    public void coldStartInjectsTheApplicationAndResetsTheStartSettings() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof IFSApplication);
        assertTrue(((IFSApplication) app).injected);
        assertEquals(111, SharedPrefsHelper.getInt("currentSelectedMenuId"));
    }

    @Test
    public void screenGetsItsMembersFromTheApplicationsComponent() {
        // Only create() is run, not start or resume, so the presenter has to be in place by the
        // end of onCreate.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();

        assertNotNull(splash.presenter);
    }
}
