package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.BottomNavBinding;
import com.banking.nydig.R;
import com.banking.nydig.flow.trade.view.CryptoTradeView;

/**
 * This class represents generated class for binding resource layout named activity_crypto_trade.xml.
 */
public final class CryptoTradeBinding implements ViewBinding {
    /**
     * The outer view passed to bind(), cast to LinearLayout. A root of another type fails with
     * ClassCastException.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final FrameLayout balanceContainer;

    /**
     * Binding for the included bottom navigation layout under R.id.bottom_nav_include.
     */
    @NonNull
    public final BottomNavBinding bottomNav;

    /**
     * Binding for the included layout under R.id.toolbar_layout.
     */
    @NonNull
    public final CryptoToolbarBinding toolbarLayout;

    @NonNull
    public final CryptoTradeView tradingView;

    public CryptoTradeBinding(
            @NonNull LinearLayout root,
            @NonNull FrameLayout balanceContainer,
            @NonNull BottomNavBinding bottomNav,
            @NonNull CryptoToolbarBinding toolbarLayout,
            @NonNull CryptoTradeView tradingView
    ) {
        this.root = root;
        this.balanceContainer = balanceContainer;
        this.bottomNav = bottomNav;
        this.toolbarLayout = toolbarLayout;
        this.tradingView = tradingView;
    }

    /**
     * Looks up four required children in order and builds the binding. The first id not found is
     * named in a NullPointerException, and a view of the wrong type fails its cast. Included
     * layouts are checked by their own bind(), which may throw first.
     */
    @NonNull
    public static CryptoTradeBinding bind(@NonNull View view) {
        // Holds the id of the view being looked up, so a missing one can be reported by name
        int viewId = R.id.balance_container;
        // Each null lookup breaks out of this block to the shared throw. viewId must be updated
        // before every lookup so the message names the right view.
        missingView: {
            FrameLayout balanceContainer = (FrameLayout) ViewBindings.findChildViewById(view, viewId);
            if (balanceContainer == null) { break missingView; }

            viewId = R.id.bottom_nav_include;
            View bottom_nav_includeView = ViewBindings.findChildViewById(view, viewId);
            if (bottom_nav_includeView == null) { break missingView; }

            BottomNavBinding bottomNav = BottomNavBinding.bind(bottom_nav_includeView);

            viewId = R.id.toolbar_layout;
            View toolbar_layoutView = ViewBindings.findChildViewById(view, viewId);
            if (toolbar_layoutView == null) { break missingView; }

            CryptoToolbarBinding toolbarLayout = CryptoToolbarBinding.bind(toolbar_layoutView);

            viewId = R.id.trading_view;

            CryptoTradeView tradingView = (CryptoTradeView) ViewBindings.findChildViewById(view, viewId);
            if (tradingView == null) { break missingView; }

            // Unlike the crypto buy, sell and registration bindings, the root here is a
            // LinearLayout and has no separate contentLayout field.
            return new CryptoTradeBinding(
                    (LinearLayout) view,
                    balanceContainer,
                    bottomNav,
                    toolbarLayout,
                    tradingView
            );
        }
        // Only reached through a break. viewId holds the id whose lookup returned null.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates the layout passed in to a view and returns a newly created instance of {@link CryptoTradeBinding}.
     * This method inflates a view without a parent ViewGroup.
     *
     * @param layoutInflater LayoutInflater
     * @return a new CryptoTradeBinding instance
     * @see #inflate(LayoutInflater, ViewGroup, boolean)
     */
    @NonNull
    public static CryptoTradeBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates the layout passed in to a view and returns a newly created instance of {@link CryptoTradeBinding}.
     * This method inflates a view and adds it to the given ViewGroup when attachToRoot is true.
     *
     * @param layoutInflater LayoutInflater
     * @param referenceView  ViewGroup
     * @param attachToRoot   boolean
     * @return a new CryptoTradeBinding instance
     */
    @NonNull
    public static CryptoTradeBinding inflate(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup referenceView,
            boolean attachToRoot
    ) {
        // Inflates without attaching so the result is the layout root bind() expects, while the
        // parent still sets layout params. It is added to the parent manually only when
        // attachToRoot is true.
        final View layoutView = layoutInflater.inflate(R.layout.activity_crypto_trade, referenceView, false);
        if (attachToRoot) {
            referenceView.addView(layoutView);
        }
        return CryptoTradeBinding.bind(layoutView);
    }
}
