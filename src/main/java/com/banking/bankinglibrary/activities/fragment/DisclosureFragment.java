/*
 * Shows a post-login disclosure in a WebView, sends the user's accept or decline choice to the
 * server, and then either tells the host activity the condition is handled or closes the screen.
 * onCreate reads the condition type from the arguments and picks the URL. onCreateView picks a
 * layout from that type. onActivityCreated wires the buttons and the WebView, then loads the page
 * or restores saved state. Secondary disclosures send a customer disclosure record, while E_SIGN
 * and TCPA send a profile status request. The shared disclosureAccepted flag, set by the click
 * handler, decides what the reply handlers do when the server answers.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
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
import android.widget.ImageView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ConfirmationOptionsDialogFragment;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.model.JSON.userConfiguration.ProfileStatus;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.model.datacontainer.ColorContainer;
import com.banking.bankinglibrary.model.datacontainer.config.Disclosure;
import com.banking.bankinglibrary.model.request.beans.DisclosureStatusInfoObj;
import com.banking.bankinglibrary.model.request.beans.FiCustomerDisclosureInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.support.AlertDialogUtils;
import app.support.ContextUtils;
import app.support.PostLoginUtils;

import app.data.AppSession;

import java.net.URL;

import com.squareup.otto.Subscribe;

import tracking.AnalyticsTracker;

import listeners.ConditionStatusListener;
import listeners.TitleHost;

public class DisclosureFragment extends BaseBankingFragment {

    /**
     * Bundle key under which disclosureAccepted survives recreation; onActivityCreated reads it
     * back.
     */
    private static final String DISCLOSURES_STATUS = "disclosure_status";
    /**
     * Written in onSaveInstanceState with the same flag value as DISCLOSURES_STATUS.
     */
    private static final String DISCLOSURES_LOADING_STATUS = "DISCLOSURES_LOADING_STATUS";
    /**
     * Set from the arguments in onCreate and stays null if no arguments were given, in which case
     * every type comparison below falls through to its default branch.
     */
    public PostLoginCondition.PostLoginConditionType conditionType;
    public WebView webView;
    /**
     * Set in onCreate only when the host is a TitleHost and the type is SECONDARY_DISCLOSURE,
     * E_SIGN or TCPA; loadDisclosure checks it with Utils.isUrlWebAddress before loading.
     */
    public URL disclosureUrl;
    /**
     * Assigned only for SECONDARY_DISCLOSURE, whose terms layout has a refresh control.
     */
    public ImageView refreshImage;
    /**
     * True from an accept tap until the outcome is reported. The reply handlers read it to choose
     * between completing the condition and closing the screen, and every confirmed decline or
     * reject resets it to false before sending.
     */
    public boolean disclosureAccepted;

    /**
     * Reports an accepted disclosure. It clears the flag first so a later reply is not taken as
     * another acceptance, logs the analytics event for the type, and marks the condition HANDLED
     * on the host. handleNetworkMessage passes the field's conditionType here.
     */
    public final void handleAcceptance(PostLoginCondition.PostLoginConditionType conditionType) {
        disclosureAccepted = false;
        // The _NEW variants share the analytics events of their base types.
        if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType || PostLoginCondition.PostLoginConditionType.E_SIGN_NEW == conditionType) {
            AnalyticsTracker.trackEvent(IfsAppEvent.ESIGN_DISCLOSURE_SUCCESS);
        } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType || PostLoginCondition.PostLoginConditionType.TCPA_NEW == conditionType){
            AnalyticsTracker.trackEvent(IfsAppEvent.TCPA_DISCLOSURE_ACCEPT);
        }
        // Hosts that are not a ConditionStatusListener get only the analytics event. The
        // condition stays unhandled.
        if ((getActivity() instanceof ConditionStatusListener)) {
            ((ConditionStatusListener) getActivity()).onConditionStatusChanged(conditionType, PostLoginCondition.PostLoginConditionStatus.HANDLED);
        }
    }

    /**
     * Completion path for the terms-and-conditions flow, which logs no analytics event; the reply
     * handlers call it for arg2 1050 while an accept is pending.
     */
    public final void completeSecondaryDisclosure() {
        disclosureAccepted = false;
        if ((getActivity() instanceof ConditionStatusListener)) {
            ((ConditionStatusListener) getActivity()).onConditionStatusChanged(PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE, PostLoginCondition.PostLoginConditionStatus.HANDLED);
        }
    }

    /**
     * Builds the confirm-decline dialog for E_SIGN and TCPA. Decline clears the flag, so
     * sendProfileStatus records a decline, and logs the event passed in. Dismiss only closes the
     * dialog and leaves the disclosure on screen.
     */
    public Dialog createDeclineDialog(int message, final IfsAppEvent event) {
        String msg = Utils.getStringOrNull(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtils.getDialogContext(getActivity()));
        builder.setMessage(msg).setTitle(Utils.getStringOrNull(R.string.AlertTitle_Confirmation)).setPositiveButton(R.string.Btn_decline_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                disclosureAccepted = false;
                AnalyticsTracker.trackEvent(event);
                // Only the plain E_SIGN and TCPA types send a status; any other type logs the
                // event and sends nothing.
                if(PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType) {
                    sendProfileStatus(ProfileStatus.ProfileStatusType.ESIGN);
                } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType){
                    sendProfileStatus(ProfileStatus.ProfileStatusType.TCPA);
                }
            }
        }).setNegativeButton(R.string.Btn_dismiss_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dismissDialog();
            }
        });
        return builder.create();
    }

    /**
     * Back and outside taps cannot cancel this dialog, so OK is the only way out, and OK always
     * closes the host.
     */
    public Dialog createErrorDialog(int message) {
        String msg = Utils.getStringOrNull(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtils.getDialogContext(getActivity()));
        builder.setMessage(msg).setTitle(Utils.getStringOrNull(R.string.AlertTitle_Sorry)).setPositiveButton(R.string.AlertButton_OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dismissLoadingDialog();
                finishHost();
            }
        });
        Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Leaves the screen without reporting any condition status: it drops the loading indicator and
     * finishes the host.
     */
    public final void closeDisclosure() {
        dismissLoadingDialog();
        finishHost();
    }

    /**
     * Every arg2 except 1050 goes to the base class. For 1050 the fragment completes the secondary
     * disclosure when an accept is pending and otherwise does nothing.
     */
    @Override
    public void handleErrorMessage(Message message) {
        AppSession.getInstance().getError(message.arg2);
        if (message.arg2 != 1050) {
            super.handleErrorMessage(message);
        } else if (this.disclosureAccepted) {
            completeSecondaryDisclosure();
        }
    }

    /**
     * Routes server replies. An arg1 other than 2002 dismisses the dialog and goes to the base
     * class. For 2002, arg2 1092 ends a profile-status choice, 1050 ends a terms choice, and any
     * other arg2 only dismisses the dialog. In both ending paths a pending accept reports HANDLED,
     * while a confirmed decline or reject (flag false) closes the screen. Example: tapping accept
     * on E_SIGN sets the flag, the 2002/1092 reply arrives, and handleAcceptance(E_SIGN) marks it
     * handled.
     */
    @Override
    public void handleNetworkMessage(Message msg) {
        if (msg.arg1 != 2002) {
            dismissDialog();
            super.handleNetworkMessage(msg);
        } else if (msg.arg2 != 1050) {
            if (msg.arg2 != 1092) {
                dismissDialog();
            } else {
                dismissDialog();
                if (disclosureAccepted) {
                    handleAcceptance(conditionType);
                } else {
                    closeDisclosure();
                }
            }
        } else {
            dismissDialog();
            if (this.disclosureAccepted) {
                completeSecondaryDisclosure();
            } else {
                closeDisclosure();
            }
        }
    }

    /**
     * Confirms rejecting the terms. Yes clears the flag and sends REJECT, so the 1050 reply closes
     * the screen instead of completing the condition.
     */
    public Dialog createRejectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ContextUtils.getDialogContext(getActivity()));
        builder.setMessage(Utils.getStringOrNull(R.string.terms_and_conditions_reject_msg)).setTitle(Utils.getStringOrNull(R.string.AlertTitle_Confirmation)).setPositiveButton(R.string.AlertButton_Yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                disclosureAccepted = false;
                sendDisclosureInfo(FiCustomerDisclosureInfoObj.REJECT_DISCLOSURE);
            }
        }).setNegativeButton(R.string.AlertButton_No, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dismissDialog();
            }
        });
        return builder.create();
    }

    /**
     * Binds the buttons of whichever layout onCreateView inflated, so it must run after
     * onCreateView with the same conditionType, because the button ids differ between the two
     * layouts. The WebView starts hidden; loadDisclosure shows it when a page is loaded or
     * restored.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public final void setupWebView() {
        View acceptButton;
        View declineButton;
        this.webView = (WebView) findViewFromAny(R.id.sso_browser);
        if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE == this.conditionType) {
             declineButton = (Button) findViewFromAny(R.id.terms_decline);
             acceptButton = (Button) findViewFromAny(R.id.terms_accept);
            this.refreshImage = (ImageView) findViewFromAny(R.id.sso_browser_refresh);
            // All clicks go through onClick, which matches on the view id.
            this.refreshImage.setOnClickListener(this);
            updateRefreshIcon();
        } else {
             declineButton = (Button) findViewFromAny(R.id.disclosure_decline);
             acceptButton = (Button) findViewFromAny(R.id.disclosure_accept);
        }
        declineButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        this.webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        this.webView.setScrollbarFadingEnabled(true);
        WebSettings settings = this.webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        // loadDisclosure sets the same client types again for fresh loads.
        this.webView.setWebViewClient(new DisclosureWebViewClient());
        this.webView.setWebChromeClient(new WebChromeClient());
        this.webView.setVisibility(View.GONE);
    }

    /**
     * Sends the E_SIGN or TCPA status with the current flag. The same call records an accept after
     * onClick sets the flag, or a decline after the decline dialog clears it. Nothing is sent when
     * no Disclosure comes back for the type.
     */
    public final void sendProfileStatus(ProfileStatus.ProfileStatusType profileStatus) {
        Disclosure disclosure = PostLoginUtils.getOrCreateDisclosure(profileStatus);
        if (disclosure != null) {
            startLoadingRequest(new DisclosureStatusInfoObj(disclosure, disclosureAccepted));
        }
    }

    /**
     * Builds the terms-and-conditions record for the ACCEPT or REJECT constant. The request is
     * skipped when the session has no customer GUID, and the screen then stays as it is.
     */
    public final void sendDisclosureInfo(String disclosure) {
        AppSession appSession = AppSession.getInstance();
        String customerId = appSession.getCustomerGuid();
        FiCustomerDisclosureInfoObj ficustomerDisclosureInfo = new FiCustomerDisclosureInfoObj();
        ficustomerDisclosureInfo.setFIID(Utils.getStringOrNull(R.string.fiid));
        ficustomerDisclosureInfo.setFICustomerId(customerId);
        ficustomerDisclosureInfo.setDisclosure(disclosure);
        if (customerId != null) {
            Utils.logDebug("DisclosureFragment", "sendFICustomerDisclosure " + disclosure);
            startLoadingRequest(ficustomerDisclosureInfo);
        }
    }

    /**
     * Restores a saved WebView instead of reloading, so recreation keeps the loaded page. On a
     * fresh start it loads disclosureUrl if it is a web address and tracks the screen state.
     * Otherwise it shows the error dialog for the type, whose OK closes the host.
     */
    public final void loadDisclosure(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.webView.restoreState(savedInstanceState);
            this.webView.setVisibility(View.VISIBLE);
            return;
        }
        this.webView.setWebViewClient(new DisclosureWebViewClient());
        this.webView.setWebChromeClient(new WebChromeClient());
        if (Utils.isUrlWebAddress(this.disclosureUrl)) {
            this.webView.loadUrl(this.disclosureUrl.toString());
            this.webView.setVisibility(View.VISIBLE);
            if(PostLoginCondition.PostLoginConditionType.E_SIGN == this.conditionType){
                AnalyticsTracker.trackState(IfsAppState.TRACK_ESIGN_DISCLOSURE);
            } else if (PostLoginCondition.PostLoginConditionType.TCPA == this.conditionType){
                AnalyticsTracker.trackState(IfsAppState.TRACK_TCPA_DISCLOSURE);
            }
        } else if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE == this.conditionType) {
            createErrorDialog(R.string.terms_and_conditions_empty_url_msg).show();
        } else if (PostLoginCondition.PostLoginConditionType.E_SIGN == this.conditionType) {
            createErrorDialog(R.string.esign_empty_url_msg).show();
        } else if (PostLoginCondition.PostLoginConditionType.TCPA == this.conditionType) {
            createErrorDialog(R.string.tcpa_empty_url_msg).show();
        }
    }

    /**
     * Chooses the refresh drawable that matches ColorContainer's light or dark asset setting.
     */
    public final void updateRefreshIcon() {
        if (ColorContainer.getInstance().assetIsLight()) {
            this.refreshImage.setImageResource(R.drawable.sso_navigation_light_refresh);
        } else {
            this.refreshImage.setImageResource(R.drawable.sso_navigation_dark_refresh);
        }
    }

    /**
     * Always answers true, and shows the start-over prompt as a side effect of each call.
     */
    @Override
    public boolean requiresConfig() {
        showStartOverDialog();
        return true;
    }

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Back asks for start-over confirmation, not a plain pop.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.handleKeyEvent(keyCode, event);
        }
        showStartOverDialog();
        return true;
    }

    public void showStartOverDialog() {
        androidx.fragment.app.DialogFragment startOver = ConfirmationOptionsDialogFragment.newInstanceWithEvents(Utils.getStringOrNull(R.string.AlertTitle_Are_you), Utils.getStringOrNull(R.string.mfa_start_over_msg), Utils.getStringOrNull(R.string.mfa_start_over), new DialogConfirmationEvent(), Utils.getStringOrNull(R.string.ActionSheetButton_Cancel), new DialogRejectionEvent());
        startOver.setCancelable(true);
        startOver.show(getFragmentManager(), getClass().getName());
    }

    @Subscribe
    public void onConfirmationEvent(DialogConfirmationEvent event) {
        closeDisclosure();
    }

    /**
     * Cancel leaves the disclosure on screen, so there is nothing to do.
     */
    @Subscribe
    public void onRejectionEvent(DialogRejectionEvent event) {
    }

    /**
     * Reads the condition type here because onCreateView needs it to choose the layout. The title
     * and URL are set only for a TitleHost host, so other hosts leave disclosureUrl null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.conditionType = (PostLoginCondition.PostLoginConditionType) bundle.getSerializable("POST_LOGIN_CONDITION_TYPE");
        }
        if (getActivity() instanceof TitleHost) {
            ((TitleHost) getActivity()).setScreenTitle(PostLoginUtils.getConditionTitle(conditionType));
            if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE == this.conditionType) {
                this.disclosureUrl = PostLoginUtils.getSecondaryDisclosureUrl();
            } else if (PostLoginCondition.PostLoginConditionType.E_SIGN == this.conditionType) {
                this.disclosureUrl = PostLoginUtils.getRemedyUrl(ProfileStatus.ProfileStatusType.ESIGN, ProfileStatus.Remedy.RemedyType.CONTENT_URL);
            } else if (PostLoginCondition.PostLoginConditionType.TCPA == this.conditionType){
                this.disclosureUrl = PostLoginUtils.getRemedyUrl(ProfileStatus.ProfileStatusType.TCPA, ProfileStatus.Remedy.RemedyType.CONTENT_URL);
            }
        }
    }

    /**
     * SECONDARY_DISCLOSURE uses the terms layout with terms_ buttons and a refresh icon; every
     * other type, null included, uses the standard layout with disclosure_ buttons.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE == this.conditionType) {
            this.fragmentView = inflateWithFactory(inflater).inflate(R.layout.terms_conditions_layout, container, false);
        } else {
            this.fragmentView = inflateWithFactory(inflater).inflate(R.layout.standard_disclosure_layout, container, false);
        }
        return this.fragmentView;
    }

    /**
     * Restores the flag before any reply can arrive, so a reply after rotation still knows whether
     * the user accepted. setupWebView must run before loadDisclosure because loadDisclosure uses
     * webView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(savedInstanceState != null){
            disclosureAccepted = savedInstanceState.getBoolean(DISCLOSURES_STATUS);
        }
        setupWebView();
        loadDisclosure(savedInstanceState);
    }

    /**
     * Saves WebView state into the same bundle that loadDisclosure later restores from.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.webView.saveState(bundle);
        bundle.putBoolean(DISCLOSURES_STATUS, this.disclosureAccepted);
        bundle.putBoolean(DISCLOSURES_LOADING_STATUS, this.disclosureAccepted);
    }

    /**
     * Registering here and unregistering in onPause limits bus events to the time the fragment is
     * in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        Utils.getSharedCache().register(this);
    }

    /**
     * Accept on the terms layout sets the flag and sends ACCEPT at once. Accept on the standard
     * layout sets the flag and sends the profile status. Both decline buttons only open
     * confirmation dialogs, and those dialogs do the sending. Any other id goes to the base class.
     */
    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.terms_accept) {
            this.disclosureAccepted = true;
            sendDisclosureInfo(FiCustomerDisclosureInfoObj.ACCEPT_DISCLOSURE);
        } else if (i == R.id.terms_decline) {
            createRejectDialog().show();
        } else if (i == R.id.sso_browser_refresh) {
            if (this.webView != null) {
                this.webView.reload();
            }
        } else if (i == R.id.disclosure_accept) {
            this.disclosureAccepted = true;
            if(PostLoginCondition.PostLoginConditionType.E_SIGN == this.conditionType){
                sendProfileStatus(ProfileStatus.ProfileStatusType.ESIGN);
            } else if (PostLoginCondition.PostLoginConditionType.TCPA == this.conditionType){
                sendProfileStatus(ProfileStatus.ProfileStatusType.TCPA);
            }
        } else if (i == R.id.disclosure_decline) {
            if(PostLoginCondition.PostLoginConditionType.E_SIGN == this.conditionType){
                createDeclineDialog(R.string.esign_reject_msg, IfsAppEvent.ESIGN_DISCLOSURE_DECLINED).show();
            } else if (PostLoginCondition.PostLoginConditionType.TCPA == this.conditionType){
                createDeclineDialog(R.string.tcpa_reject_msg, IfsAppEvent.TCPA_DISCLOSURE_DECLINED).show();
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Utils.getSharedCache().unregister(this);
    }

    /**
     * Drives the loading indicator and turns load failures into the type's error dialog. Returning
     * false from shouldOverrideUrlLoading keeps every navigation inside this WebView.
     */
    public class DisclosureWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView urlWebview, String url) {
            Utils.logDebug("DisclosureFragment", "shouldOverrideUrlLoading " + url);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Utils.logDebug("DisclosureFragment", "onPageStarted " + url + "    view.getTitle():" + view.getTitle());
            // onPageFinished removes the loading indicator.
            showDialogWithCaller(LOADING_DIALOG_ID);
        }

        /**
         * A 404 response still finishes loading normally, so a page title containing "404" is what
         * marks the disclosure as missing here.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            removeDialog2(LOADING_DIALOG_ID);
            Utils.logDebug("DisclosureFragment", "onPageFinished " + url + "    view.getTitle():" + view.getTitle());
            if (view.getTitle() != null && view.getTitle().contains("404")) {
                Utils.logDebug("DisclosureFragment", "onPageFinished 404 Not Found");
                if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE == conditionType) {
                    createErrorDialog(R.string.terms_and_conditions_empty_url_msg).show();
                } else if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType) {
                    createErrorDialog(R.string.esign_empty_url_msg).show();
                } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType) {
                    createErrorDialog(R.string.tcpa_empty_url_msg).show();
                }
            }
        }

        /**
         * This older callback reports network-level failures such as no connection or an unknown
         * host, not HTTP error statuses.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Utils.logDebug("DisclosureFragment", "onReceivedError => " + description + errorCode + failingUrl);
            if (PostLoginCondition.PostLoginConditionType.SECONDARY_DISCLOSURE == conditionType) {
                createErrorDialog(R.string.terms_and_conditions_empty_url_msg).show();
            } else if (PostLoginCondition.PostLoginConditionType.E_SIGN == conditionType) {
                createErrorDialog(R.string.esign_empty_url_msg).show();
            } else if (PostLoginCondition.PostLoginConditionType.TCPA == conditionType) {
                createErrorDialog(R.string.tcpa_empty_url_msg).show();
            }
        }

        // The certificate error is never accepted; the user is alerted and the screen closes.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Utils.logDebug("DisclosureFragment", "DisclosureFragment   Cert Warning");
            // OK dismisses the alert and closes the disclosure without reporting a status.
            DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    closeDisclosure();
                }
            };
            AlertDialogUtils.showAlert(getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_SSOCertError, l);
        }
    }
}
