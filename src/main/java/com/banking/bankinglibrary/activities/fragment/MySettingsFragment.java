/*
 * Shows a single sign-on settings page in a WebView and reacts to what the page reports back.
 * onActivityCreated clears dialog 0, configures the WebView and then loads the URL taken from the
 * host intent, so initWebView must run first to assign webView. The nested client shows a loading
 * dialog while each page loads and turns cma responses into a delayed return to login. On a load
 * or certificate error it leaves the screen by finishing the host.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.data.AppSession;
import app.support.AlertDialogUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.SSOErrorActivity;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.utils.Utils;

public class MySettingsFragment extends BaseBankingFragment {
	
	public WebView webView;
	
	@SuppressLint("SetJavaScriptEnabled")
	public final void initWebView() {
		// The view is looked up in the inflated layout, so this can only run after onCreateView
		// has returned the root view.
		webView = (WebView) findViewFromAny(R.id.my_settings_web_view);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setScrollbarFadingEnabled(true);

		final WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSaveFormData(false);

		// Only SsoWebViewClient sees navigation and load events; the plain WebChromeClient adds no
		// custom handling.
		webView.setWebViewClient(new SsoWebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
	}
	
	public final void loadSettingsUrl() {
		String url = null;
		// Precondition: the host intent carries extras with KEY_SSO_REQUEST_URL. Without extras
		// getExtras returns null and the next line throws.
		Bundle bundle = getHostIntent().getExtras();
		url = bundle.getString("KEY_SSO_REQUEST_URL");
		Utils.logDebug("My Settings URL ", url);
		webView.loadUrl(url, RequestHeaders.getSsoHeaders());
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_my_settings, container, false);
		return rootView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
       super.onActivityCreated(savedInstanceState);
       removeDialog2(0);
       initWebView();
       loadSettingsUrl();
	}
	
	/**
	 * Drives the loading dialog, the cma response channel and the error exits for the page, using
	 * the outer fragment's dialogs, session helpers and host.
	 */
	public class SsoWebViewClient extends WebViewClient {
		/*
		 * Responses sent through the custom "cma" scheme are handled here
		 * instead of being loaded.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			String url = request.getUrl().toString();
			String urlScheme = request.getUrl().getScheme();
			// Any scheme beginning with cma is checked, but only the exact prefix below is
			// consumed; other cma URLs fall through to false and the WebView loads them.
			if (urlScheme.startsWith("cma")) {
				try {
					if (url.startsWith("cma://?response=")) { 
						String responseStr = url.substring(16);

						if (responseStr.startsWith("lockout")) {
							redirectToLogin("too_many_attempts");
						} else if(responseStr.startsWith("stopped")){
							redirectToLogin("service_stopped");
						} else if(responseStr.startsWith("userHold")){
							redirectToLogin("user_on_hold");
						}
						return true;
					}
				}
				catch(Throwable e) {

				}
			}
			return false;
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Utils.logDebug("MySettingsFragment", url);
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		public final void redirectToLogin(final String noticeFlag){
			// The Handler binds to the calling thread's Looper, and the delay comes from an
			// integer resource.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					AppSession session = AppSession.getInstance();
					// Nothing happens unless the user is logged in or before login. timeoutIntent
					// carries the notice flag as a true extra, an active session is logged out
					// first, and clearSessionAndRestart runs whenever this check passes.
					if(session.isLoggedIn() || BankingBaseFragment.isPreLogin()){
						timeoutIntent = new Intent(context, LoginActivity.class);
						timeoutIntent.putExtra(noticeFlag, true);
						if (isSessionActive()) {
							logoutOrShowXSell(true, true);
						}
						clearSessionAndRestart();
					}
				}
			}, Utils.getIntResource(R.integer.mfa_dialog_duration));
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Paired with onPageStarted: each page start shows the dialog under LOADING_DIALOG_ID
			// and each finish removes it.
			removeDialog2(LOADING_DIALOG_ID);
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			showDialogWithCaller(LOADING_DIALOG_ID);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			
			super.onReceivedError(view, errorCode, description, failingUrl);
			// The failed page is replaced with a blank one before the error activity opens, so the
			// WebView's own error page is not left showing.
			view.loadUrl("about:blank");
			
			Utils.logDebug("MySettingsFragment", "onReceivedError => " + description);

			Intent startSettingsActivity = new Intent(Utils.getAppContext(), SSOErrorActivity.class);
			startSettingsActivity.putExtra("KEY_SSO_WEBVIEW_TITLE", getHostIntent().getExtras().getString("KEY_SSO_WEBVIEW_TITLE"));
			startSettingsActivity.putExtra("KEY_SSO_FINISH_ACTIVITY", true);

			// Only timeout and authentication failures set KEY_SSO_LOGOUT_VISIBILITY; other codes
			// leave it absent from the intent.
			switch(errorCode){
			case ERROR_TIMEOUT:
				startSettingsActivity.putExtra("KEY_SSO_LOGOUT_VISIBILITY", true);
				break;
			case ERROR_AUTHENTICATION:
				startSettingsActivity.putExtra("KEY_SSO_LOGOUT_VISIBILITY", true);
				break;
			}

			startActivity(startSettingsActivity);
			
			// The host finishes right after the error activity starts, so going back does not
			// return to the failed page.
			finishHost();
		}
		
		@Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Utils.logDebug("MySettingsFragment", "onReceivedSslError => " + error);
            
            // Tapping the alert button dismisses it and finishes the host, leaving the settings
            // screen.
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finishHost();
				}
			};
            
			AlertDialogUtils.showAlert(getActivity(), R.string.AlertTitle_Sorry, R.string.AlertMessage_SSOCertError, listener);
        }
	}
	
}
