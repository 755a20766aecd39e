/*
 * Posts the device's stored user id and password to an adaptive conversion page in a WebView, then
 * turns the page's callback URLs into a login request. onActivityCreated runs setupWebView and
 * then loadSsoPage. SsoWebViewClient catches the callback URLs and passes credentials to
 * submitSsoCredentials, which starts the loading request. onNotificationPending and
 * handleErrorMessage then decide by account type and error code whether to go on to the MFA
 * screens, continue without MFA, reload the page or return to login. encodedUserId and
 * encodedPassword are shared across these steps, and their form changes as each step runs.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAAddChannelActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.request.beans.ClientCredentialInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.credentials.CredentialKeysKt;
import app.data.AppSession;
import app.support.AlertDialogUtils;
import app.support.AppIdentity;
import app.support.CipherUtils;
import app.support.ContextUtils;
import app.support.LoginUtils;
import app.support.PermissionHelper;
import app.support.SharedPrefsHelper;
import app.theme.BrandingColors;


import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Shows the adaptive conversion page in a WebView and continues the login
 * with the credentials the page returns.
 */

public class AdaptiveConversionFragment extends BankingBaseFragment {

	/**
	 * Set by setupWebView, and used later by onSaveInstanceState, loadSsoPage and onDestroy, so
	 * setupWebView has to run before any of them.
	 */
	public WebView ssoBrowser;

	/**
	 * loadSsoPage sets this to the URL-encoded decrypted device token. submitSsoCredentials
	 * replaces it with the encrypted user id, and handleMfaStatus sets it to null.
	 */
	public String encodedUserId = "";
	/**
	 * loadSsoPage sets this to the URL-encoded password. submitSsoCredentials replaces it with the
	 * decoded password it receives, and handleMfaStatus sets it to null.
	 */
	public String encodedPassword = "";
	/**
	 * Stays empty unless Utils.getAdaptiveConversionUrl returns a URL. While it is empty,
	 * loadSsoPage posts nothing.
	 */
	public String adaptiveConversionUrl = "";
	/**
	 * Kept so onRequestPermissionsResult can dial the number after the CALL_PHONE permission is
	 * granted.
	 */
	public String phoneNumber;

	/**
	 * The WebView starts hidden. loadSsoPage makes it visible only after it has posted the
	 * credentials.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public final void setupWebView() {
		ssoBrowser = (WebView) findViewFromAny(R.id.sso_browser);
		ssoBrowser.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		ssoBrowser.setScrollbarFadingEnabled(true);
		final WebSettings settings = ssoBrowser.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setJavaScriptEnabled(true);
		settings.setSavePassword(false);
		ssoBrowser.setWebViewClient(new SsoWebViewClient());
		ssoBrowser.setVisibility(View.GONE);
	}

	/**
	 * onSaveInstanceState The purpose of this method is to keep the WebView
	 * state when system kills an activity or change for scenario like device
	 * rotation etc.
	 * 
	 * @param bundle
	 *            - Bundle instance
	 */
	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		// The state saved here is what loadSsoPage restores when it receives a non-null bundle.
		ssoBrowser.saveState(bundle);
	}

	/**
	 * Intercepts the page's callback URLs so they are never loaded as pages, and keeps the loading
	 * dialog in step with each page load.
	 */
	public class SsoWebViewClient extends WebViewClient {
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// A certificate error ends the flow: the alert's button opens the Login Page and
			// finishes the host.
			final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					dialogInterface.dismiss();
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
					finishHost();
				}
			};
			AlertDialogUtils.showAlert(getActivity(),
					R.string.AlertTitle_Sorry,
					R.string.AlertMessage_SSOCertError, listener);
		}

		@Override
		public void onPageStarted(WebView view, String urlAddress, Bitmap favicon) {
			Utils.logDebug("AdaptiveConversion", "onPageStarted " + urlAddress);
			// onPageFinished removes the same id.
			showDialogWithCaller(LOADING_DIALOG_ID); // showing
										// loading
										// dialog
			Utils.logDebug("AdaptiveConversion", "Cookie present: "
					+ (CookieManager.getInstance().getCookie(urlAddress) != null));
		}

		@Override
		public void onPageFinished(WebView view, String urlAddress) {
			// Flushes the cookies set by the page so the later login requests can see them.
			CookieSyncManager.getInstance().sync();
			Utils.logDebug("AdaptiveConversion", "onPageFinished "
					+ urlAddress);
			removeDialog2(LOADING_DIALOG_ID);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, final String url) {
			// Every tel: branch returns true. The number is dialled at once when the permission is
			// already held. Otherwise it is requested with code 5, which
			// onRequestPermissionsResult checks, unless a request is already pending.
			if (url.startsWith("tel:")) {
				if (ContextUtils.isTelephonyAvailable()) {
					phoneNumber = Uri.parse(url).toString();
					if (!PermissionHelper.needsPermission(getContext(),
							Manifest.permission.CALL_PHONE)) {
						Utils.callPhone(phoneNumber);
					} else if (!PermissionHelper.isRequestPending()) {
						PermissionHelper.requestPermission(
								AdaptiveConversionFragment.this,
								Manifest.permission.CALL_PHONE, 5);
					}
				}
				return true;
			} else if (url.startsWith("cma://usp-adaptive-conversion/")) {
				String returnString = url.substring(30);
				if (returnString.startsWith("success")) {
					// Drops "success" and the one character after it, so "success?alice&pw"
					// becomes "alice&pw".
					returnString = returnString.substring(8);
					// The limit of -1 keeps a trailing empty field, so "alice&" gives ["alice",
					// ""] and takes the reuse branch below.
					final String[] credentials = returnString.split("&", -1);
					try {
						// An empty returned password means the stored encodedPassword is reused,
						// decoded like the user id.
						if (credentials[1].length() == 0) {
							credentials[0] = URLDecoder.decode(credentials[0],
									"UTF-8");
							credentials[1] = URLDecoder.decode(encodedPassword,
									"UTF-8");
						} else {
							credentials[0] = URLDecoder.decode(credentials[0],
									"UTF-8");
							credentials[1] = URLDecoder.decode(credentials[1],
									"UTF-8");
						}
						submitSsoCredentials(credentials[0],
								credentials[1]);
					} catch (final UnsupportedEncodingException e) {
						// ignore
					}
				} else if (returnString.equalsIgnoreCase("timeout")) {
					// A timeout reply backs out of the page and clears the session.
					onBackPressed2();
					clearSessionAndRestart();
				}
				return true;
			} else if (url.startsWith("https://usp-adaptive-conversion/")) {
				String returnString = url.substring(32);
				if (returnString.equalsIgnoreCase("passThrough")) {
					try {
						submitSsoCredentials(URLDecoder.decode(encodedUserId, "UTF-8"),
								URLDecoder.decode(encodedPassword, "UTF-8"));
					} catch (final UnsupportedEncodingException e) {
						// ignore
					}
				}
				return true;
			} else
				return false;
		}
	}

	/**
	 * Encrypts the user id, stores the password as given, and starts the auth token request with
	 * both. The loading dialog shown here is removed again if encryption throws.
	 */
	public final void submitSsoCredentials(String userid, String password) {
		try {
			// post url load request
			showDialogWithCaller(LOADING_DIALOG_ID);
			// The encrypted username is stored again only when the session reports its keys as
			// cleared.
			if (AppSession.getInstance().isKeysCleared()) {
				CipherUtils.storeEncrypted(CredentialKeysKt.getUsernameKey(), userid);
			}
			encodedUserId = CipherUtils.encryptWithDefaultKey(userid);
			encodedPassword = password;
			startLoadingRequest(LoginUtils
					.buildAuthTokenInfo(context, getHostIntent(),
							encodedUserId, encodedPassword));
		} catch (com.di.mobilesdk.exceptions.SecurityException e) {
			removeDialog2(LOADING_DIALOG_ID);
			showErrorMessage(R.string.AlertMessage_BackendServerError,
					R.string.AlertTitle_Sorry);
		}
    }

	/**
	 * These static helpers read or write the same instance fields and call the same methods, for
	 * callers outside this class. setPhoneNumber returns the value it was given.
	 */
	public static void returnToLoginFrom(AdaptiveConversionFragment fragment) {
		fragment.returnToLogin();
	}

	public static String getEncodedPassword(AdaptiveConversionFragment fragment) {
		return fragment.encodedPassword;
	}

	public static Context getHostContextFor(AdaptiveConversionFragment fragment) {
		return fragment.context;
	}

	public static void submitSsoCredentialsFor(AdaptiveConversionFragment fragment,
			String userid, String password) {
		fragment.submitSsoCredentials(userid, password);
	}

	public static String getEncodedUserId(AdaptiveConversionFragment fragment) {
		return fragment.encodedUserId;
	}

	public static String getPhoneNumber(AdaptiveConversionFragment fragment) {
		return fragment.phoneNumber;
	}

	public static String setPhoneNumber(AdaptiveConversionFragment fragment,
			String phoneNo) {
		fragment.phoneNumber = phoneNo;
		return phoneNo;
	}

	/**
	 * With a bundle, the saved WebView state is restored and nothing is posted. Otherwise the
	 * device token and security key from AppSession are decrypted, URL-encoded and posted as a
	 * form body to the conversion URL.
	 */
	public final void loadSsoPage(Bundle bundle) {
		if (bundle != null) {
			ssoBrowser.restoreState(bundle);
		} else {
			URL urlLink = Utils.getAdaptiveConversionUrl();
			if (urlLink != null) {
				adaptiveConversionUrl = urlLink.toString();
			}
			Utils.logDebug("AdaptiveConversion",
					"Adaptive Conversion Url :  " + adaptiveConversionUrl);
			// With no URL, nothing is posted and the WebView stays hidden.
			if (!TextUtils.isEmpty(adaptiveConversionUrl)) {
				ssoBrowser
						.setWebViewClient(new SsoWebViewClient());
				final String deviceToken = AppSession.getInstance()
						.getDeviceToken();
				encodedUserId = CipherUtils.decryptWithDefaultKey(deviceToken);
				encodedPassword = CipherUtils.decryptWithDefaultKey(AppSession
						.getInstance().getSecurityKey());
				try {

					encodedUserId = URLEncoder.encode(encodedUserId, "UTF-8");
					encodedPassword = URLEncoder.encode(encodedPassword,
							"UTF-8");
					// Produces a body such as
					// "userid=a%40b&password=x&appId=App&overrideLanguage=English". The language
					// is the supported locale's name written in English.
					String postData = "userid=" + encodedUserId + "&"
							+ "password=" + encodedPassword + "&"
							+ "appId="
							+ AppIdentity.getBankingAppName()
							+ "&overrideLanguage="
							+ Utils.getSupportedLocale().getDisplayLanguage(
							Locale.US);
					ssoBrowser.postUrl(adaptiveConversionUrl,
							postData.getBytes("UTF-8"));
					ssoBrowser.setVisibility(View.VISIBLE); // show webview
				} catch (final UnsupportedEncodingException e) {
					// ignore
				}
			}
		}
	}

	/**
	 * Clears the current session and shows the Login Page.
	 */
	public final void returnToLogin() {
		clearSessionAndRestart();
		final Intent intent = new Intent(context, LoginActivity.class);
		startActivity(intent);
		finishHost();
	}

	public final void handleMfaStatus() {
		// Acts only when the MFA type is SECONDARY_AUTHENTICATION. It then sets the rememberDevice
		// preference and routes by status.
		MFADataContainer mdc = (MFADataContainer) AppSession
				.getInstance().getDataContainer(MFADataContainer.class.getName());
		if (mdc.getMFAType().equalsIgnoreCase(
				"SECONDARY_AUTHENTICATION")) {
			SharedPrefsHelper.putBoolean("rememberDevice",
					true);
			final String mfaStatus = mdc.getMFAStatus();
			if (mfaStatus.equalsIgnoreCase("SECONDARY_AUTHENTICATION_REQUIRED")) {
				dismissDialog();
				// With no display numbers, the user is sent to add a channel. Otherwise the user
				// is sent to confirm an id.
				if (mdc.getDisplayNumberList() == null
						|| mdc.getDisplayNumberList().size() <= 0) {
					final Intent updateIntent = new Intent(
							context,
							MFAAddChannelActivity.class);
					launchActivity(updateIntent, true);
				} else {
					final Intent passcodeIntent = new Intent(context,
							MFAConfirmIdActivity.class);
					launchActivity(passcodeIntent, false);
				}
			} else if (mfaStatus
					.equalsIgnoreCase("ACCEPTED")
					|| mfaStatus
					.equalsIgnoreCase("OK")) {
				launchLoginService();
			}
		}
		// sanitize
		encodedUserId = null;
		encodedPassword = null;
	}

	@Override
	public void onNotificationPending() {
		// Account type 1025 restores the login and then routes on MFA status, while 1028 starts
		// the login service with the decrypted username. Any other value does nothing.
		if (AppSession.getInstance().getAccountType() == 1025) {
			try {
				// A false result and a SecurityException both end in the same backend error
				// message.
				if (!LoginUtils.restoreLogin(getHostIntent(),
						encodedUserId, encodedPassword)) {
					showErrorMessage(R.string.AlertMessage_BackendServerError,
							R.string.AlertTitle_Sorry);
				} else {
					handleMfaStatus();
				}
			} catch (com.di.mobilesdk.exceptions.SecurityException ex) {
				showErrorMessage(R.string.AlertMessage_BackendServerError,
						R.string.AlertTitle_Sorry);
			}
		} else if (AppSession.getInstance().getAccountType() == 1028) {
			// The device's key for the converted credentials: the login goes on with them.
			startLoginService(new Intent().putExtra("username", CipherUtils.decryptWithDefaultKey(encodedUserId))
					.putExtra("password", encodedPassword));
		}
	}

	/** A device already past MFA: as the login screen does, the client credential (1028) with the converted name and password. */
	public final void continueWithoutMfa() {
		try {
			// Only a successful restore starts the credential request and returns early. Both a
			// false result and an exception fall through to the error dialog below.
			if (LoginUtils.restoreLogin(getHostIntent(), encodedUserId, encodedPassword)) {
				ClientCredentialInfoObj credentials = new ClientCredentialInfoObj();
				credentials.setUserName(CipherUtils.decryptWithDefaultKey(encodedUserId));
				credentials.setPassword(encodedPassword);
				startLoadingRequest(credentials);
				return;
			}
		} catch (com.di.mobilesdk.exceptions.SecurityException ex) {
			// shown below
		}
		showErrorDialog(Utils.getStringOrNull(R.string.AlertMessage_BackendServerError));
	}

	/** Shows an error dialog that returns to the Login Page. **/
	public final void showErrorDialog(String errorMessage) {
		// The dialog can't be cancelled or closed by touching outside it, so its OK button is the
		// only way out, and that button returns to the Login Page.
		final AlertDialog.Builder builder = new AlertDialog.Builder(
				ContextUtils.getDialogContext(getActivity()));
		builder.setMessage(errorMessage)
				.setTitle(Utils.getStringOrNull(R.string.AlertTitle_Sorry))
				.setPositiveButton(R.string.AlertButton_OK,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
												 int id) {
								returnToLoginFrom(AdaptiveConversionFragment.this);
							}
						});
		final Dialog errorDialog = builder.create();
		errorDialog.setCancelable(false);
		errorDialog.setCanceledOnTouchOutside(false);
		errorDialog.show();
	}

	@Override
	public void handleErrorMessage(Message msg) {
		// Only messages whose arg2 is 1025 are handled here, and every other message goes to the
		// base class. The message defaults to ER25002 and is replaced only for the
		// no-phone-destinations code.
		dismissDialog();
		if (msg.arg2 == 1025) {
			String messageToDisplay = Utils.getStringOrNull(R.string.ER25002);
			if (msg.arg1 == 2008) {
				final ErrorDataContainer error = AppSession
						.getInstance().getError(msg.arg2);
				String errorType = "";
				String errorCode = "";
				// A missing error container or missing fields leave empty strings, which match
				// none of the codes below.
				if (error != null && error.getErrorType() != null)
					errorType = error.getErrorType().toUpperCase();

				if (error != null && error.getErrorCode() != null)
					errorCode = error.getErrorCode().toUpperCase();
				// The no-MFA code returns without a dialog, and it continues the login only when
				// the account type is 1025.
				if (errorCode.equalsIgnoreCase(Utils.getStringOrNull(R.string.errorcode_nomfa))) {
					// The base screen hands an APP_ERROR here twice: the login goes on once (1028 is then the request).
					if (AppSession.getInstance().getAccountType() == 1025) {
						continueWithoutMfa();
					}
					return;
				}

				// Only USER_ERROR has a case, and any other type keeps the default message.
				switch (errorType) {
					case "USER_ERROR":
						if (errorCode
								.equalsIgnoreCase(Utils
										.getStringOrNull(R.string.legacy_user_error_code))) {
							// The legacy user code reloads the conversion page from scratch
							// without showing a dialog.
							loadSsoPage(null);
							return;
						} else if (errorCode
								.equalsIgnoreCase(Utils
										.getStringOrNull(R.string.no_phone_destinations_error_code))) {
							messageToDisplay = Utils
									.getStringOrNull(R.string.no_phone_destinations_error_message);
						}
						break;
				}
			}
			showErrorDialog(messageToDisplay);
		} else {
			super.handleErrorMessage(msg);
		}
	}

	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {
		// Back opens the Login Page and consumes the event, but unlike returnToLogin it doesn't
		// finish the host.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			final Intent intent = new Intent(context, LoginActivity.class);
			startActivity(intent);
			return true;
		} else {
			return super.handleKeyEvent(keyCode, event);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// Code 5 matches the request made for tel: links. Clearing the pending flag lets later
		// tel: links ask again.
		if (requestCode == 5) {
			PermissionHelper.setRequestPending(false);
			if (PermissionHelper.isGranted(grantResults)) {
				Utils.callPhone(phoneNumber);
			} else {
				PermissionHelper.showPermissionDeniedDialog(getActivity(),
						R.string.phonecall_permission_explanation_title,
						R.string.error_phonecall_permission_denied);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
								ViewGroup container, Bundle savedInstanceState) {
		inflater = inflateWithFactory(inflater);
		fragmentView = inflater.inflate(
				R.layout.adaptive_conversion_layout, null);

		return fragmentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * onActivityCreated The purpose of this method is to show SSO on a web
	 * page (in a WebView)
	 * 
	 * @param bundle
	 *            - passing bundle
	 */
	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		RelativeLayout v = (RelativeLayout) findViewFromAny(R.id.sso_browser_action_bar);
		if (v != null && getAppContext() != null) {
			v.setBackgroundColor(BrandingColors.getActionBarColor());
		}
		// setupWebView must come first, because loadSsoPage uses ssoBrowser.
		setupWebView();
		loadSsoPage(bundle);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Child views are removed before the WebView is destroyed.
		ssoBrowser.removeAllViews();
		ssoBrowser.destroy();
	}
}
