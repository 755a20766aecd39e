package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationOptionsDialogFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.utils.Utils;

import app.credentials.CredentialKeysKt;
import app.support.AlertDialogUtils;
import app.support.CipherUtils;
import app.support.PostLoginUtils;

import tracking.AnalyticsTracker;

import com.squareup.otto.Subscribe;

import listeners.ConditionStatusListener;
import listeners.TitleHost;

import java.net.URL;
import java.util.Arrays;

/**
 * Fragment category that encapsulate logic to allow users to undergo various SSO flows e.g. TCPA, Email Prompt, TrackLoginID prompts.
 */
public class SsoPromptWebViewFragment extends BaseBankingFragment {
    public static final String TAG = "q5";
    public WebView webView;
    public Button ssoLogoutButton;
    public LinearLayout errorView;
    public PostLoginCondition.PostLoginConditionType conditionType;
    public final String usernameParam = "updatedUsername";

    /**
     * Perform alterations to the container depending on which post login condition it needs to handle
     * @param savedInstanceState last saved state
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity() instanceof TitleHost) {
            if (getArguments() != null) {
                // conditionType stays null when the host is not a TitleHost or there are no
                // arguments; later branches then fall through to the TCPA URL.
                conditionType = (PostLoginCondition.PostLoginConditionType) getArguments().getSerializable("POST_LOGIN_CONDITION_TYPE");
                TitleHost fragCont = ((TitleHost) getActivity());
                fragCont.setScreenTitle(PostLoginUtils.getConditionTitle(conditionType));
            }
        }

        if (conditionType == PostLoginCondition.PostLoginConditionType.EMAIL) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_EMAIL_PROMPT);
        } else if (conditionType == PostLoginCondition.PostLoginConditionType.TCPA) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_TCPA_DISCLOSURE);
        } else if (conditionType == PostLoginCondition.PostLoginConditionType.LOGINID) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_LOGIN_ID_PROMPT_LAUNCH);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        fragmentView = inflater.inflate(R.layout.email_prompt_webview_fragment_layout, container,false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
        loadPage();
    }

    @Override
    public void onResume() {
        // Registering only while resumed means dialog events arriving while paused are not
        // delivered here.
        Utils.getSharedCache().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        Utils.getSharedCache().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onConfirmationEvent(DialogConfirmationEvent event) {
        exitFlow();
    }

    @Subscribe
    public void onRejectionEvent(DialogRejectionEvent event) {

    }

    @Override
    public boolean requiresConfig() {
        // Always consumed: the start-over dialog is shown and true is returned.
        showStartOverDialog();
        return true;
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Back never navigates directly; it asks the user to confirm starting over, and confirming
        // logs out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showStartOverDialog();
            return true;
        } else {
            return super.handleKeyEvent(keyCode, event);
        }
    }

    /**
     * void method for setting up position and attributes of views and buttons for email Prompt window
     */
    public final void setupViews() {
        webView = (WebView) findViewFromAny(R.id.email_prompt_web_view);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        final WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSaveFormData(false);
        webView.setWebViewClient(new SsoWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        ssoLogoutButton = (Button) findViewFromAny(R.id.sso_logout_button);
        ssoLogoutButton.setOnClickListener(logoutClickListener);

        errorView = (LinearLayout) findViewFromAny(R.id.email_prompt_error_view);
    }

    /**
     * Returns the appropriate URL based on PostLoginConditionType
     * @return URL
     */
    public final URL buildSsoUrl() {
        // Any condition other than EMAIL or LOGINID, including null, loads the TCPA remedy URL.
        return (conditionType == PostLoginCondition.PostLoginConditionType.EMAIL) ? PostLoginUtils.getRemedyUrl(ProfileStatus.ProfileStatusType.EMAIL, ProfileStatus.Remedy.RemedyType.STANDALONE_SSO)
            : ((conditionType == PostLoginCondition.PostLoginConditionType.LOGINID) ? PostLoginUtils.getRemedyUrl(ProfileStatus.ProfileStatusType.LOGINID, ProfileStatus.Remedy.RemedyType.STANDALONE_SSO)
            : PostLoginUtils.getRemedyUrl(ProfileStatus.ProfileStatusType.TCPA, ProfileStatus.Remedy.RemedyType.STANDALONE_SSO));

    }

    public final void loadPage() {
        URL loadURL = buildSsoUrl();
        // Nothing is loaded when the URL is not a web address, leaving the page blank without an
        // error view.
        if (Utils.isUrlWebAddress(loadURL)) {
            webView.loadUrl(loadURL.toString(), RequestHeaders.getSsoHeaders());
        }
    }

    /**
     * Handles the parsing for each of the query response that is directed from the URL redirect.
     *
     * EMAIL/TCPA/LOGINID Prompt: [cma://?response=success&action=accepted] / [cma://?response=success&action=declined] / [cma://?response=failure] / [cma://?response=timeout] / [cma://?response=stopped]
     *
     * Custom Email/TCPA/LOGINID String Response: [cma://?response=success&action=accepted] / [cma://?response=success&action=declined] / [cma://?response=<--Custom string-->]
     *
     * @param responseString URL prefix that precedes the query
     * @param url redirect url which can contain a query for custom TCPA flows
     */
    public final void parseQueryResponse(String url, String responseString) {
        String[] firstTuple = url.substring(responseString.length()).split("&");
        handleResponseParams(firstTuple);
    }

    public final void handleResponseParams(String[] firstTuple) {

        // split always returns at least one element, so the else branch is reached only for an
        // empty array passed directly.
        if (firstTuple.length > 0) {

            //split between key and values
            String[] secondTuple = firstTuple[0].split("=");

            // validate for response parameter key.
            if (secondTuple.length > 0 && ("response".equals(secondTuple[0]) || "reason".equals(secondTuple[0]))) {
                if (secondTuple.length > 1) {

                    // determine what is the value of the response parameter
                    switch (secondTuple[1]) {
                        case "success":
                            handleSuccess(firstTuple);
                            break;
                        case "failure":
                        case "timeout":
                        case "stopped":
                            if (conditionType == PostLoginCondition.PostLoginConditionType.EMAIL) {
                                AnalyticsTracker.trackEvent(IfsAppEvent.EMAIL_PROMPT_UPDATE_FAILURE);
                            } else if (conditionType == PostLoginCondition.PostLoginConditionType.TCPA) {
                                AnalyticsTracker.trackEvent(IfsAppEvent.TCPA_DISCLOSURE_FAILURE);
                            }else if (conditionType == PostLoginCondition.PostLoginConditionType.LOGINID) {
                                AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_LOGIN_ID_PROMPT_UPDATE_FAILURE);
                            }
                            showError();
                            break;
                        // Unrecognised values such as custom strings show the error view without
                        // an analytics event.
                        default:
                            showError();
                            break;
                    }
                }
            }
        } else {
            // unexpected error.
            showError();
        }

    }

    public final void handleSuccess(String[] firstTuple) {
        if (conditionType == PostLoginCondition.PostLoginConditionType.EMAIL) {
            AnalyticsTracker.trackEvent(IfsAppEvent.EMAIL_PROMPT_UPDATE_SUCCESS);
        } else if(conditionType == PostLoginCondition.PostLoginConditionType.LOGINID) {
            AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_LOGIN_ID_PROMPT_UPDATE_SUCCESS);
            saveUsername(firstTuple);
        }
        else if (conditionType == PostLoginCondition.PostLoginConditionType.TCPA) {
            // A TCPA success without a second pair shows the error view and the condition is
            // not marked handled.
            if (firstTuple.length > 1) {
                // split between key and values
                String[] thirdTuple = firstTuple[1].split("=");
                // validating against the action param keys; thirdTuple split should yield the string "action" = "accepted" or declined as 0 and 1
                if(thirdTuple.length > 0 && "action".equals(thirdTuple[0])){

                    // does the 2nd split contain a length above 1
                    // if yes, then we check to see if the action param values are "accepted" or "declined"
                    if(thirdTuple.length > 1) {
                        if ("accepted".equals(thirdTuple[1])) {
                            AnalyticsTracker.trackEvent(IfsAppEvent.TCPA_DISCLOSURE_ACCEPT);
                        } else if ("declined".equals(thirdTuple[1])) {
                            AnalyticsTracker.trackEvent(IfsAppEvent.TCPA_DISCLOSURE_DECLINED);
                        }
                    }
                }
            } else {
                showError();
                return;
            }

        }

        // Every other success path marks the condition handled, whatever the action value was.
        if (getActivity() instanceof ConditionStatusListener){
            ((ConditionStatusListener) getActivity()).onConditionStatusChanged(conditionType, PostLoginCondition.PostLoginConditionStatus.HANDLED);
        }
    }

    /**
     * Logs out and closes the host
     */
    public final void exitFlow() {

        // log out and close the host
        logoutWithXSellCheck(false);
        finishHost();
    }

    private boolean containsUpdatedUsername(String item) {
        return item.contains(usernameParam);
    }

    public final void saveUsername(String[] firstTuple) {
        // Takes the first pair containing "updatedUsername", or "" if none.
        String savedUsername = Arrays.stream(firstTuple).filter(item -> containsUpdatedUsername(item)).findFirst().orElse("");
        // The value starts after "updatedUsername=", 16 characters; e.g. "updatedUsername=abc"
        // gives "abc". Pairs of 15 characters or fewer, or an empty value, store nothing.
        savedUsername = savedUsername.length() > 15 ? savedUsername.substring(usernameParam.length() + 1) : "";
        if (!savedUsername.isEmpty()) {
            CipherUtils.storeEncrypted(CredentialKeysKt.getUsernameKey(), savedUsername);
        }
    }

    public final void showError() {
        // The loading dialog is dismissed first so it does not cover the error view.
        dismissDialog();
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    public void showStartOverDialog() {
        DialogFragment frag = ConfirmationOptionsDialogFragment.newInstanceWithEvents(
            Utils.getStringOrNull(R.string.AlertTitle_Are_you),
            Utils.getStringOrNull(R.string.mfa_start_over_msg),
            Utils.getStringOrNull(R.string.mfa_start_over),
            new DialogConfirmationEvent(),
            Utils.getStringOrNull(R.string.ActionSheetButton_Cancel),
            new DialogRejectionEvent());

        frag.setCancelable(true);
        frag.show(getFragmentManager(), getClass().getName());
    }

    public final View.OnClickListener logoutClickListener = view -> showStartOverDialog();

    /**
     * Custom WebViewClient that handles SSL errors, and additionally intercepts the Model-returned URL redirect as a
     * query response string that gets handled in parseQueryResponse()
     */
    public class SsoWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // if protocol is a CMA query, we intercept at shouldOverrideLoading to check for the query parameters
            String responseString = "cma://?";
            if(url.startsWith(responseString)) {
                parseQueryResponse(url, responseString);
                return true;
            } else if (url.startsWith("https://cma/?")) {
                responseString = "https://cma/?";
                parseQueryResponse(url, responseString);
                return true;
            } else {
                    return false;
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Caller id 102 must match the one in onPageStarted so the same loading dialog is
            // removed.
            SsoPromptWebViewFragment.this.removeDialog2(LOADING_DIALOG_ID);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            SsoPromptWebViewFragment.this.showDialogWithCaller(LOADING_DIALOG_ID);

        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

            // The only choice offered on a certificate error is leaving the flow; the handler is
            // neither proceeded nor cancelled here.
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    exitFlow();
                }
            };
            AlertDialogUtils.showAlert(
                getActivity(),
                R.string.AlertTitle_Sorry,
                R.string.AlertMessage_SSOCertError,
                dialogClickListener
            );
            // Logged as an email prompt failure whatever the condition type.
            AnalyticsTracker.trackEvent(IfsAppEvent.EMAIL_PROMPT_UPDATE_FAILURE);
        }
    }
}
