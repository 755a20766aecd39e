package com.banking.bankinglibrary.components;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.pushcampaign.ui.DeepLinkActivity;
import com.banking.bankinglibrary.utils.Utils;

import listeners.OnErrorListener;
import listeners.OnFinishListener;

public class XSellWebView extends WebView {

    public OnErrorListener errorListener;
    public OnFinishListener finishListener;
    public final Context context;


    public XSellWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public XSellWebView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public XSellWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    /**
     * Each constructor calls this, so every instance gets the same settings and the client that
     * routes links.
     */
    public final void init() {
        initSettings();
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setWebViewClient(new XSellWebViewClient());
        setWebChromeClient(new WebChromeClient());
    }

    private void initSettings() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setBlockNetworkImage(false);
        getSettings().setLoadsImagesAutomatically(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
    }

    public void setOnErrorListener(OnErrorListener errorListender) {
        this.errorListener = errorListender;
    }

    public void setOnFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public class XSellWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            // Nothing is reported when no finish listener has been set.
            if (finishListener != null) {
                finishListener.onFinish();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            Utils.logDebug("XSELL_WEBVIEW", "error loading page");
            if (errorListener != null) {
                errorListener.onError();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handling cancels the load on an SSL error. The error listener is not
            // called here, only logged.
            super.onReceivedSslError(view, handler, error);
            Utils.logDebug("SSL ERROR", "error loading page: " + error.toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            super.shouldOverrideUrlLoading(view, request);
            String url = request.getUrl().toString();
            if (isSsoUrl(url)) {
                String ssoToken = extractSsoToken(url);
                NavigationManager.INSTANCE.navigateToLinkId(ssoToken, context);
            } else if (isStdLink(url)) {
                final Intent intent = new Intent(getContext(), DeepLinkActivity.class);
                intent.putExtra("stdLink", url.substring(10));
                // The new-task flag is needed because this context may not be an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } else {
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    view.getContext().startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Utils.logDebug("XSELL_WEBVIEW", "no app to open link");
                }
            }
            // Returning true for every URL means the WebView never loads a followed link itself.
            return true;
        }

        public final boolean isSsoUrl(String url) {
            if (url == null) {
                return false;
            }
            return url.startsWith("sso://");
        }

        public final String extractSsoToken(String url) {
            if (url == null) {
                return "";
            }
            if (url.startsWith("sso://") && url.length() > 6) {
                return url.substring(6);
            } else {
                return "";
            }
        }

        public final boolean isStdLink(String url) {
            // Rejects blank strings first, so a null URL returns false before startsWith is
            // reached.
            return !Utils.isBlankString(url) && url.startsWith("stdlink://");
        }
    }
}
