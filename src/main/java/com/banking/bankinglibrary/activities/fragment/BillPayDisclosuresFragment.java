/*
 * Loads the bill-pay disclosure, shows it in a web view, and lets the user accept or decline it.
 * On start the fragment sends a disclosures request through the shared network path, and the view
 * model it registers as listener posts the results. The current disclosure's URL is then loaded
 * into the web view. Accepting sends a second request built from that same disclosure, and success
 * opens the bill-pay screen and finishes the host. A single loading dialog is opened before each
 * request and each page load. It is closed by page-finish, error, empty-result or load-failure
 * handling.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.lifecycle.ViewModelProvider;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.billpay.AcceptDisclosureData;
import com.banking.bankinglibrary.model.datacontainer.billpay.Disclosure;
import com.banking.bankinglibrary.model.datacontainer.billpay.DisclosuresQuery;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayDisclosureAcceptInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayDisclosuresInfoObj;
import com.banking.bankinglibrary.services.NetworkService;
import com.banking.bankinglibrary.utils.Utils;

import app.support.DialogFactory;

import alerts.BillPayDisclosuresViewModel;

import app.data.AppSession;

public class BillPayDisclosuresFragment extends BaseBankingFragment
{
    // WebView for disclosure html page
    public WebView webView;
    /**
     * Taken from the arguments and used only to fill in the decline dialog's title and message.
     */
    public String screenTitle;
    /**
     * Created in onActivityCreated. It is the listener registered for every request this fragment
     * sends, and the source of all four observed LiveData streams.
     */
    public BillPayDisclosuresViewModel viewModel;
    public Button acceptButton;
    public Button declineButton;
    public LinearLayout disclosureLayout;
    public LinearLayout noDisclosuresLayout;
    // =============================================================================================
    // Override methods
    // =============================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Expects an arguments bundle to be present. The title is read here, before any view
        // exists.
        screenTitle = getArguments().getString("SCREEN_TITLE");
        // Inflated with no parent. The child views are looked up later in onActivityCreated, not
        // here.
        return inflateWithFactory(inflater).inflate(R.layout.bill_pay_disclosures_fragment, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Scoped to this fragment, so the same view model survives recreation of the fragment's
        // view.
        viewModel = new ViewModelProvider(this).get(BillPayDisclosuresViewModel.class);
        webView = (WebView) findViewFromAny(R.id.bp_disclosure_webview);
        acceptButton = (Button) findViewFromAny(R.id.bp_disclosure_accept);
        declineButton = (Button) findViewFromAny(R.id.bp_disclosure_decline);
        disclosureLayout = (LinearLayout) findViewFromAny(R.id.disclosure_layout);
        noDisclosuresLayout = (LinearLayout) findViewFromAny(R.id.no_disclosures_layout);
        // The view model and views must be assigned first because the next four calls use them.
        // The request goes last so listeners and observers are in place when results arrive.
        configureWebView();
        bindClickListeners();
        observeViewModel();
        requestDisclosures();
    }

    // =============================================================================================
    // View configuration methods
    // =============================================================================================

    public final void bindClickListeners()
    {
        acceptButton.setOnClickListener(view -> onAcceptClicked(view));
        declineButton.setOnClickListener(view -> onDeclineClicked(view));
    }

    public final void observeViewModel()
    {
        // Each new disclosure value reloads the web view. Completion, empty and error flags each
        // drive one handler, and each handler acts only when its flag is true.
        viewModel.getCurrentDisclosure().observe(this, disclosure -> loadDisclosureUrl(disclosure));
        viewModel.getCompleted().observe(this, success -> onAcceptSuccess(success));
        viewModel.getNoDisclosures().observe(this, success -> onDisclosuresEmpty(success));
        viewModel.getError().observe(this, success -> onAcceptError(success));
    }

    public final void configureWebView()
    {
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);
        // With includeDiskFiles false, only the in-memory cache is cleared and disk files are
        // kept.
        webView.clearCache(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        // Installing this client ties the loading dialog to page start and finish, and routes load
        // failures to showDisclosureLayout.
        webView.setWebViewClient(new BillPayWebViewClient());
    }

    // =============================================================================================
    // Click handlers
    // =============================================================================================


    private void onAcceptClicked(View view)
    {
        acceptDisclosure();
    }

    private void onDeclineClicked(View view)
    {
        // Declining only shows an informational dialog. No request is sent and the screen stays
        // open.
        String title = Utils.getFormattedString(R.string.bill_pay_reject_disclosure_header, screenTitle);
        String message = Utils.getFormattedString(R.string.bill_pay_reject_disclosure_message, screenTitle);
        showErrorDialog(title, message);
    }

    // =============================================================================================
    // Network
    // =============================================================================================

    public final void requestDisclosures()
    {
        // The progress dialog is removed by onPageFinished, onAcceptError,
        // onDisclosuresEmpty or showDisclosureLayout.
        requestDialog(LOADING_DIALOG_ID);
        DisclosuresQuery query = new DisclosuresQuery();
        // Language code and location come from localized string resources, so the request follows
        // the app's resource locale.
        query.setLanguageCode(Utils.getStringOrNull(R.string.bill_pay_locale));
        query.setLanguageLocation(Utils.getStringOrNull(R.string.bill_pay_location));
        BillPayDisclosuresInfoObj baseInfoObj = new BillPayDisclosuresInfoObj(query);
        sendRequest(baseInfoObj);
    }

    public final void acceptDisclosure()
    {
        requestDialog(LOADING_DIALOG_ID);
        AcceptDisclosureData disclosureData = new AcceptDisclosureData();
        // Reads the disclosure most recently posted by the view model, so this assumes a
        // disclosure has already been loaded. Its id, type and timestamp are echoed back
        // unchanged.
        Disclosure disclosure = viewModel.getCurrentDisclosure().getValue();
        disclosureData.setDisclosureId(disclosure.getDisclosureId());
        disclosureData.setDisclosureType(disclosure.getDisclosureType());
        disclosureData.setTimestamp(disclosure.getTimestamp());
        BillPayDisclosureAcceptInfoObj acceptObj = new BillPayDisclosureAcceptInfoObj(disclosureData);
        sendRequest(acceptObj);
    }

    public final void sendRequest(BaseInfoObj baseInfoObj)
    {
        // The request object is stored in the session under its own id. The view model is
        // registered under that id too, and only the id travels in the intent. Storing and
        // registering happen before the service is started, so both are already in place for any
        // work the service does.
        long requestId = baseInfoObj.getRequestId();
        AppSession session = AppSession.getInstance();
        session.setAccountType(baseInfoObj.getRequestType());
        session.addBaseInfo(baseInfoObj, requestId);
        session.registerListener(requestId, viewModel);
        Intent intent = new Intent(getAppContext(), NetworkService.class);
        intent.putExtra("requestId", requestId);
        startBackgroundService(intent);
    }

    // =============================================================================================
    // Events
    // =============================================================================================
    private void onAcceptSuccess(Boolean success)
    {
        // Only a true value navigates. The bill-pay activity is started before the host is
        // finished.
        if (success) {
            startActivity(new Intent(getAppContext(), BillPayActivity.class));
            finishHost();
        }
    }

    private void onAcceptError(Boolean error)
    {
        if (error) {
            // The loading dialog opened by acceptDisclosure is closed before the error dialog
            // appears.
            removeDialog2(LOADING_DIALOG_ID);
            String title = Utils.getStringOrNull(R.string.AlertTitle_BackendServerError);
            String message = Utils.getStringOrNull(R.string.bill_pay_accept_disclosure_error_message);
            showErrorDialog(title, message);
        }
    }

    private void onDisclosuresEmpty(Boolean success)
    {
        if (success)
        {
            removeDialog2(LOADING_DIALOG_ID);
            // Swaps the disclosure area for the empty-state area.
            noDisclosuresLayout.setVisibility(View.VISIBLE);
            disclosureLayout.setVisibility(View.GONE);
        }
    }

    // =============================================================================================
    // UI
    // =============================================================================================

    private void loadDisclosureUrl(Disclosure disclosure)
    {
        // Runs once per disclosure value posted by the view model. The page start and finish that
        // follow reopen and close the loading dialog.
        webView.loadUrl(disclosure.getLegalDisclosureUrl());
    }

    public final void showErrorDialog(String title, String message)
    {
        // The dialog is built for the host activity and shown at once. Nothing in this fragment
        // reacts to its dismissal.
        DialogFactory.getInstance().createDialog(
                103, title, message,
                -1, -1,
                false, -1, getActivity()).show();
    }

    // =============================================================================================
    // Private classes
    // =============================================================================================

    /**
     * An inner class to override the WebViewClient functions
     */
    public class BillPayWebViewClient extends WebViewClient
    {

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // Closes the dialog opened either by onPageStarted or by a request method.
            removeDialog2(LOADING_DIALOG_ID);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            requestDialog(LOADING_DIALOG_ID);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            // Only a failure of the main page hides the disclosure. Errors on images or other
            // sub-resources leave it visible.
            if (request.isForMainFrame()) {
                showDisclosureLayout();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            // A certificate error gives the same visible result as a main-frame load error.
            showDisclosureLayout();
        }

    }

    public final void showDisclosureLayout()
    {
        // The dialog is removed, the empty-state layout is shown and the disclosure layout is
        // hidden. This is the same visible state that onDisclosuresEmpty produces.
        removeDialog2(LOADING_DIALOG_ID);
        noDisclosuresLayout.setVisibility(View.VISIBLE);
        disclosureLayout.setVisibility(View.GONE);
    }

}
