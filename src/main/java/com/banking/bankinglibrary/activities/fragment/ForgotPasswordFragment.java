/*
 * Loads a credential-recovery web page in a WebView and reacts when the page navigates to a "cma:"
 * URL that reports its outcome. The URL and headers come from the host intent. onActivityCreated
 * must call initWebView before loadRequestUrl, because initWebView assigns the webView field.
 * WebViewHandler reads the query string of each "cma:" URL. A success carrying a new username and
 * password is broadcast locally to LoginActivity and the host is finished, a cancel just finishes
 * the host, and a timeout reason is only tracked. Cookie syncing follows resume and pause, a
 * loading dialog spans each page load, and any load error shows an alert that closes the host.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingFragment;

import java.util.Map;

import app.support.AlertDialogUtils;
import tracking.AnalyticsTracker;

public class ForgotPasswordFragment extends BaseBankingFragment
{
    /**
     * The scheme and the path prefix are stripped together from each "cma:" URL, so the query
     * starts 4 + 3 = 7 characters in.
     */
    public final String urlScheme = "cma:";
    public final String urlPathPrefix = "//?";
    public final String paramSeparator = "&";
    public final String keyValueSeparator = "=";
    public final String responseKey = "response";
    public final String successValue = "success";
    public final String newUsernameKey = "newUsername";
    public final String newPasswordKey = "newPassword";
    public final String cancelValue = "cancel";
    public final String timeoutValue = "timeout";
    public final String reasonKey = "reason";
    /**
     * A parameter counts only if splitting it on "=" gives exactly two parts, so a value that
     * itself contains "=" is ignored.
     */
    public final int pairLength = 2;
    /**
     * Success needs the response, username and password parameters all accepted. Duplicated keys
     * each add to the count.
     */
    public final int expectedParamCount = 3;

    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LayoutInflater inflaterCloned = inflateWithFactory(inflater);
        // Inflate the layout for this fragment
        fragmentView = inflaterCloned.inflate(R.layout.forgot_password_fragment_layout, null);
        return fragmentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The sync manager must exist before onResume, onPause and onPageFinished call getInstance
        // on it.
        CookieSyncManager.createInstance(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initWebView();
        loadRequestUrl();
        AnalyticsTracker.trackState(IfsAppState.TRACK_CREDENTIAL_RECOVERY);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        CookieSyncManager.getInstance().startSync();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        CookieSyncManager.getInstance().stopSync();
    }

    public final void loadRequestUrl()
    {
        Intent intent = getHostIntent();
        if (intent == null)
        {
            return;
        }

        // Nothing is loaded when the extra is absent, and the WebView stays blank.
        if (intent.hasExtra("WEBVIEW_REQUEST_URL"))
        {
            String requestUrl = intent.getStringExtra("WEBVIEW_REQUEST_URL");
            CookieManager cookieManager = CookieManager.getInstance();
            // Cookies are enabled before the load so the page's session cookies are kept across
            // its navigations.
            cookieManager.setAcceptCookie(true);
            Map<String, String> requestHeader = (Map<String, String>) intent.getSerializableExtra("KEY_WEBVIEW_REQUEST_HEADER");
            // The header map may be missing from the intent, in which case getSerializableExtra
            // yields null.
            webView.loadUrl(requestUrl, requestHeader);
        }
    }

    public final void initWebView()
    {
        webView = (WebView) findViewFromAny(R.id.forgot_password_web_view);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(true);

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadsImagesAutomatically(true);
        // JavaScript is on so the page can run its own flow, which ends in a "cma:" navigation
        // caught by WebViewHandler.
        settings.setJavaScriptEnabled(true);
        // Turning off password and form-data saving keeps the WebView from storing what the user
        // types into the recovery form.
        settings.setSavePassword(false);
        settings.setSaveFormData(false);

        webView.setWebViewClient(new WebViewHandler());
        webView.setWebChromeClient(new WebChromeClient());
    }

    public class WebViewHandler extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // The substring checks look anywhere in the URL, not at keys, and the loop below
            // decides what actually counts.
            if (url.startsWith(urlScheme) && url.contains(newUsernameKey) && url.contains(newPasswordKey))
            {
                int validParams = 0;
                String queryString = url.substring(urlScheme.length() + urlPathPrefix.length());
                String[] params = queryString.split(paramSeparator);

                Intent intent = new Intent("FORGOT_PASSWORD_ACTION", null, context,
                        LoginActivity.class);
                for (String s : params)
                {
                    String[] keyValue = s.split(keyValueSeparator);
                    if (keyValue.length == pairLength)
                    {
                        if (keyValue[0].equals(responseKey) && keyValue[1].equals(successValue))
                        {
                            intent.putExtra("KEY_LOGIN_WITH_TEMP_CREDENTIALS", true);
                        }
                        else if (keyValue[0].equals(newUsernameKey) && !TextUtils.isEmpty(keyValue[1]))
                        {
                            intent.putExtra("KEY_TEMP_USERNAME", keyValue[1]);
                        }
                        else if (keyValue[0].equals(newPasswordKey) && !TextUtils.isEmpty(keyValue[1]))
                        {
                            intent.putExtra("KEY_LOGIN_WITH_TEMP_CREDENTIALS", keyValue[1]);
                        }
                        else
                        {
                            // Unrecognised keys and empty values skip the increment, so they can
                            // keep the count below expectedParamCount.
                            continue;
                        }
                        validParams++;
                    }
                }

                // If fewer or more than three parameters matched, nothing is sent and the host
                // stays open, though the URL is still kept from loading.
                if (validParams == expectedParamCount)
                {
                    AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_CREDENTIAL_RECOVERY_SUCCESS);

                    // The broadcast is sent before finishHost so LoginActivity receives the
                    // temporary credentials while this fragment still has its activity.
                    androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                    finishHost();
                }
            }
            else if (url.startsWith(urlScheme) && !url.contains(reasonKey))
            {
                String queryString = url.substring(urlScheme.length() + urlPathPrefix.length());
                String[] response = queryString.split(keyValueSeparator);
                if (response[0].equals(responseKey) && response[1].equals(cancelValue))
                {
                    AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_CREDENTIAL_RECOVERY_CANCEL);

                    finishHost();
                }
            }
            else if (url.startsWith(urlScheme))
            {
                String queryString = url.substring(urlScheme.length() + urlPathPrefix.length());
                String[] params = queryString.split(paramSeparator);

                for (String s : params)
                {
                    String[] keyValue = s.split(keyValueSeparator);
                    if (keyValue.length == pairLength)
                    {
                        if (keyValue[0].equals(reasonKey) && keyValue[1].equals(timeoutValue))
                        {
                            AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_CREDENTIAL_RECOVERY_TIMEOUT);
                        }
                    }
                }
            }
            // Returning true for the "cma:" URLs handled above keeps the WebView from loading them;
            // other URLs load normally.
            return url.startsWith(urlScheme);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // Cookies set by the finished page are pushed to storage right away instead of waiting
            // for the periodic sync.
            CookieSyncManager.getInstance().sync();
            removeDialog2(LOADING_DIALOG_ID);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // Every page start, including redirects, requests the loading dialog that
            // onPageFinished removes.
            showDialogWithCaller(LOADING_DIALOG_ID);
        }

        @Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
        {
            DialogInterface.OnClickListener onClickListener =
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface di, int which)
                        {
                            di.dismiss();
                            // Dismissing the alert closes the whole host, so the user cannot stay
                            // on a page that failed to load.
                            finishHost();
                        }
                    };
            AlertDialogUtils.showAlert(ForgotPasswordFragment.this.getActivity(),
                    R.string.AlertTitle_Sorry, R.string.AlertMessage_SSOCertError, onClickListener);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            // General load errors reuse the SSL alert. The null handler and error are never read
            // by onReceivedSslError.
            onReceivedSslError(view, null, null);
        }
    }
}
