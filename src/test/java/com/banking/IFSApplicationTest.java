package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.support.SharedPrefsHelper;

/** J01: the cold start, as the host makes it: the manifest's application and its onCreate. */
@RunWith(RobolectricTestRunner.class)
public class IFSApplicationTest {

    @Test
    public void coldStartInjectsTheApplicationAndResetsTheStartSettings() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof IFSApplication);
        assertTrue(((IFSApplication) app).injected);
        assertEquals(111, SharedPrefsHelper.getInt("currentSelectedMenuId"));
    }
}
