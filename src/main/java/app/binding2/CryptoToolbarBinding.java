/*
 * Wraps an already inflated toolbar layout whose root is an AppBarLayout, and exposes its Toolbar
 * and title TextView as typed fields. There is no inflate method, so bind on an existing view is
 * the only way to build it. The other bindings here call bind on the view they find under
 * toolbar_layout. bind looks up both children and, if either is absent, throws a
 * NullPointerException naming the first missing ID.
 */
package app.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.nydig.R;
import com.google.android.material.appbar.AppBarLayout;

public final class CryptoToolbarBinding implements ViewBinding {
    public final AppBarLayout root;

    public final Toolbar cryptoToolbar;

    public final TextView toolbarTitle;

    public CryptoToolbarBinding(AppBarLayout root, Toolbar cryptoToolbar, TextView toolbarTitle) {
        this.root = root;
        this.cryptoToolbar = cryptoToolbar;
        this.toolbarTitle = toolbarTitle;
    }

    @Override
    public AppBarLayout getRoot() {
        return root;
    }

    public static CryptoToolbarBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.crypto_toolbar;
            Toolbar cryptoToolbar = ViewBindings.findChildViewById(rootView, id);
            if (cryptoToolbar != null) {
                id = R.id.toolbar_title;
                TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
                if (toolbarTitle != null) {
                    // The cast of rootView to AppBarLayout runs only after both children are
                    // found. A root of another class therefore throws ClassCastException here
                    // instead of the missing-view error.
                    return new CryptoToolbarBinding((AppBarLayout) rootView, cryptoToolbar, toolbarTitle);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
