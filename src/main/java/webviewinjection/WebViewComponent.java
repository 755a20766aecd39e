package webviewinjection;

import com.banking.nydig.flow.webview.controller.NydigWebViewController;

/**
 * Injects the crypto web view controller; implemented by the activity component.
 */
public interface WebViewComponent {
    void injectNydigWebViewController(NydigWebViewController instance);
}
