package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.BottomNavBinding;
import com.banking.nydig.R;
import com.banking.nydig.flow.registration.view.CryptoRegistrationView;

/**
 * This class represents generated class for binding resource layout named activity_crypto_registration.xml.
 */
public final class CryptoRegistrationBinding implements ViewBinding {
    /**
     * Same object as contentLayout; bind() passes the root view for both.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final BottomNavBinding bottomNav;

    @NonNull
    public final CryptoRegistrationView registrationView;

    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Binding for the included layout under R.id.shimmer_frame_layout.
     */
    @NonNull
    public final ShimmerBinding shimmerFrame;

    /**
     * Binding for the included layout under R.id.toolbar_layout.
     */
    @NonNull
    public final CryptoToolbarBinding toolbarLayout;

    public CryptoRegistrationBinding(
            @NonNull ConstraintLayout root,
            @NonNull BottomNavBinding bottomNav,
            @NonNull CryptoRegistrationView registrationView,
            @NonNull ConstraintLayout contentLayout,
            @NonNull ShimmerBinding shimmerFrame,
            @NonNull CryptoToolbarBinding toolbarLayout
    ) {
        this.root = root;
        this.bottomNav = bottomNav;
        this.registrationView = registrationView;
        this.contentLayout = contentLayout;
        this.shimmerFrame = shimmerFrame;
        this.toolbarLayout = toolbarLayout;
    }

    /**
     * Looks up the required children in order and builds the binding. The first id not found is
     * named in a NullPointerException, and a wrongly typed view fails its cast. Nested bind()
     * calls validate their own included layouts and may throw first.
     */
    @NonNull
    public static CryptoRegistrationBinding bind(@NonNull View view) {
        // Holds the id of the view being looked up, so a missing one can be reported by name
        int viewId = R.id.bottom_nav_include;
        // Each null lookup breaks out of this block to the shared throw. viewId must be set before
        // every lookup so the right name is reported.
        missingView: {
            View bottom_nav_includeView = ViewBindings.findChildViewById(view, viewId);
            if (bottom_nav_includeView == null) { break missingView; }

            BottomNavBinding bottomNav = BottomNavBinding.bind(bottom_nav_includeView);

            viewId = R.id.registration_view;

            CryptoRegistrationView registrationView = (CryptoRegistrationView) ViewBindings.findChildViewById(view, viewId);
            if (registrationView == null) { break missingView; }

            // The root view itself
            ConstraintLayout contentLayout = (ConstraintLayout) view;

            viewId = R.id.shimmer_frame_layout;
            View shimmer_frame_layoutView = ViewBindings.findChildViewById(view, viewId);
            if (shimmer_frame_layoutView == null) { break missingView; }

            ShimmerBinding shimmerFrame = ShimmerBinding.bind(shimmer_frame_layoutView);

            viewId = R.id.toolbar_layout;
            View toolbar_layoutView = ViewBindings.findChildViewById(view, viewId);
            if (toolbar_layoutView == null) { break missingView; }

            CryptoToolbarBinding toolbarLayout = CryptoToolbarBinding.bind(toolbar_layoutView);

            // contentLayout is passed twice, as both root and contentLayout, so they always refer
            // to one view.
            return new CryptoRegistrationBinding(
                    contentLayout,
                    bottomNav,
                    registrationView,
                    contentLayout,
                    shimmerFrame,
                    toolbarLayout
            );
        }
        // Only reached through a break. viewId holds the id whose lookup came back null.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates the layout passed in to a view and returns a newly created instance of {@link CryptoRegistrationBinding}.
     * This method inflates a view without a parent ViewGroup.
     *
     * @param layoutInflater LayoutInflater
     * @return a new CryptoRegistrationBinding instance
     * @see #inflate(LayoutInflater, ViewGroup, boolean)
     */
    @NonNull
    public static CryptoRegistrationBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates the layout passed in to a view and returns a newly created instance of {@link CryptoRegistrationBinding}.
     * This method inflates a view and adds it to the given ViewGroup when attachToRoot is true.
     *
     * @param layoutInflater LayoutInflater
     * @param referenceView  ViewGroup
     * @param attachToRoot   boolean
     * @return a new CryptoRegistrationBinding instance
     */
    @NonNull
    public static CryptoRegistrationBinding inflate(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup referenceView,
            boolean attachToRoot
    ) {
        // Inflates without attaching so the result is the layout root bind() expects, while the
        // parent still sets layout params. The view is added to the parent manually only when
        // attachToRoot is true.
        final View layoutView = layoutInflater.inflate(R.layout.activity_crypto_registration, referenceView, false);
        if (attachToRoot) {
            referenceView.addView(layoutView);
        }
        return CryptoRegistrationBinding.bind(layoutView);
    }
}
