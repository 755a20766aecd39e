/*
 * Shows a cross-sell offer during logout and then ends the session. onCreate sends a
 * logout-message request for the MOBILE_LOGOUT location; when its success reply (arg1 2002, arg2
 * 1096) arrives, the returned message is wrapped in AccountListSettings and, if it has content,
 * rendered as HTML in the XSellWebView, otherwise logout proceeds at once. An error for that
 * request also goes straight to logout. The back key, the close button, a web view error, pausing
 * and every resume after the first all call handleLogoutRequest.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.XSellWebView;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.MessageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MessagesDataContainer;
import com.banking.bankinglibrary.model.request.beans.MessagesInfoObj;
import com.banking.bankinglibrary.utils.MessageLocation;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;
import com.banking.bankinglibrary.utils.Utils;

import app.data.AppSession;
import app.support.AccountListSettings;
import app.theme.BrandingColors;

import listeners.OnErrorListener;

/**
 * Manages the XSell offer set.
 */
public class XSellFragment extends BaseBankingFragment {

    /**
     * True until the first onResume, which only clears it; later resumes force a logout.
     */
    public boolean firstResume = true;

    /**
     * Hidden once offer content is displayed.
     */
    public TextView logoutTextView;

    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Checks the event's own key code rather than the keyCode parameter; back is consumed and
        // turned into a logout.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            handleLogoutRequest();
            return true;
        }
        return super.handleKeyEvent(keyCode, event);
    }

    /** Handles Logout button Request. */
    public final void handleLogoutRequest() {
        // Every exit path calls this; logoutWithOptions(false, false) runs only while
        // isSessionActive reports true.
        if (isSessionActive()) {
            Utils.logDebug("XSELLFRAGMENT", "calling handleLogoutRequest ...");
            logoutWithOptions(false, false);
        }
    }

    @Override
    public void handleNetworkMessage(Message msg) {
        // arg1 is the outcome: 2005 finishes the host before default handling, 2002 is a success
        // whose request is identified by arg2.
        switch (msg.arg1) {
            case 2005: {
                finishHost();
                super.handleNetworkMessage(msg);
                break;
            }
            case 2002:
                dismissDialog();

                // Only request 1096 is acted on; any other success just closes the dialog.
                switch (msg.arg2) {

                    case 1096: {
                        MessagesDataContainer messagesDataContainer =
                                (MessagesDataContainer) AppSession.getInstance().getDataContainer(
                                        MessagesDataContainer.class.getName());

                        MessageDataContainer logoutMessage = null;
                        // With no messages container, a null message is wrapped and hasContent
                        // decides the path as usual.
                        if (messagesDataContainer != null) {
                            logoutMessage = messagesDataContainer
                                    .getMessageForSingleLocation(MessageLocation.MOBILE_LOGOUT);
                        }

                        AccountListSettings xSellContent = new AccountListSettings(logoutMessage);

                        // Content present means the offer is shown and logout waits for a user
                        // action or lifecycle event; no content means logout right away.
                        if (xSellContent.hasContent()) {
                            logoutTextView.setVisibility(View.INVISIBLE);
                            displayXSellContent(xSellContent);
                        } else {
                            /*
                             * if there is no alternate content provided with x sell offers, then just proceed to logout
                             * request without providing user with any display
                             */
                            handleLogoutRequest();
                        }

                        break;
                    }
                }
                break;

            default:
                super.handleNetworkMessage(msg);
                break;
        }
    }

    @Override
    public void handleErrorMessage(Message msg) {
        // For request 1096 the error is looked up in the session but not used, and logout follows
        // regardless.
        switch (msg.arg2) {
            case 1096:
                /* Proceed to logout whatever the error is */
                AppSession.getInstance().getError(msg.arg2);
                handleLogoutRequest();
                break;
            default:
                super.handleErrorMessage(msg);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Builds the logout-message request with the normalized FIID and the session's customer
        // GUID, then starts it with a loading indicator.
        MessagesInfoObj messagesInfoObj = new MessagesInfoObj(MessageRequestTypeEnum.MESSAGE_LOGOUT);
        messagesInfoObj.setMessageLocation(MessageLocation.MOBILE_LOGOUT);
        messagesInfoObj.setFIID(Utils.normalizeDiPrefix(Utils.getStringOrNull(R.string.fiid)));
        messagesInfoObj.setFICustomerId(AppSession.getInstance().getCustomerGuid());
        startLoadingRequest(messagesInfoObj);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                                               ViewGroup container,
                                               Bundle savedInstanceState) {
        LayoutInflater customInflater = inflateWithFactory(inflater);
        fragmentView = customInflater.inflate(R.layout.fragment_xsell, null);
        // The close image logs out like the back key.
        ImageView imageView = (ImageView) findViewFromAny(R.id.closeButtonImageView);
        View.OnClickListener closeStoreListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLogoutRequest();                
            }
        };
        imageView.setOnClickListener(closeStoreListener);

        logoutTextView = (TextView) findViewFromAny(R.id.xsellLogoutTextView);
        // The logout bar takes the FI branding color.
        logoutTextView.setBackgroundColor(BrandingColors.getFiColor());
        return fragmentView;
    }

    /**
     * Forces a logout when the screen goes to the background.
     */
    @Override
    public void onPause() {
        Utils.logDebug("XSELL_FRAGMENT", "XSELL onPause");
        super.onPause();

        // Leaving the screen always tries to log out.
        handleLogoutRequest();
    }

    /**
     * Execute only when activity is not first run. Forcing a logout on resume. Also see onPause.
     */
    @Override
    public void onResume() {
        Utils.logDebug("XSELL_FRAGMENT", "XSELL onResume");
        super.onResume();

        // First resume follows creation; any later resume means the user came back, so the session
        // is ended and the host finished.
        if (firstResume) {
            firstResume = false;
        } else {
            handleLogoutRequest();
            finishHost();
        }
    }

    public final void displayXSellContent(AccountListSettings xSellContent) {
        String content = xSellContent.getContent();
        Utils.logDebug("XSELL_FRAGMENT", String.format("Displayed content: %s", content));
        XSellWebView browser = (XSellWebView) findViewFromAny(R.id.xsell_browser);
        // A web view load error falls back to logout.
        browser.setOnErrorListener(new OnErrorListener() {
            @Override
            public void onError() {
                handleLogoutRequest();
            }
        });
        // Base64 encoding of the platform-default bytes keeps characters such as '#' and '%' in
        // the HTML from being read as URL syntax by loadData.
        browser.loadData(Base64.encodeToString(content.getBytes(), Base64.DEFAULT), "text/html",
                "base64");
    }
}
