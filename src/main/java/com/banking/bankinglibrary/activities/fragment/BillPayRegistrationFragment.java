package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.utils.Utils;

import app.bridge.FeatureConfigLookup;
import app.data.AppSession;
import app.support.ContextUtils;
import app.support.PermissionHelper;

import java.util.Map;

import tracking.AnalyticsTracker;

public class BillPayRegistrationFragment extends BaseBankingFragment {

    /**
     * Set in onActivityCreated, destroyed in onDestroy, and read by handleKeyEvent for back
     * navigation.
     */
    public WebView webView;
    /**
     * Sent as both the newUser and the deferred query parameter of the registration URL.
     */
    public String newUser = "true";
    /**
     * Set when a tel: link is intercepted and read again after the CALL_PHONE permission result,
     * because dialing may have to wait for the user's answer.
     */
    public String phoneNumber;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        AnalyticsTracker.trackState(IfsAppState.TRACK_BILLPAY_WEBVIEW_REGISTRATION_BEGIN);

        super.onActivityCreated(savedInstanceState);
        requestDialog(0);
        webView = (WebView) findViewFromAny(R.id.billpay_registration_view);

        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        // These headers go with the first loadUrl request only; pages reached later are loaded by
        // the WebView itself.
        Map<String, String> ssoHeaders = RequestHeaders.getSsoHeaders();

        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);

        String fiIdSD = Utils.getStringOrNull(R.string.fiid);
        // The normalized id becomes the path segment between the configured base URL and
        // /register.
        String filid = Utils.normalizeDiPrefix(fiIdSD);

        webView.setWebViewClient(new RegistrationWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        String registrationUrl = FeatureConfigLookup.getFeatureConfig(BillPayConfiguration.class).getRegistration().getUrl();
        // With no configured URL nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(registrationUrl)) {
            // For base B and id F, with newUser left at its default, this builds
            // B/F/register?source=ANDROID&newUser=true&productName=billpay&deferred=true&locale=
            // followed by the supported locale's language code.
            String url = registrationUrl + "/" + filid + "/register";
            Uri.Builder builder = Uri.parse(url).buildUpon();

            builder.appendQueryParameter("source", "ANDROID");
            builder.appendQueryParameter("newUser", newUser);
            builder.appendQueryParameter("productName", "billpay");
            builder.appendQueryParameter("deferred", newUser);
            builder.appendQueryParameter("locale", Utils.getSupportedLocale().getLanguage());
            Utils.logDebug("BP Registration URL ", builder.toString());

            webView.loadUrl(builder.toString(), ssoHeaders);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater localInflater = inflateWithFactory(inflater);
        fragmentView = localInflater.inflate(R.layout.billpay_registration_fragment_layout, null);
        return fragmentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy releases the WebView, so it must not be used
        // after this point.
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * Removes the scheduled-bill data container from the session, then opens BillPayActivity with
     * a success flag and finishes the host.
     */
    public void onRegistrationSuccess() {
        AppSession.getInstance().removeDataContainer(ScheduledBillDataContainer.class.getName());
        Intent intent = new Intent(context, BillPayActivity.class);
        intent.putExtra("bill_pay_registration_success", true);
        startActivity(intent);
        finishHost();
    }

    public class RegistrationWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Flushes the cookies set by the page before the loading dialog is removed.
            CookieSyncManager.getInstance().sync();
            Utils.logDebug("BillPayRegistrationFragment", "onPageFinished " + url);
            removeDialog2(LOADING_DIALOG_ID);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            Utils.logDebug("BillPayRegistrationFragment", "onPageStarted " + url);
            // Each page start requests the loading dialog that onPageFinished removes, so
            // redirects show it again.
            requestDialog(LOADING_DIALOG_ID);
            Utils.logDebug("BillPayRegistrationFragment", "Cookie present: " +
                    (CookieManager.getInstance().getCookie(url) != null));
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Utils.logDebug("BillPayRegistrationFragment", "shouldOverrideUrlLoading " + url);

            // tel: links always return true, so the WebView never tries to load them, even on
            // devices that cannot place calls.
            if (url.startsWith("tel:")) {

                if (ContextUtils.isPhoneCallSupported()) {
                    phoneNumber = Uri.parse(url.replace("tel:", "")).toString();

                    // Asks for CALL_PHONE only when it is missing and no other request is pending;
                    // in every other case, including a pending request, it dials directly. Request
                    // code 5 is matched in onRequestPermissionsResult.
                    if (!PermissionHelper.isRequestPending() && PermissionHelper.needsPermission(getContext(), Manifest.permission.CALL_PHONE)) {
                        PermissionHelper.requestPermission(BillPayRegistrationFragment.this, Manifest.permission.CALL_PHONE, 5);
                    } else {
                        Utils.callPhone(phoneNumber);
                    }
                }
                return true;
            } else if (url.startsWith("cma://BPReg-")) {
                // Strip the "cma://BPReg-" prefix to get the workflow result
                String requestedUrl = url.substring(12);
                Utils.logDebug("BillPayRegistrationFragment", "Url " + requestedUrl);

                if (requestedUrl.equalsIgnoreCase("Fail")) {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_BILLPAY_WEBVIEW_REGISTRATION_FAILURE);
                    Utils.logDebug("BillPayRegistrationFragment", "Inside Fail workflow " + requestedUrl);
                } else if (requestedUrl.equalsIgnoreCase("Success")) {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_BILLPAY_WEBVIEW_REGISTRATION_SUCCESS);
                    Utils.logDebug("BillPayRegistrationFragment", "Inside success workflow " + requestedUrl);
                    onRegistrationSuccess();
                } else if (requestedUrl.equalsIgnoreCase("Cancel")) {
                    AnalyticsTracker.trackState(IfsAppState.TRACK_BILLPAY_WEBVIEW_REGISTRATION_CANCEL);
                    Utils.logDebug("BillPayRegistrationFragment", "Inside Cancel workflow " + requestedUrl);
                    // Cancel only tracks the event and requests dialog 1002; the fragment itself
                    // stays open.
                    requestDialog(1002);
                }
                return true;
            }
            return false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only the call request made from shouldOverrideUrlLoading is handled here. The pending
        // flag is cleared first, so later tel: links can ask again.
        if (requestCode == 5) {

            PermissionHelper.setRequestPending(false);

            if (PermissionHelper.isGranted(grantResults)) {
                Utils.callPhone(phoneNumber);
            } else {
                PermissionHelper.showPermissionDeniedDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
            }
        }
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent paramKeyEvent) {

        // Back moves through the WebView history first; the base handler sees the key only on the
        // first page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.handleKeyEvent(keyCode, paramKeyEvent);
    }
}
