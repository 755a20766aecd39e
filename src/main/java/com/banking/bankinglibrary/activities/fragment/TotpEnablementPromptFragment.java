package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.exceptions.AppPropertyException;

import tracking.AnalyticsTracker;
import app.support.PostLoginUtils;
import app.data.AppSession;

public class TotpEnablementPromptFragment extends BaseBankingFragment {

    private static final String TAG = "TotpEnablementPromptFragment";
    public WebView mWebView;
    public PostLoginCondition.PostLoginConditionType conditionType;

    @Override
    public void onNotificationPending() {
        // A pending notification logs the user out through logoutWithXSellCheck, passing false.
        logoutWithXSellCheck(false);
    }

    /**
     * Get default result code
     *
     * @return default result code
     */
    @Override
    public int getDefaultResultCode() {
        return 13;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: configureWebView assigns mWebView, and restoreOrLoadPrompt uses it
        // straight away.
        configureWebView();
        restoreOrLoadPrompt(savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, conditionType stays null; the title lookup and every status
            // report then receive null.
            conditionType = (PostLoginCondition.PostLoginConditionType) arguments.getSerializable("POST_LOGIN_CONDITION_TYPE");
        }
        // The title is set only when the host implements TitleHost.
        if (getActivity() instanceof listeners.TitleHost) {
            ((listeners.TitleHost) getActivity()).setScreenTitle(PostLoginUtils
                    .getConditionTitle(conditionType));
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater localInflater = inflateWithFactory(inflater);
        fragmentView = localInflater.inflate(R.layout.totp_enablement_prompt_layout, null);
        return fragmentView;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // mWebView is assigned only in onActivityCreated, so saving state depends on that having
        // run.
        mWebView.saveState(outState);
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        //handles android back key
        boolean hadledEvent = false;

        // The back key is always consumed here and shows the dialog; every other key returns the
        // superclass result.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //display an exit confirmation dialog
            Dialog dialog = createExitDialog();
            dialog.show();
            hadledEvent = true;
        } else {
            hadledEvent = super.handleKeyEvent(keyCode, event);
        }

        return hadledEvent;
    }

    public final Dialog createExitDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(Utils
                .getStringOrNull(R.string.Exit_confirmation_temp))
                .setTitle(
                        Utils.getStringOrNull(R.string.AlertTitle_Confirmation))
                .setPositiveButton(R.string.AlertButton_Yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // "Yes" forwards action 101 to onActionClicked; "No" has a null
                                // listener, so it only dismisses the dialog.
                                onActionClicked(101);
                            }
                        }).setNegativeButton(R.string.AlertButton_No, null);

        Dialog dlg = builder.create();

        // Back presses and outside touches don't close the dialog, so the user must choose Yes or
        // No.
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);
        return dlg;
    }

    /**
     * Notify the host activity that this condition has been handled.
     */
    public final void notifyConditionHandled(PostLoginCondition.PostLoginConditionType conditionType) {
        // The analytics event checks the field this.conditionType, while the status report below
        // sends the parameter.
        if (this.conditionType == PostLoginCondition.PostLoginConditionType.TOTP_PROMPT) {
            AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_TOTP_PROMPT_SUCCESS);
        }
        if (getActivity() instanceof listeners.ConditionStatusListener) {
            ((listeners.ConditionStatusListener) getActivity()).onConditionStatusChanged(conditionType,
                    PostLoginCondition.PostLoginConditionStatus.HANDLED);
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    public final void configureWebView() {
        mWebView = (WebView) findViewFromAny(R.id.sso_browser);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(true);
        WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        // JavaScript is enabled for the prompt page; the annotation on this method silences the
        // matching lint warning.
        settings.setJavaScriptEnabled(true);
        PromptWebViewClient promptWebViewClient = new PromptWebViewClient();
        mWebView.setWebViewClient(promptWebViewClient);
        // The WebView starts hidden; restoreOrLoadPrompt makes it visible after a restore or after
        // loadUrl returns.
        mWebView.setVisibility(View.GONE);
    }

    public final boolean isPackageInstalled(Context context, String packagename) {
        boolean installed = false;

        try {
            // The lookup throws NameNotFoundException when the package can't be found, which makes
            // the result false.
            context.getPackageManager().getApplicationInfo(packagename, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    public final boolean isValidUrl(String url) {
        boolean validUrl = false;
        if (url != null && !url.isEmpty()) {
            if (!Patterns.WEB_URL.matcher(url).matches()) {
                Utils.logDebug(TAG, "Invalid URL pattern");
            } else {
                validUrl = true;
            }
        }
        return validUrl;
    }

    public final void restoreOrLoadPrompt(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // A restored page is shown as saved, and the URL is not loaded again.
            mWebView.restoreState(savedInstanceState);
            mWebView.setVisibility(View.VISIBLE);
        } else {
            UserConfigurationDataContainer userConfigurationDataContainer = (UserConfigurationDataContainer) AppSession
                    .getInstance()
                    .getDataContainer(UserConfigurationDataContainer.class.getName());
            String totpUrl = userConfigurationDataContainer.getTotpPromptUrl();
            Utils.logDebug(TAG, "TOTP Enablement Prompt URL " + totpUrl);
            // A fresh PromptWebViewClient replaces the one set in configureWebView before the
            // load.
            mWebView.setWebViewClient(new PromptWebViewClient());
            if (isValidUrl(totpUrl)) {
                try {
                    // The request carries the headers from Utils.buildSsoHeaders(true).
                    mWebView.loadUrl(totpUrl, Utils.buildSsoHeaders(true));
                    // Shown only once loadUrl returns; if building the headers throws
                    // AppPropertyException, the view stays hidden and the condition is reported
                    // as HANDLED.
                    mWebView.setVisibility(View.VISIBLE);
                } catch (AppPropertyException e) {
                    Utils.logDebug(TAG, "Unable To get totp enablement prompt");
                    // A header failure is reported with the same HANDLED status that success uses,
                    // and only when the host implements the listener.
                    if (getActivity() instanceof listeners.ConditionStatusListener) {
                        ((listeners.ConditionStatusListener) getActivity()).onConditionStatusChanged(conditionType,
                                PostLoginCondition.PostLoginConditionStatus.HANDLED);
                    }
                }
            } else {
                // A missing or malformed URL reports HANDLED without loading, and the page stays
                // hidden.
                Utils.logDebug(TAG, "Unable To load totp enablement prompt");
                if (getActivity() instanceof listeners.ConditionStatusListener) {
                    ((listeners.ConditionStatusListener) getActivity()).onConditionStatusChanged(conditionType,
                            PostLoginCondition.PostLoginConditionStatus.HANDLED);
                }
            }
        }
    }

    public class PromptWebViewClient extends WebViewClient {
        public PromptWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Utils.logDebug(TAG, "shouldOverrideUrlLoading " + url);
            UserConfigurationDataContainer userConfigurationDataContainer = (UserConfigurationDataContainer) AppSession
                    .getInstance()
                    .getDataContainer(UserConfigurationDataContainer.class.getName());
            String googleUrl = userConfigurationDataContainer.getGoogleAuthenticatorUrl();
            String microsoftUrl = userConfigurationDataContainer.getMicrosoftAuthenticatorUrl();
            // The app id is the text after the last "=" in each configured URL, e.g.
            // ".../details?id=a.b.c" gives "a.b.c". A URL with no "=" gives lastIndexOf -1, so the
            // whole URL is used.
            final String googleAuthenticatorAppId = googleUrl.substring(googleUrl.lastIndexOf("=") + 1);
            String microsoftAuthenticatorAppId = microsoftUrl.substring(microsoftUrl.lastIndexOf("=") + 1);

            if (url.startsWith("cma://?response=")) {
                String query = url.substring("cma://?response=".length());
                if (query.startsWith("loadGoogleAuthenticator")) {
                    if (isPackageInstalled(context, googleAuthenticatorAppId)) {
                        // An installed app is started through its launch intent; otherwise the
                        // configured URL is opened with ACTION_VIEW.
                        Intent newIntent = getPackageManagerInstance().getLaunchIntentForPackage(googleAuthenticatorAppId);
                        startActivity(newIntent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googleUrl));
                        startActivity(intent);
                    }
                } else if (query.startsWith("loadMicrosoftAuthenticator")) {
                    if (isPackageInstalled(context, microsoftAuthenticatorAppId)) {
                        Intent newIntent = getPackageManagerInstance().getLaunchIntentForPackage(microsoftAuthenticatorAppId);
                        startActivity(newIntent);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(microsoftUrl));
                        startActivity(intent);
                    }
                } else if (query.startsWith("success")) {
                    // Success goes through notifyConditionHandled, which also records the
                    // analytics event for the TOTP_PROMPT type.
                    notifyConditionHandled(conditionType);
                }

                return true;
            }

            return false;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Utils.logDebug(TAG, "TotpEnablementPromptFragment Cert Warning");
            // A certificate error is reported as HANDLED, like the other failure paths.
            if (getActivity() instanceof listeners.ConditionStatusListener) {
                ((listeners.ConditionStatusListener) getActivity()).onConditionStatusChanged(conditionType,
                        PostLoginCondition.PostLoginConditionStatus.HANDLED);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Utils.logDebug(TAG, "onPageStarted " + url + "    view.getTitle():" + view.getTitle());
            // Each page start shows the loading dialog; onPageFinished removes it only on the
            // branch without "404".
            showDialogWithCaller(LOADING_DIALOG_ID);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Utils.logDebug(TAG, "onPageFinished " + url + "    view.getTitle():" + view.getTitle());
            // A title containing "404" counts as a missing page and reports HANDLED instead of
            // removing the dialog.
            if (view.getTitle() != null && view.getTitle().contains("404")) {
                Utils.logDebug(TAG, "onPageFinished 404 Not Found");
                if (getActivity() instanceof listeners.ConditionStatusListener) {
                    ((listeners.ConditionStatusListener) getActivity()).onConditionStatusChanged(conditionType,
                            PostLoginCondition.PostLoginConditionStatus.HANDLED);
                }
            } else {
                removeDialog2(LOADING_DIALOG_ID);
            }
        }
    }
}
