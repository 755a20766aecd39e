/*
 * Hosts the Payrailz SSO page. onCreateView builds the web view, attaches PayrailzWebViewConnect
 * and then either restores the saved state or loads the URL from the activity's intent. Afterwards
 * the connect object receives the fragment's activity and permission results and reaches the web
 * view through getWebView as its Host.
 */
package com.banking.bankinglibrary.sso.payrailz;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The Payrailz SSO page in a web view with the Payrailz bridges (contacts, contact picker,
 * printing) attached. It loads the SSO request URL and headers that the host activity was started
 * with, and hands the bridges the results of the screens and permission requests they start.
 */
public class PayrailzWebviewFragment extends Fragment implements PayrailzWebViewConnect.Host {

    private WebView webView;
    private PayrailzWebViewConnect connect;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The default WebViewClient keeps link navigation inside this web view instead of handing
        // it to another app.
        webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient());
        // The bridges are attached before any load or restore, so they are present for the first
        // page.
        connect = new PayrailzWebViewConnect(this);
        connect.attachToWebView();
        // After recreation the saved history is restored instead of loading the SSO URL again.
        if (savedInstanceState != null) {
            webView.restoreState(savedInstanceState);
        } else {
            loadSsoUrl();
        }
        return webView;
    }

    @SuppressWarnings("unchecked")
    private void loadSsoUrl() {
        Intent intent = requireActivity().getIntent();
        String url = intent.getStringExtra("KEY_SSO_REQUEST_URL");
        // Without a URL extra the web view stays empty.
        if (url == null) {
            return;
        }
        // When the headers extra is absent an empty map is passed, so loadUrl adds no extra
        // headers.
        Map<String, String> headers = (HashMap<String, String>) intent.getSerializableExtra("KEY_SSO_REQUEST_HEADER");
        webView.loadUrl(url, headers != null ? headers : new HashMap<String, String>());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @NonNull
    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The super implementation sees each result first, then connect routes it to the bridge
        // that started the request.
        connect.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        connect.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
