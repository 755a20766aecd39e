/*
 * Opens DeepLinkActivity with a VIEW intent for an app link while no session exists, and checks
 * that it hands off to LoginActivity and keeps the link for after sign-in. Clearing
 * AppSession.instance first forces the no-session path, whatever an earlier test left behind.
 */
package com.banking.bankinglibrary.pushcampaign.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.banking.bankinglibrary.activities.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.data.AppSession;
import app.marketing.DeepLinkRouter;
import app.marketing.MarketingPrefs;

/** A link opened without a session leads to Login and waits there for the sign-in. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkActivityTest {

    @Test
    public void aLinkWithoutASessionOpensLoginAndIsKept() {
        // This must come before the activity is built, because setup() runs its creation.
        AppSession.instance = null;
        Uri link = Uri.parse("banking://app/open-an-account");
        DeepLinkActivity activity = Robolectric.buildActivity(DeepLinkActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Both the router's pending check and the stored URL are read, so the link is shown to be
        // kept for opening once login completes.
        assertTrue(new DeepLinkRouter().isPendingDeepLinkValid());
        assertEquals(link.toString(), MarketingPrefs.getLastUnauthorisedDeepLink().getUrl());
    }
}
