package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.exceptions.AppPropertyException;

import app.data.AppSession;

import events.IntraFiAddResultEvent;

import java.util.Map;

/**
 * Shows the page for adding an intra-FI recipient and reports its result.
 */
public class AddIntraFIRecipientFragment extends BaseBankingFragment {

    /**
     * Class for rendering the HTML view.
     */
    public class IntraFIWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            CookieSyncManager.getInstance().sync();

            Utils.logDebug("WebViewClientImpl", "onPageFinished: " + url);

            // Removes the loading dialog that onPageStarted shows for the same load.
            removeDialog2(LOADING_DIALOG_ID);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Utils.logDebug("WebViewClientImpl", "onPageStarted: " + url);
            showDialogWithCaller(LOADING_DIALOG_ID);

            Utils.logDebug("WebViewClientImpl",
                    "Cookie present: " + (CookieManager.getInstance().getCookie(url) != null));
        }

        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Utils.logDebug("WebViewClientImpl", "onReceivedError => "
                    + description);
        }

        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            super.onReceivedSslError(view, handler, error);
            Utils.logDebug("WebViewClientImpl",
                    "onReceivedSslError - Cert Warning: " + error.toString());
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Utils.logDebug("WebViewClientImpl", "shouldOverrideUrlLoading: "
                    + url);

            // check for the success and error callbacks first
            if (!TextUtils.isEmpty(url)) {

                String[] parsedUrl = TextUtils.split(url, "[?=&]");
                if (parsedUrl.length > 0
                        && "cma://addRecipient"
                        .equalsIgnoreCase(parsedUrl[0])) {
                    // Requiring at least five parts makes indexes 1 to 4 safe to read. A reply
                    // such as "?success=false" posts failure.
                    if (5 <= parsedUrl.length
                            && "success".equalsIgnoreCase(parsedUrl[1])
                            && "true".equalsIgnoreCase(parsedUrl[2])) {
                        if ("id".equalsIgnoreCase(parsedUrl[3])
                                && !TextUtils.isEmpty(parsedUrl[4])) {
                            String recipientId = parsedUrl[4];
                            Utils.logDebug("WebViewClientImpl",
                                    "New recipient id: " + recipientId);
                            Utils.getSharedCache().post(
                                    new IntraFiAddResultEvent(true, recipientId));
                        } else {
                            Utils.logDebug("WebViewClientImpl",
                                    "Missing the id in the success response.");
                            Utils.getSharedCache().post(
                                    new IntraFiAddResultEvent(false, null));
                        }
                    } else {
                        Utils.logDebug("WebViewClientImpl",
                                "Malformed add recipient response url.");
                        Utils.getSharedCache().post(
                                new IntraFiAddResultEvent(false, null));
                    }
                    // Every addRecipient callback is consumed, whatever its outcome, so the
                    // WebView never navigates to it.
                    return true;
                }
            }

            // A null url skips the check above and then throws on startsWith here. The catch
            // returns false in that case.
            try {
                // session callbacks: lockout, stopped service, user on hold
                if (url.startsWith("cma://?response=")) {
                    String result = url.substring(16);
                    if (result.startsWith("lockout")) {
                        dispatchMfaOutcome("too_many_attempts");
                    } else if (result
                            .startsWith("stopped")) {
                        dispatchMfaOutcome("service_stopped");
                    } else if (result
                            .startsWith("userHold")) {
                        dispatchMfaOutcome("user_on_hold");
                    }
                    return true;
                }
            } catch (Throwable ex) {
                return false;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * The Handler posts to the looper of the thread that calls this. The runnable fires after
         * the mfa_dialog_duration delay and acts only if the user is logged in or in pre-login. It
         * sets timeoutIntent to the Login screen with the action name as a true extra, logs out or
         * shows the cross-sell when the session is active, and then clears the session and
         * restarts.
         */
        public final void dispatchMfaOutcome(final String mfaAction) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (AppSession.getInstance().isLoggedIn()
                            || BankingBaseFragment.isPreLogin()) {
                        timeoutIntent = new Intent(context,
                                LoginActivity.class);
                        timeoutIntent.putExtra(mfaAction, true);
                        if (isDialogShowing()) {
                            updateMfaState(AddIntraFIRecipientFragment.this, true, true);
                        }
                        finishFragment(AddIntraFIRecipientFragment.this);
                    }
                }
            }, Utils.getIntResource(R.integer.mfa_dialog_duration));
        }
    }

    /**
     * Inflates the layout of this fragment.
     *
     * @param savedInstanceState - Bundle instance
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflate the layout for this fragment

        fragmentView = inflater.inflate(
                R.layout.add_intra_fi_recipient_layout, container, false);

        return fragmentView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(final Bundle arg0) {
        super.onActivityCreated(arg0);
        requestDialog(0);

        final WebView addRecipientView = (WebView) findViewFromAny(R.id.add_recipient_view);

        addRecipientView
                .setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        addRecipientView.setScrollbarFadingEnabled(true);
        // Passing false clears only the in-memory cache and keeps the cache files on disk.
        addRecipientView.clearCache(false);

        // Request headers map for sending additional HTTP headers with loadUrl
        // requests.
        Map<String, String> customHeaders = null;

        try {
            customHeaders = RequestHeaders.getBasicSsoHeaders();
        } catch (final GWSecurityException e) {
            Utils.logDebug("AddIntraFIRecipientFragment",
                    "Auth header exception: " + e.getMessage());
        } catch (AppPropertyException e) {
            Utils.logDebug("AddIntraFIRecipientFragment",
                    "User Agent header exception: " + e.getMessage());
        }

        // Needed to enable Javascript and to disable password saving

        final WebSettings settings = addRecipientView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);

        // Cookies are accepted so the SSO session set by the page lasts across its requests.
        CookieManager.getInstance().setAcceptCookie(true);

        addRecipientView.setWebViewClient(new IntraFIWebViewClient());
        addRecipientView.setWebChromeClient(new WebChromeClient());

        String intraFIAddRecipientURL = IntraFIRecipientsUtils.INSTANCE
                .getIntraFIAddRecipientURL();
        // With no URL, the page is never shown and failure is reported straight away.
        if (!TextUtils.isEmpty(intraFIAddRecipientURL)) {
            Utils.logDebug("Add Recipient URL ", intraFIAddRecipientURL);
            addRecipientView.loadUrl(intraFIAddRecipientURL, customHeaders);
        } else {
            Utils.getSharedCache().post(new IntraFiAddResultEvent(false, null));
        }
    }

    /**
     * Passes both flags to logoutOrShowXSell. isDialogShowing below returns the base class's
     * session-active state rather than checking for a dialog.
     */
    public static void updateMfaState(AddIntraFIRecipientFragment fragment, boolean promptDialog, boolean dismissCurrentDialog) {
        fragment.logoutOrShowXSell(promptDialog, dismissCurrentDialog);
    }

    public static boolean isDialogShowing() {
        return BaseBankingFragment.isSessionActive();
    }

    public static void finishFragment(AddIntraFIRecipientFragment fragment) {
        fragment.clearSessionAndRestart();
    }

    /**
     * Replaces the fragment's timeoutIntent and returns the same intent.
     */
    public static Intent setPendingIntent(AddIntraFIRecipientFragment fragment, Intent pendingIntent) {
        fragment.timeoutIntent = pendingIntent;
        return pendingIntent;
    }

    public static Intent getPendingIntent(AddIntraFIRecipientFragment fragment) {
        return fragment.timeoutIntent;
    }

    public static Context getHostContextFor(AddIntraFIRecipientFragment fragment) {
        return fragment.context;
    }
}
