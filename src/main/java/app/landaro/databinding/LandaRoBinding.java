package app.landaro.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.BottomNavBinding;
import com.banking.landaro.R;

/**
 * This class represents generated class for binding resource layout named activity_card_hub.xml.
 */
public final class LandaRoBinding implements ViewBinding {
    /**
     * Root of the inflated layout; bind() casts the view it is given to ConstraintLayout, so any
     * other root type fails there with ClassCastException.
     */
    @NonNull
    public final ConstraintLayout root;

    /**
     * Binding for the included bottom navigation layout, built from the view found under
     * R.id.bottom_nav_include.
     */
    @NonNull
    public final BottomNavBinding bottomNav;

    @NonNull
    public final FragmentContainerView landaroFragment;

    /**
     * Binding for the included toolbar layout, built from the view found under
     * R.id.layout_toolbar_card_hub.
     */
    @NonNull
    public final LandaRoToolbarBinding toolbarLayout;

    public LandaRoBinding(
            @NonNull ConstraintLayout root,
            @NonNull BottomNavBinding bottomNav,
            @NonNull FragmentContainerView landaroFragment,
            @NonNull LandaRoToolbarBinding toolbarLayout
    ) {
        this.root = root;
        this.bottomNav = bottomNav;
        this.landaroFragment = landaroFragment;
        this.toolbarLayout = toolbarLayout;
    }

    /**
     * Looks up each required child of view, in a fixed order, and wraps them in a new binding. The
     * first child that cannot be found ends the lookup and is reported by its resource name in a
     * NullPointerException. A nested binding's own bind() may throw first, naming a view inside
     * the included layout instead.
     */
    @NonNull
    public static LandaRoBinding bind(@NonNull View view) {
        // Holds the id of the view being looked up, so a missing one can be reported by name
        int viewId = R.id.bottom_nav_include;
        // Every failed lookup breaks out of this labelled block to the shared throw below. Because
        // of that, viewId must be set to the next id before each lookup, or the message will name
        // the wrong view.
        missingView: {
            View bottom_nav_includeView = ViewBindings.findChildViewById(view, viewId);
            if (bottom_nav_includeView == null) { break missingView; }

            // The included layout's children are checked by its own bind(), so a missing toolbar
            // or nav item fails inside that call rather than here.
            BottomNavBinding bottomNav = BottomNavBinding.bind(bottom_nav_includeView);

            viewId = R.id.landaro_fragment;

            FragmentContainerView landaroFragment = (FragmentContainerView) ViewBindings.findChildViewById(view, viewId);
            if (landaroFragment == null) { break missingView; }

            viewId = R.id.layout_toolbar_card_hub;
            View layout_toolbar_card_hubView = ViewBindings.findChildViewById(view, viewId);
            if (layout_toolbar_card_hubView == null) { break missingView; }

            LandaRoToolbarBinding toolbarLayout = LandaRoToolbarBinding.bind(layout_toolbar_card_hubView);

            // The outer view is the root itself, not a looked-up child. The cast assumes the
            // layout's top element is a ConstraintLayout.
            return new LandaRoBinding(
                    (ConstraintLayout) view,
                    bottomNav,
                    landaroFragment,
                    toolbarLayout
            );
        }
        // Reached only through a break. viewId still holds the id whose lookup returned null.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates the layout passed in to a view and returns a newly created instance of {@link LandaRoBinding}.
     * This method inflates a view without a parent ViewGroup.
     *
     * @param layoutInflater LayoutInflater
     * @return a new LandaRoBinding instance
     * @see #inflate(LayoutInflater, ViewGroup, boolean)
     */
    @NonNull
    public static LandaRoBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates the layout passed in to a view and returns a newly created instance of {@link LandaRoBinding}.
     * This method inflates a view and adds it to the given ViewGroup when attachToRoot is true.
     *
     * @param layoutInflater LayoutInflater
     * @param referenceView  ViewGroup
     * @param attachToRoot   boolean
     * @return a new LandaRoBinding instance
     */
    @NonNull
    public static LandaRoBinding inflate(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup referenceView,
            boolean attachToRoot
    ) {
        // Always inflates with attachToRoot false, so the inflater returns the layout's own root
        // rather than the parent. bind() needs that root, and the parent is still used for layout
        // params. Attaching, when requested, is then done by hand on the next line.
        final View layoutView = layoutInflater.inflate(R.layout.activity_card_hub, referenceView, false);
        if (attachToRoot) {
            referenceView.addView(layoutView);
        }
        return LandaRoBinding.bind(layoutView);
    }
}
