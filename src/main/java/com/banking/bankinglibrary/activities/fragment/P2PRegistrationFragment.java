package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.activities.P2PRegistrationErrorActivity;
import com.banking.bankinglibrary.model.JSON.userConfiguration.P2PConfiguration;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.utils.Utils;

import app.bridge.FeatureConfigLookup;
import app.data.AppSession;
import app.navigation2.Navigator;
import app.support.AccountsLauncher;
import app.support.ContextUtils;
import app.support.PermissionHelper;

import java.util.Map;

public class P2PRegistrationFragment extends P2PRegistrationFragmentBase {
    private static final int P2P_SUCCESS_DIALOG = 1001;
    private static final int P2P_CANCEL_DIALOG = 1002;
    /**
     * Kept as the string "true" or "false" because it is sent directly as the newUser and deferred
     * query values. It becomes "false" only for the AGREEMENT_NOT_ACCEPTED registration type.
     */
    public String newUser = "true";
    public WebView webView;
    /**
     * Handed to AccountsLauncher.openAccounts when the user leaves registration through either
     * dialog.
     */
    public Navigator flowHandler;
    /**
     * Holds the number from the last tel: link so the call can still be placed after the
     * permission request returns.
     */
    public String phoneNumber;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflateWithFactory(inflater).inflate(R.layout.p2p_registration_fragment_layout, null);
        // Only read the intent on a fresh create; on restore newUser comes from the saved state.
        if (savedInstanceState == null) {
            Intent intentExtra = getHostIntent();
            if (intentExtra != null) {
                if (intentExtra.getStringExtra("REGISTRATION_TYPE") != null) {
                    String newUserType = intentExtra.getStringExtra("REGISTRATION_TYPE");
                    // Any other registration type, or a missing extra, leaves newUser at its
                    // default "true".
                    if (newUserType.equalsIgnoreCase("AGREEMENT_NOT_ACCEPTED")) {
                        newUser = "false";
                    }
                    Utils.logDebug("P2PRegistrationFragment", newUserType);
                }
            }
        } else {
            newUser = savedInstanceState.getString("newUser", newUser);
        }
        return fragmentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("newUser", newUser);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        requestDialog(0);

        webView = (WebView) findViewFromAny(R.id.p2p_registration_view);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        // These SSO headers are passed to the initial loadUrl call below.
        Map<String, String> headers = RequestHeaders.getSsoHeaders();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
        }
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        P2PConfiguration feature = FeatureConfigLookup.getFeatureConfig(P2PConfiguration.class);
        String webUrl = feature.getRegistration().getUrl();

        // With no configured URL, nothing is loaded and the user goes straight to the error
        // activity.
        if (!TextUtils.isEmpty(webUrl)) {
            // Appends, for a new user,
            // source=ANDROID&newUser=true&productName=pop_money&deferred=true&locale=<language>;
            // deferred always mirrors newUser.
            Uri.Builder builder = Uri.parse(webUrl).buildUpon();
            builder.appendQueryParameter("source", "ANDROID");
            builder.appendQueryParameter("newUser", newUser);
            builder.appendQueryParameter("productName", "pop_money");
            builder.appendQueryParameter("deferred", newUser);
            builder.appendQueryParameter("locale", Utils.getSupportedLocale().getLanguage());

            String P2PRegistrationUrl = builder.toString();
            Utils.logDebug("P2P Registration URL ", P2PRegistrationUrl);

            webView.loadUrl(P2PRegistrationUrl, headers);

        } else {
            openRegistrationError();
        }
    }

    public class PageWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Utils.logDebug("P2PRegistrationFragment", "shouldOverrideUrlLoading " + url);
            if (url.startsWith("tel:")) {
                if (ContextUtils.isCallSupported()) {
                    // The "tel:" prefix is stripped, and the rest is kept as the number to dial.
                    phoneNumber = Uri.parse(url.replace("tel:", "")).toString();
                    // The call is placed directly while a request is pending or the permission is
                    // held; otherwise request code 5 asks for it.
                    if (PermissionHelper.isRequestPending() || !PermissionHelper.needsPermission(getContext(), Manifest.permission.CALL_PHONE)) {
                        Utils.callPhone(phoneNumber);
                    } else {
                        // Request code 5 must match the check in onRequestPermissionsResult.
                        PermissionHelper.requestPermission(P2PRegistrationFragment.this, Manifest.permission.CALL_PHONE, 5);
                    }
                }
            } else if (url.startsWith("cma://P2PReg-")) {
                // The registration page reports its outcome through this scheme
                String action = url.substring("cma://P2PReg-".length());
                Utils.logDebug("P2PRegistrationFragment", "Url " + action);
                // Actions are matched case-insensitively; any other suffix is silently ignored.
                if (action.equalsIgnoreCase("Fail")) {
                    Utils.logDebug("P2PRegistrationFragment", "Inside Fail workflow " + action);
                    openRegistrationError();
                } else if (action.equalsIgnoreCase("Success")) {
                    Utils.logDebug("P2PRegistrationFragment", "Inside success workflow " + action);
                    openP2PActivity();
                } else if (action.equalsIgnoreCase("Cancel")) {
                    Utils.logDebug("P2PRegistrationFragment", "Inside Cancel workflow " + action);
                    showDialogWithCaller(P2P_CANCEL_DIALOG);
                }

            } else {
                return false;
            }

            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Flushes WebView cookies to storage after each page, then hides the loading dialog
            // that onPageStarted showed.
            CookieSyncManager.getInstance().sync();
            Utils.logDebug("P2PRegistrationFragment", "onPageFinished " + url);
            removeDialog2(LOADING_DIALOG_ID);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Utils.logDebug("P2PRegistrationFragment", "onPageStarted " + url);
            showDialogWithCaller(LOADING_DIALOG_ID);
        }
    }

    /**
     * Finishes the host after starting the error screen, so Back does not return to the
     * registration page.
     */
    public void openRegistrationError() {
        Utils.logDebug("P2PRegistrationFragment", "showP2PFailDialog ");
        startActivity(new Intent(context, P2PRegistrationErrorActivity.class));
        finishHost();
    }

    public void openP2PActivity() {
        // Drops the cached P2P user data from the session before P2PActivity opens.
        AppSession.getInstance().removeDataContainer(P2PUserDataContainer.class.getName());
        Intent P2PIntent = new Intent(context, P2PActivity.class);
        // The registered-user extra is added whenever newUser is not "false", which includes the
        // default "true".
        if (!newUser.equalsIgnoreCase("false")) {
            P2PIntent.putExtra("P2P_REGISTERED_USER", true);
        }
        startActivity(P2PIntent);
        finishHost();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy; this assumes onActivityCreated has assigned
        // webView.
        webView.removeAllViews();
        webView.destroy();
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Back steps through the page's own history first, and falls back to the base handling
        // once the WebView has nothing to go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return super.handleKeyEvent(keyCode, event);
        }
    }

    /**
     * Positive button of the cancel dialog; unlike the success dialog, it opens accounts without
     * finishing the host here.
     */
    private void onCancelConfirmed(DialogInterface dialog, int which) {
        AccountsLauncher.openAccounts(flowHandler, getActivity(), null);
    }

    @Override
    public Dialog createDialogFor(final int id) {
        // Runs before every build, including ids passed on to the base class.
        dismissDialog();
        switch (id) {
            case P2P_SUCCESS_DIALOG:
                return buildSuccessDialog();

            case P2P_CANCEL_DIALOG:
                return buildCancelDialog();

            default:
                return super.createDialogFor(id);
        }
    }

    public Dialog buildCancelDialog() {
        Utils.logDebug("P2PRegistrationFragment", "showP2PCancelDialog ");
        final AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtils.getDialogContext(getActivity()));
        builder
                .setMessage(Utils.getStringOrNull(R.string.p2p_registration_cancel_message))
                .setTitle(Utils.getStringOrNull(R.string.AlertTitle_Are_you))
                .setNegativeButton(R.string.ActionSheetButton_Cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Declining the cancel prompt only closes the dialog and leaves the user
                        // on the registration page.
                        dismissDialog();
                    }
                })
                .setPositiveButton(R.string.AlertButton_OK, this::onCancelConfirmed);
        return builder.create();
    }

    public Dialog buildSuccessDialog() {
        Utils.logDebug("P2PRegistrationFragment", "showP2PSuccessDialog ");
        final AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtils.getDialogContext(getActivity()));
        builder
                .setMessage(Utils.getStringOrNull(R.string.p2p_registration_success_message))
                .setTitle(Utils.getStringOrNull(R.string.terminal_success_screen_title))
                .setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Opens accounts, then finishes the host so the registration screen is not
                        // left behind.
                        AccountsLauncher.openAccounts(flowHandler, getActivity(), null);
                        finishHost();
                    }
                });
        return builder.create();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 5) {
            // Clears the pending flag that shouldOverrideUrlLoading checks, so later tel: links
            // can prompt again.
            PermissionHelper.setRequestPending(false);
            if (PermissionHelper.isGranted(grantResults)) {
                // Dials the number saved when the tel: link was intercepted.
                Utils.callPhone(phoneNumber);
            } else {
                PermissionHelper.showPermissionDeniedDialog(getActivity(), R.string.phonecall_permission_explanation_title, R.string.error_phonecall_permission_denied);
            }
        }
    }
}
