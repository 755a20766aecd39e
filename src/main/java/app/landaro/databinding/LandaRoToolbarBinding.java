/*
 * Binds a toolbar layout whose root is an AppBarLayout, resolving the single Toolbar under the
 * card_hub_toolbar id.
 */
package app.landaro.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.landaro.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * This class represents generated class for binding the card hub toolbar layout.
 */
public final class LandaRoToolbarBinding implements ViewBinding {
    @NonNull
    public final AppBarLayout root;

    @NonNull
    public final Toolbar landaRoToolbar;

    public LandaRoToolbarBinding(
            @NonNull AppBarLayout root,
            @NonNull Toolbar landaRoToolbar
    ) {
        this.root = root;
        this.landaRoToolbar = landaRoToolbar;
    }

    /**
     * With only one lookup there is no labeled block: a null result throws at once with
     * card_hub_toolbar's resource name.
     */
    @NonNull
    public static LandaRoToolbarBinding bind(@NonNull View view) {
        int viewId = R.id.card_hub_toolbar;
        Toolbar landaRoToolbar = (Toolbar) ViewBindings.findChildViewById(view, viewId);
        if (landaRoToolbar == null) {
            String missingId = view.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The root is cast to AppBarLayout only after the toolbar is found, so a root of another
        // class fails here with ClassCastException.
        return new LandaRoToolbarBinding(
                (AppBarLayout) view,
                landaRoToolbar
        );
    }

    @Override
    @NonNull
    public AppBarLayout getRoot() {
        return root;
    }
}
