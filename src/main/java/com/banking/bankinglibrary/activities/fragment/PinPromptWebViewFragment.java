/*
 * Runs the PIN post-login step inside a WebView and reports the outcome. onCreate records
 * analytics and sets the host's title from the condition type in the arguments. onActivityCreated
 * wires the WebView, then loads the standalone SSO remedy URL with SSO headers. The inner
 * WebViewClient shows a loading dialog per page and intercepts two custom callback URL forms,
 * passing their status value to handleResultStatus. Success notifies a ConditionStatusListener
 * host, while failures, load errors and bad callbacks swap the WebView for an error view. The back
 * key, requiresConfig and the logout button all raise a Start Over dialog, whose confirmation
 * comes back over the shared event bus and ends the flow.
 */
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

import app.support.AlertDialogUtils;
import app.support.PostLoginUtils;

import java.net.URL;

import com.squareup.otto.Subscribe;

import tracking.AnalyticsTracker;

import listeners.ConditionStatusListener;
import listeners.TitleHost;

public class PinPromptWebViewFragment extends BaseBankingFragment {
    /**
     * Assigned in setupWebView, so it is null until onActivityCreated has run; loadSsoUrl and
     * showErrorView both dereference it.
     */
    public WebView webView;

    /**
     * Hidden in favour of the WebView until showErrorView makes it visible.
     */
    public LinearLayout errorView;
    public Button logoutButton;

    /**
     * The logout button does not log out directly; it asks for confirmation first, and only a
     * confirmed Start Over reaches finishFlow.
     */
    public final View.OnClickListener logoutClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            showStartOverDialog();
        }

    };

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.pin_prompt_webview_fragment_layout, container, false);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // setupWebView must come first: loadSsoUrl calls webView.loadUrl, which would fail on a
        // null field.
        setupWebView();
        loadSsoUrl();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsTracker.trackState(IfsAppState.TRACK_PIN_PROMPT);

        // The title is set only when the host implements TitleHost and arguments exist; the
        // condition type is read from the "POST_LOGIN_CONDITION_TYPE" entry.
        if (getActivity() instanceof TitleHost) {
            Bundle args = getArguments();
            if (args != null) {
                PostLoginCondition.PostLoginConditionType type = (PostLoginCondition.PostLoginConditionType) args.getSerializable("POST_LOGIN_CONDITION_TYPE");
                ((TitleHost) getActivity()).setScreenTitle(PostLoginUtils.getConditionTitle(type));
            }
        }
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Consuming the back key stops the default back navigation, so leaving this step always
        // goes through the Start Over confirmation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showStartOverDialog();
            return true;
        } else {
            return super.handleKeyEvent(keyCode, event);
        }
    }

    @Override
    public boolean requiresConfig() {
        // Each call to this check raises the Start Over dialog in addition to returning true.
        showStartOverDialog();
        return true;
    }

    @Override
    public void onResume() {
        // Registering on the shared bus is what lets the @Subscribe handlers receive the dialog's
        // events; since it is undone in onPause, events posted while paused do not reach this
        // fragment.
        Utils.getSharedCache().register(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        Utils.getSharedCache().unregister(this);
        super.onPause();
    }

    public final void setupWebView() {
        webView = (WebView) findViewFromAny(R.id.pin_prompt_web_view);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        // JavaScript is enabled so the SSO page can run, while form data is not stored by the
        // WebView.
        settings.setJavaScriptEnabled(true);
        settings.setSaveFormData(false);

        // The custom client handles loading dialogs, callback URLs and errors; the chrome client
        // is the default one.
        webView.setWebViewClient(new PinPromptWebViewClient());
        webView.setWebChromeClient(new WebChromeClient());

        logoutButton = (Button) findViewFromAny(R.id.sso_logout_button);
        logoutButton.setOnClickListener(logoutClickListener);
        errorView = (LinearLayout) findViewFromAny(R.id.pin_prompt_error_view);

    }

    public final void loadSsoUrl() {
        // The URL is loaded only when Utils.isUrlWebAddress accepts it; otherwise nothing is
        // loaded and the error view is not shown either.
        URL remedyUrl = PostLoginUtils.getRemedyUrl(ProfileStatus.ProfileStatusType.HOST, ProfileStatus.Remedy.RemedyType.STANDALONE_SSO);
        if (Utils.isUrlWebAddress(remedyUrl)) {
            webView.loadUrl(remedyUrl.toString(), RequestHeaders.getSsoHeaders());
        }

    }

    public final void finishFlow() {
        // Logs out with false as the cross-sell flag, then finishes the host; both the SSL alert
        // and a confirmed Start Over end here.
        logoutWithXSellCheck(false);
        finishHost();
    }

    public class PinPromptWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Paired with onPageStarted, so every page, including redirects, shows and then
            // removes the loading dialog.
            removeDialog2(LOADING_DIALOG_ID);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showDialogWithCaller(LOADING_DIALOG_ID);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String[] sections;

            if (url.startsWith("cma://?")) {
                sections = url.substring(7).split("=");
                if ("response".equals(sections[0])) {
                    handleResultStatus(sections[1]);
                } else {
                    showErrorView();
                }

                // Returning true keeps the WebView from trying to load the callback URL itself.
                return true;
            } else if (url.startsWith("https://cma/?")) {
                sections = url.substring(13).split("=");
                if ("reason".equals(sections[0])) {
                    handleResultStatus(sections[1]);
                } else {
                    showErrorView();
                }

                return true;
            }
            // Every other URL is loaded normally by the WebView.
            return false;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Load errors are logged, counted as a PIN update failure and replace the page with
            // the error view.
            Utils.logDebug("UpdatePinWebViewFrag", "onReceivedError => " + description + "\nErrorCode => " + errorCode);
            AnalyticsTracker.trackEvent(IfsAppEvent.PIN_PROMPT_UPDATE_FAILURE);
            showErrorView();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Dismissing the certificate alert ends the whole flow through finishFlow rather than
            // returning to the page.
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finishFlow();
                }

            };

            AlertDialogUtils.showAlert(getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_SSOCertError, listener);

            AnalyticsTracker.trackEvent(IfsAppEvent.PIN_PROMPT_UPDATE_FAILURE);
        }

    }

    public final void handleResultStatus(String response) {
        boolean success;
        // Only the exact string "success" counts as success; "stop", "failure", "timeout" and any
        // other value are all treated as failure.
        switch (response) {
            case "success":
                success = true;
                break;
            case "stop":
            case "failure":
            case "timeout":
                success = false;
                break;
            default:
                success = false;
        }

        if (success) {
            AnalyticsTracker.trackEvent(IfsAppEvent.PIN_PROMPT_UPDATE_SUCCESS);
            // Only hosts that implement ConditionStatusListener hear about the success; for any
            // other host the page just stays as it is.
            if (getActivity() instanceof ConditionStatusListener) {
                ((ConditionStatusListener) getActivity()).onConditionStatusChanged(PostLoginCondition.PostLoginConditionType.PIN, PostLoginCondition.PostLoginConditionStatus.HANDLED);
            }
        } else{
            AnalyticsTracker.trackEvent(IfsAppEvent.PIN_PROMPT_UPDATE_FAILURE);
            showErrorView();
        }
    }

    public final void showErrorView(){
        // Any open dialog is dismissed first so the loading dialog does not stay over the error
        // view.
        dismissDialog();
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);

    }

    @Subscribe
    public void onRejectionEvent(DialogRejectionEvent event) {
        // Start Over was canceled - do nothing
    }

    @Subscribe
    public void onConfirmationEvent(DialogConfirmationEvent event) {
        // If user confirms about Start Over dialog
        finishFlow();
    }

    public void showStartOverDialog() {
        // The dialog is given a DialogConfirmationEvent and a DialogRejectionEvent for its two
        // buttons; this fragment subscribes to both event types while resumed.
        DialogFragment alert = ConfirmationOptionsDialogFragment.newInstanceWithEvents(
                Utils.getStringOrNull(R.string.AlertTitle_Are_you),
                Utils.getStringOrNull(R.string.mfa_start_over_msg),
                Utils.getStringOrNull(R.string.mfa_start_over),
                new DialogConfirmationEvent(),
                Utils.getStringOrNull(R.string.ActionSheetButton_Cancel),
                new DialogRejectionEvent()
                );
        alert.setCancelable(true);
        // The class name is used as the fragment tag.
        alert.show(getFragmentManager(), this.getClass().getName());
    }
}
