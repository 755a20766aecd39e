/*
 * Shows an e-bill enrollment form that arrives as HTML in a WebView, with a native button under it
 * that submits or finishes the enrollment. createView stores the data, builds a page from the head
 * and body tokens plus an optional external script, and loads it. When the page finishes loading,
 * refreshButton sets the button's label and action from the enrollment status. Submitting runs the
 * page's handleSubmit(): a null result reports a validation failure, while the page returns the
 * form values through the JavaScriptSubmissionHandler bridge as a JSON array that becomes tokens
 * for the listener.
 */
package com.banking.bankinglibrary.billpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.IFSButton;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentDataContainer;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.GsonBuilder;

import app.binding.EbillEnrollmentWebBinding;
import com.google.gson.annotations.SerializedName;
import app.support.BillPayUtils;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ResponsiveEBillEnrollmentView implements EBillEnrollmentView {
	/**
	 * Stops links inside the page from navigating the WebView, and redraws the button once the
	 * page has loaded.
	 */
	public class EnrollmentWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			refreshButton();
		}

		/**
		 * Always returns true, so the WebView itself never follows a link. The URL is offered to
		 * another app through ACTION_VIEW, or a short snackbar appears when no app can open it.
		 * FLAG_ACTIVITY_NEW_TASK lets the launch succeed even when the view's context is not an
		 * Activity.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			String url = request.getUrl().toString();
			Context context = view.getContext();
			Intent intent = new Intent(Intent.ACTION_VIEW, request.getUrl());
			if (intent.resolveActivity(context.getPackageManager()) != null) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} else {
				Snackbar.make(view, R.string.supported_applications_not_found, Snackbar.LENGTH_SHORT).show();
			}
			return true;
		}
	}

	/**
	 * Object exposed to the page's scripts. Its annotated methods run on a WebView background
	 * thread, not the main thread, so the listener's onSubmit is called on that thread too.
	 */
	public class JavaScriptBridge {

		public JavaScriptBridge() {
		}

		@JavascriptInterface
		public void onSubmit(String jsonString) {
			EBillEnrollmentListener listener = ResponsiveEBillEnrollmentView.this.listener.get();
			if(listener != null) {
				listener.onSubmit(parseEnrollmentData(jsonString));
			}
		}

		@JavascriptInterface
		public void onValidationError() {
		}
	}

	/**
	 * One label/value pair from the JSON the page submits. Gson fills the fields by their
	 * serialized names, using the private no-argument constructor.
	 */
	public static class TokenEntry {
		@SerializedName("label")
		String label;

		@SerializedName("value")
		String value;

		private TokenEntry() {}
	}

	public BillPayEBillEnrollmentData enrollmentData;
	/**
	 * Held weakly so this view does not keep the listener alive; every callback checks that it has
	 * not been cleared.
	 */
	public final WeakReference<EBillEnrollmentListener> listener;
	public EbillEnrollmentWebBinding binding;

	public ResponsiveEBillEnrollmentView(WeakReference<EBillEnrollmentListener> listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Activity context, Bundle savedInstanceState) {}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View createView(Activity context, BillPayEBillEnrollmentData enrollmentData) {
		LayoutInflater inflater = LayoutInflater.from(context);
		setEnrollmentData(enrollmentData);

		// binding must be assigned before the page loads, because onPageFinished calls
		// refreshButton, which reads the submit button from it.
		binding = EbillEnrollmentWebBinding.inflate(inflater);

		WebView webView = binding.webView;
		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);

		// Page scripts reach JavaScriptBridge under the name JavaScriptSubmissionHandler.
		// JavaScript must be enabled for this bridge and for handleSubmit() to run.
		webView.addJavascriptInterface(new JavaScriptBridge(), "JavaScriptSubmissionHandler");

		// The account id is the text that fills the payee name spans in the page.
		String payeeName = enrollmentData.getAccountId();
		EBillEnrollmentDataContainer container = enrollmentData.getEnrollmentContainer();
		String html = buildHtml(payeeName, container);
		byte[] bytes = html.getBytes();
		// Handing loadData base64 text with the base64 encoding keeps characters such as # and %
		// in the markup from being read as URL syntax.
		String data = Base64.encodeToString(bytes, Base64.DEFAULT);

		webView.loadData(data,"text/html","base64");
		webView.setWebViewClient(new EnrollmentWebViewClient());

		return binding.getRoot();
	}

	@Override
	public Bundle getSavedState() {
		return null;
	}

	public final View.OnClickListener getCompleteClickListener() {
		return view -> onCompleteClick(view);
	}

	public final BillPayEBillEnrollmentData getEnrollmentData() {
		return enrollmentData;
	}

	/**
	 * Takes the container from BillPayUtils, replaces its token list with the submitted entries
	 * and returns that same data object. For
	 * [{"label":"acct","value":"123"},{"label":"memo","value":""}], the result holds one token,
	 * acct, with the single value 123.
	 */
	public final EBillEnrollmentData parseEnrollmentData(String data) {
		EBillEnrollmentDataContainer container = BillPayUtils.getEBillEnrollmentContainer();
		EBillEnrollmentData billEnrollmentData = container.getEBillEnrollmentData();
		TokenEntry[] tokenEntries = new GsonBuilder().create().fromJson(data, TokenEntry[].class);
		List<EBillEnrollmentData.Token> tokens = toTokens(tokenEntries);
		billEnrollmentData.setTokens(tokens);
		return billEnrollmentData;
	}

	/**
	 * Returns the enrollment status of the stored data, or an empty string when no data is set;
	 * refreshButton chooses the button from this value.
	 */
	public final String getPayeeName() {
		String payeeName = "";
		BillPayEBillEnrollmentData data = getEnrollmentData();
		if(data != null) {
			payeeName = data.getEnrollmentStatus();
		}
		return payeeName;
	}

	/**
	 * Entries with an empty label or value are dropped, and each kept entry becomes a token with
	 * one response value. Null input gives an empty list.
	 */
	public final List<EBillEnrollmentData.Token> toTokens(TokenEntry[] tokenEntries) {
		List<EBillEnrollmentData.Token> tokens = new ArrayList<>();
		if(tokenEntries != null) {
			for (TokenEntry entry : tokenEntries) {
				if (!TextUtils.isEmpty(entry.label) && !TextUtils.isEmpty(entry.value)) {
					EBillEnrollmentData.Value value = new EBillEnrollmentData.Value();
					value.setValue(entry.value);
					List<EBillEnrollmentData.Value> values = new ArrayList<>();
					values.add(value);
					EBillEnrollmentData.Token token = new EBillEnrollmentData.Token();
					token.setTokenId(entry.label);
					token.setResponseValue(values);
					tokens.add(token);
				}
			}
		}
		return tokens;
	}

	/**
	 * Token ids are matched exactly here, and a later head or body token replaces an earlier one;
	 * with neither token, the page has an empty head and body. The inline script writes the
	 * escaped payee name as text into whichever of payeeNameSpan1 to payeeNameSpan6 exist.
	 */
	public final String buildHtml(String payeeName, EBillEnrollmentDataContainer enrollmentDataContainer) {
		payeeName = escapeForJsString(payeeName);
		String head = "";
		String body = "";
		for (EBillEnrollmentData.Token token : enrollmentDataContainer.getEBillEnrollmentData().getTokens()) {
			if(token.getTokenId().equals("head")) {
				head = token.getDisplayLabel();
			}
			else if(token.getTokenId().equals("body")) {
				body = token.getDisplayLabel();
			}
		}
		String html = "<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n<html><head><base target=\"_parent\">" +
				head +
				buildUrlScriptTag() +
				"</head>\n<body style=\"overflow-x:hidden;padding:10px 0px 10px 0px;\">\n" +
				body +
				"\n<script type=\"text/javascript\">\n" +
				"if(document.getElementById(\"payeeNameSpan1\")!=null){document.getElementById(\"payeeNameSpan1\").textContent=\"" + payeeName + "\";}\n" +
				"if(document.getElementById(\"payeeNameSpan2\")!=null){document.getElementById(\"payeeNameSpan2\").textContent=\"" + payeeName + "\";}\n" +
				"if(document.getElementById(\"payeeNameSpan3\")!=null){document.getElementById(\"payeeNameSpan3\").textContent=\"" + payeeName + "\";}\n" +
				"if(document.getElementById(\"payeeNameSpan4\")!=null){document.getElementById(\"payeeNameSpan4\").textContent=\"" + payeeName + "\";}\n" +
				"if(document.getElementById(\"payeeNameSpan5\")!=null){document.getElementById(\"payeeNameSpan5\").textContent=\"" + payeeName + "\";}\n" +
				"if(document.getElementById(\"payeeNameSpan6\")!=null){document.getElementById(\"payeeNameSpan6\").textContent=\"" + payeeName + "\";}\n" +
				"</script></body></html>";
		return html;
	}

	// Makes a value safe to place inside a double-quoted JavaScript string literal.
	private static String escapeForJsString(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("\\", "\\\\")
				.replace("\"", "\\\"")
				.replace("\n", "\\n")
				.replace("\r", "\\r")
				.replace("<", "\\u003C");
	}

	public final View.OnClickListener getSubmitClickListener() {
		return view -> submitForm(view);
	}

	/**
	 * Returns an empty string, and so adds no script, when BillPayUtils gives no URL or gives one
	 * that URLUtil rejects.
	 */
	public final String buildUrlScriptTag() {
		URL url = BillPayUtils.getEBillEnrollmentScriptUrl();
		if(url != null && URLUtil.isValidUrl(url.toString())) {
			return "<script type=\"text/javascript\" src=\"" + url + "\"></script>";
		}
		return "";
	}

	private void onCompleteClick(View view) {
		EBillEnrollmentListener enrollmentListener = listener.get();
		if(enrollmentListener != null) {
			enrollmentListener.onComplete();
		}
	}

	// handleSubmit() yields "null" when the page rejected the form input.
	private void onSubmitResult(String result) {
		// Any other result is ignored here; the submitted values reach the listener only when the
		// page calls the bridge's onSubmit.
		if(result != null && result.equalsIgnoreCase("null")) {
			EBillEnrollmentListener enrollmentListener = listener.get();
			if(enrollmentListener != null) {
				enrollmentListener.onValidationFailed();
			}
		}
	}

	/**
	 * COMPLETE and IN_PROCESS show the done label and ERROR shows the ok label; both finish
	 * through onComplete. Any other status, including an empty or null one, shows the submit label
	 * and runs handleSubmit(). The checks ignore case.
	 */
	public final void refreshButton() {
		IFSButton button = binding.webSubmitButton;
		button.setVisibility(View.VISIBLE);

		String payeeName = getPayeeName();
		if ("COMPLETE".equalsIgnoreCase(payeeName) || "IN_PROCESS".equalsIgnoreCase(payeeName)) {
			button.setText(Utils.getStringOrNull(R.string.ebill_enrollment_form_done_button_label));
			button.setOnClickListener(getCompleteClickListener());
		}
		else if ("ERROR".equalsIgnoreCase(payeeName)) {
			button.setText(Utils.getStringOrNull(R.string.ebill_enrollment_form_ok_button_label));
			button.setOnClickListener(getCompleteClickListener());
		}
		else {
			button.setText(Utils.getStringOrNull(R.string.ebill_enrollment_form_submit_button_label));
			button.setOnClickListener(getSubmitClickListener());
		}
	}

	public final void setEnrollmentData(BillPayEBillEnrollmentData data) {
		this.enrollmentData = data;
	}

	private void submitForm(View view) {
		// The loaded page must define handleSubmit(); the callback receives its return value as a
		// JSON string.
		binding.webView.evaluateJavascript("handleSubmit()", result -> ResponsiveEBillEnrollmentView.this.onSubmitResult(result));
	}
}
