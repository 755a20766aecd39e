/*
 * Shows a registration web page in a WebView and turns the page's custom-scheme links into app
 * navigation, phone calls, mail, maps or a login attempt. The page URL comes from configuration,
 * may be replaced by a login-page link, and gets source and locale query parameters. A "showMFA"
 * link calls doLogin2, which encrypts the username, keeps the password in fields and starts an
 * auth-token request. onNotificationPending, checkMfaStatus, initiateLogin and handleErrorMessage
 * later read those fields to choose between MFA screens, the login service or a credential
 * request. The inner web client keeps a loading dialog and a 60-second timeout in step with page
 * loads.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.activities.MoreOptionsActivity;
import com.banking.bankinglibrary.model.JSON.PageLink;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.bridge.ConfigReader;
import app.data.AppSession;
import app.support.CipherUtils;
import app.support.ContextUtils;
import app.support.LoginUtils;
import app.support.PermissionHelper;
import app.support.SessionTimeoutManager;
import app.support.SharedPrefsHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class RegistrationFragment extends BankingBaseFragment {

    private static final String TAG = "RegistrationFragment";
    /**
     * Holds the username encrypted with the default key; it is decrypted again only when
     * credentials are passed on to the login service or a credential request.
     */
    public String encryptedUsername;
    public String password;
    /**
     * Set by initiateLogin. In this class it is true only on the no-MFA retry from
     * handleErrorMessage, and false from checkMfaStatus.
     */
    public boolean saveCredentials;
    public WebView webView;
    /**
     * Kept in a field so the number from a tel: link is still available when the permission result
     * arrives in onRequestPermissionsResult.
     */
    public String phoneNumber;
    private RegistrationWebClient registrationWebClient;

    /**
     * These static helpers let RegistrationWebClient reach the fragment's fields, context and
     * dialogs. Each one only forwards to the given instance.
     */
    public static String getPhoneNumber(RegistrationFragment registrationFragment) {
        return registrationFragment.phoneNumber;
    }

    /**
     * Returns the value it has just stored.
     */
    public static String setPhoneNumber(RegistrationFragment registrationFragment, String phoneNumber) {
        registrationFragment.phoneNumber = phoneNumber;
        return registrationFragment.phoneNumber;
    }

    public static void showWebError(RegistrationFragment registrationFragment, String msg, int title) {
        registrationFragment.showErrorDialog(msg, title);
    }

    public static void showWebAlert(RegistrationFragment registrationFragment, int detailResId, int titleResId) {
        registrationFragment.showErrorMessage(detailResId, titleResId);
    }

    public static Context getContactContext(RegistrationFragment registrationFragment) {
        return registrationFragment.context;
    }

    public static Context getLocationContext(RegistrationFragment registrationFragment) {
        return registrationFragment.context;
    }

    public static Context getLoginContext(RegistrationFragment registrationFragment) {
        return registrationFragment.context;
    }

    public static WebView getWebView(RegistrationFragment registrationFragment) {
        return registrationFragment.webView;
    }

    public static void doLoginFromUrl(RegistrationFragment registrationFragment, String httpUser, String httpPass) {
        registrationFragment.doLogin2(httpUser, httpPass);
    }

    /**
     * Shows the loading dialog before the request starts. The encrypted username and the password
     * stay in fields so the later callbacks can reuse them. If encryption throws, the exception is
     * only logged and no request is started.
     */
    public final void doLogin2(String httpUser, String httpPass) {
        try {
            showDialogWithCaller(LOADING_DIALOG_ID);
            encryptedUsername = CipherUtils.encryptWithDefaultKey(httpUser);
            password = httpPass;
            startLoadingRequest(LoginUtils.buildAuthTokenInfo(context, getHostIntent(), encryptedUsername, password));
        } catch (com.di.mobilesdk.exceptions.SecurityException e) {
            Utils.logDebug(TAG, "SecurityException in doLogin(): " + e.getMessage());
        }
    }

    /**
     * Needs an MFADataContainer in the session with a non-null MFA type, because equalsIgnoreCase
     * is called on it directly. For the SECONDARY_AUTHENTICATION type, a REQUIRED status opens an
     * MFA screen, while ACCEPTED or OK continues with launchLoginService. Any other status does
     * nothing apart from clearing the credentials. Every other type goes through initiateLogin
     * without saving credentials.
     */
    public final void checkMfaStatus() {
        MFADataContainer dataContainer =
                (MFADataContainer) AppSession.getInstance().getDataContainer(MFADataContainer.class.getName());
        if (dataContainer.getMFAType().equalsIgnoreCase("SECONDARY_AUTHENTICATION")) {
            //Remember this device
            SharedPrefsHelper.putBoolean("rememberDevice", true);
            String mfaStatus = dataContainer.getMFAStatus();
            //checks whether MFA is still required or already accepted
            if (mfaStatus.equalsIgnoreCase("SECONDARY_AUTHENTICATION_REQUIRED")) {
                dismissDialog();
                // checks if displayNumber list has some credentials if yes it will navigate to MFAConfirmIdActivity
                // otherwise user has to add channel and can navigate to that screen.
                if (dataContainer.getDisplayNumberList() != null && dataContainer.getDisplayNumberList().size() > 0) {
                    launchActivity(new Intent(context, MFAConfirmIdActivity.class), false);
                } else {
                    launchActivity(new Intent(context, MFAAddChannelActivity.class), false);
                }
                stopMfaService();
                // resetting password to null
                password = null;
                resetMfaState();
                BankingBaseFragment.setPreLogin(true);
            } else if (mfaStatus.equalsIgnoreCase("ACCEPTED") || mfaStatus.equalsIgnoreCase("OK")) {
                // continue the login flow without any other authentication.
                launchLoginService();
            }
        } else {
            initiateLogin(encryptedUsername, password, false);
        }
        //clearing the credentials
        encryptedUsername = null;
        password = null;
    }

    /**
     * First tries isAlreadyActivated and starts the login service; failing that, tries
     * restoreLogin and sends a credential request. Only when isNewLogin is true are the decrypted
     * username and the password attached. For example, the retry from handleErrorMessage passes
     * true, so the intent carries the plain username and the password.
     */
    public final void initiateLogin(String userName, String password, boolean isNewLogin) {
        saveCredentials = isNewLogin;
        try {
            if (LoginUtils.isAlreadyActivated(getHostIntent(), userName, password)) {
                Intent intent = new Intent();
                if (saveCredentials) {
                    intent.putExtra("username", CipherUtils.decryptWithDefaultKey(userName));
                    intent.putExtra("password", password);
                }
                startLoginService(intent);
            } else if (LoginUtils.restoreLogin(getHostIntent(), userName, password)) {
                ClientCredentialInfoObj clientCredentialInfoObj = new ClientCredentialInfoObj();
                if (saveCredentials) {
                    clientCredentialInfoObj.setUserName(CipherUtils.decryptWithDefaultKey(userName));
                    clientCredentialInfoObj.setPassword(password);
                }
                startRequest(clientCredentialInfoObj, true);
            } else {
                // Reached when neither login check succeeds.
                showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
            }
        } catch (com.di.mobilesdk.exceptions.SecurityException e) {
            Utils.logDebug(TAG, "SecurityException in initiateLoginForMFA(): " + e.getMessage());
        }
    }

    @Override
    public void handleErrorMessage(Message message) {
        // The special path applies only to account type 1025 together with arg1 2008. The stored
        // error is looked up by arg2. If its trimmed code matches the errorcode_nomfa string,
        // login continues with saved credentials instead of showing the error. In every other case
        // the base class handles the message.
        if (AppSession.getInstance().getAccountType() == 1025 && message.arg1 == 2008) {
            ErrorDataContainer errorDataContainer = AppSession.getInstance().getError(message.arg2);
            if (errorDataContainer != null && errorDataContainer.getErrorCode() != null
                    && errorDataContainer.getErrorCode().trim().equalsIgnoreCase(
                            Utils.getStringOrNull(R.string.errorcode_nomfa))) {
                initiateLogin(encryptedUsername, password, true);
                return;
            }
        }
        super.handleErrorMessage(message);
    }

    @Override
    public void onNotificationPending() {
        // Account type 1025 re-checks the login and then the MFA state. Type 1028 starts the login
        // service directly. Any other type does nothing.
        switch (AppSession.getInstance().getAccountType()) {
            case 1025:
                try {
                    if (LoginUtils.restoreLogin(getHostIntent(), encryptedUsername, password)) {
                        checkMfaStatus();
                        return;
                    } else {
                        showErrorMessage(R.string.AlertMessage_BackendServerError, R.string.AlertTitle_Sorry);
                        return;
                    }
                } catch (com.di.mobilesdk.exceptions.SecurityException e) {
                    Utils.logDebug(TAG, "SecurityException in onPostRequest(): " + e.getMessage());
                }
                // after a SecurityException the login service is started as for 1028
            case 1028:
                Intent intent = new Intent();
                // Credentials go into the intent only if an earlier initiateLogin set
                // saveCredentials.
                if (saveCredentials) {
                    intent.putExtra("username", CipherUtils.decryptWithDefaultKey(encryptedUsername));
                    intent.putExtra("password", password);
                }
                startLoginService(intent);
                break;
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The page runs JavaScript, and the WebView is told not to save passwords. Zoom controls
        // are turned off.
        this.webView = (WebView) findViewFromAny(R.id.registration_view);
        this.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.setScrollbarFadingEnabled(true);
        WebSettings settings = this.webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        this.registrationWebClient = new RegistrationWebClient();
        this.webView.setWebViewClient(this.registrationWebClient);
        this.webView.setWebChromeClient(new WebChromeClient());
        // The mobile-registration URL is the default. When login config is enabled, a page link
        // whose property name is registerLinkLabel replaces it; if several match, the last one
        // wins.
        String url = ConfigReader.getConfiguration(FISpecificConfiguration.class).getMobileRegistration().getUrl();
        if (Utils.isLoginConfigEnabled()) {
            LoginPageConfiguration loginpageconfig =
                    ConfigReader.getConfiguration(LoginPageConfiguration.class);
            if (loginpageconfig != null) {
                for (PageLink l : loginpageconfig.getLoginPageLinks()) {
                    if ("registerLinkLabel".equals(l.getPropertyName())) {
                        url = l.getLink();
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(url)) {
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            uriBuilder.appendQueryParameter("source", "android");
            uriBuilder.appendQueryParameter("locale", Utils.getSupportedLocale().getLanguage());
            this.webView.loadUrl(uriBuilder.toString());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.fragmentView = inflateWithFactory(inflater).inflate(R.layout.registration_fragment_layout, container,
                false);
        return this.fragmentView;
    }

    @Override
    public void onDestroy() {
        // Clears any pending load timeout so it cannot fire after the fragment is gone. The client
        // is null if onActivityCreated never ran.
        if (this.registrationWebClient != null) {
            this.registrationWebClient.timeoutHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        this.webView.removeAllViews();
        this.webView.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 5 matches the one used for CALL_PHONE in shouldOverrideUrlLoading. Clearing
        // the pending flag lets a later tel: link ask again.
        switch (requestCode) {
            case 5:
                PermissionHelper.setRequestPending(false);
                if (PermissionHelper.isGranted(grantResults)) {
                    Utils.callPhone(phoneNumber);
                    return;
                } else {
                    PermissionHelper.showPermissionDeniedDialog(getActivity(),
                            R.string.phonecall_permission_explanation_title,
                            R.string.error_phonecall_permission_denied);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * pageLoading and timeoutHandler together decide whether the delayed timeout still has any
     * effect when it runs.
     */
    public class RegistrationWebClient extends WebViewClient {
        public boolean pageLoading = false;
        public final Handler timeoutHandler = new Handler();

        public RegistrationWebClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // URLs with the custom scheme are intercepted rather than loaded, so they get no
            // dialog and no timer.
            if (!url.startsWith("intuitapp://")) {
                showDialogWithCaller(LOADING_DIALOG_ID);
                this.pageLoading = true;
                // Removing the earlier timer gives each new page its own 60000 ms (60 second)
                // window.
                this.timeoutHandler.removeCallbacksAndMessages(null);
                this.timeoutHandler.postDelayed(() -> onLoadTimeout(), 60000);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Setting pageLoading to false makes any timer that is still pending do nothing.
            if (!url.startsWith("intuitapp://")) {
                this.pageLoading = false;
                removeDialog2(LOADING_DIALOG_ID);
            }
        }

        /**
         * Runs after 60 seconds. If the page is still loading, it hides the dialog, stops the load
         * and shows the timeout alert.
         */
        private void onLoadTimeout() {
            if (this.pageLoading) {
                removeDialog2(LOADING_DIALOG_ID);
                RegistrationFragment.getWebView(RegistrationFragment.this).stopLoading();
                RegistrationFragment.showWebAlert(RegistrationFragment.this,
                        R.string.AlertMessage_RegistrationTimeout, R.string.Dialog_Error_Msg_Title);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Errors for custom-scheme URLs are ignored, because those URLs are never really
            // loaded.
            if (!failingUrl.startsWith("intuitapp://")) {
                RegistrationFragment.showWebError(RegistrationFragment.this, description,
                        R.string.Dialog_Error_Msg_Title);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Utils.logDebug(RegistrationFragment.TAG, "shouldOverrideUrlLoading " + url);
            Uri parsedUrl = Uri.parse(url);
            String uriScheme = parsedUrl.getScheme();
            int idx;
            String methodParam;
            String method;
            if (url.startsWith("intuitapp://")) {
                String eventParams = url.substring(12);
                if (eventParams.contains("/")) {
                    idx = eventParams.indexOf("/");
                    method = eventParams.substring(0, idx);
                    methodParam = eventParams.substring(idx + 1);
                } else {
                    method = eventParams;
                    methodParam = eventParams;
                }
                Intent intent;
                switch (method) {
                    case "showATM":
                        intent = new Intent(RegistrationFragment.getLocationContext(RegistrationFragment.this),
                                LocationActivity.class);
                        startActivity(intent);
                        // Each navigation case opens its activity and then finishes the host, so
                        // registration does not stay on the back stack.
                        finishHost();
                        break;
                    case "showContact":
                        intent = new Intent(RegistrationFragment.getContactContext(RegistrationFragment.this),
                                MoreOptionsActivity.class);
                        startActivity(intent);
                        finishHost();
                        break;
                    case "showLogin":
                        intent = new Intent(RegistrationFragment.getLoginContext(RegistrationFragment.this),
                                LoginActivity.class);
                        startActivity(intent);
                        finishHost();
                        break;
                    case "showMFA":
                        try {
                            // Expects user/password. With fewer than two segments nothing happens,
                            // and any segments after the second are ignored. Only the password is
                            // URL-decoded; for example, "alice/p%40ss" logs in as "alice" with
                            // "p@ss".
                            String[] querystrings = methodParam.split("/");
                            if (querystrings.length < 2) {
                                break;
                            }
                            querystrings[1] = URLDecoder.decode(querystrings[1], StandardCharsets.UTF_8.name());
                            RegistrationFragment.doLoginFromUrl(RegistrationFragment.this, querystrings[0],
                                    querystrings[1]);
                        } catch (UnsupportedEncodingException e) {
                            Utils.logDebug(RegistrationFragment.TAG, "Parameter contained characters not encodable in " +
                                    "UTF-8");
                        }
                        break;
                    default:
                        break;
                }
                // Every custom-scheme URL is consumed, including unknown methods, so the WebView
                // never tries to load one.
                return true;
            } else if (url.startsWith("tel:")) {
                if (ContextUtils.isTelephonyAvailable()) {
                    // The number is the URL with "tel:" removed.
                    phoneNumber = Uri.parse(url.replace("tel:", "")).toString();
                    // If the permission is still missing and no request is pending, it is
                    // requested with code 5, and the call is then made in
                    // onRequestPermissionsResult. Otherwise the call is placed at once. Without
                    // telephony the link is still consumed and nothing happens.
                    if (!PermissionHelper.isRequestPending()
                            && PermissionHelper.needsPermission(getContext(), Manifest.permission.CALL_PHONE)) {
                        PermissionHelper.requestPermission(RegistrationFragment.this, Manifest.permission.CALL_PHONE,
                                5);
                    } else {
                        Utils.callPhone(RegistrationFragment.getPhoneNumber(RegistrationFragment.this));
                    }
                }
                return true;
            } else if ("mailto".equalsIgnoreCase(uriScheme)) {
                Utils.openMailTo(url, getActivity());
                return true;
            } else if (!"geo".equalsIgnoreCase(uriScheme)) {
                return false;
            } else {
                Utils.openUri(parsedUrl, getActivity());
                return true;
            }
        }
    }
}
