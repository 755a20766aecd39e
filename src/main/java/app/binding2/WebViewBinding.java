/*
 * Binds activity_web_view, a ConstraintLayout root holding the shared toolbar include and a
 * WebView under webView. inflate inflates the layout and passes the root to bind. bind builds the
 * toolbar binding through CryptoToolbarBinding.bind before it looks up the WebView, so a toolbar
 * problem is reported first. A missing child ends in a NullPointerException naming its ID.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.nydig.R;

public final class WebViewBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final CryptoToolbarBinding toolbarLayout;

    public final WebView webView;

    public WebViewBinding(ConstraintLayout root, CryptoToolbarBinding toolbarLayout, WebView webView) {
        this.root = root;
        this.toolbarLayout = toolbarLayout;
        this.webView = webView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static WebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent supplies layout params even when attachToParent is false. When it is true, parent
     * must be non-null because addView is called on it.
     */
    public static WebViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_web_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WebViewBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.toolbar_layout;
            View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout != null) {
                CryptoToolbarBinding bindingToolbarLayout = CryptoToolbarBinding.bind(toolbarLayout);
                id = R.id.webView;
                // The assignment to WebView throws ClassCastException if the view under webView
                // has another class.
                WebView webView = ViewBindings.findChildViewById(rootView, id);
                if (webView != null) {
                    // The cast to ConstraintLayout runs only after both children are found, so a
                    // root of another class throws ClassCastException.
                    return new WebViewBinding((ConstraintLayout) rootView, bindingToolbarLayout, webView);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
