package com.banking.bankinglibrary.activities.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import app.support.ConfigCache;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.model.request.beans.UnSecureConfigInfoObj;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import server.AppCalls;
import server.StartedServices;

/**
 * What the WebView does with a bank page's form (Robolectric's WebView loads nothing): posts the
 * fields to the page, and hands the page's redirect to the screen's WebViewClient as the next URL.
 */
final class BankPage {
    private BankPage() {
    }

    /** With the public configuration read, taps the login screen's link; shows the screen it starts, of the given type. */
    static <T extends Activity> T openFromLogin(int link, Class<T> type) throws Exception {
        assertEquals(AppCalls.OK, AppCalls.send(new UnSecureConfigInfoObj()).arg1);
        // Fresh, as the splash screen's config service leaves it: the login screen's message of the day asks for none.
        ConfigCache.markConfigUpdated();
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(link).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    /** Posts the form-encoded fields; returns where the page redirects. */
    static String post(String url, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        http.setInstanceFollowRedirects(false);
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(url + " answered", 302, http.getResponseCode());
        return http.getHeaderField("Location");
    }

    /** Runs the started requests until an alert with a positive button shows (not the loading one); taps that button. */
    static void confirmAlert() throws Exception {
        StartedServices.runUntil(() -> positiveButton() != null && positiveButton().getVisibility() == View.VISIBLE);
        positiveButton().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The positive button of the latest dialog, framework or AppCompat alert; null for another dialog. */
    private static Button positiveButton() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof android.app.AlertDialog) {
            return ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        }
        return dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE) : null;
    }

    /** The page goes to the URL, as the host's WebView asks its client first; true when the app took it over. */
    static boolean navigate(WebView view, String url) {
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }
}
