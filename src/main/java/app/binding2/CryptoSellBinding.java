/*
 * Gives typed access to the views of the activity_crypto_sell layout, each looked up by id once
 * and held in a final field. Both inflate methods create the layout and hand it to bind, which can
 * also be called directly on an existing tree. bind resolves the required ids in a fixed order,
 * builds nested bindings for three included layouts, and throws at the first id it cannot find.
 * The top-level ConstraintLayout is stored as both root and contentLayout.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.BottomNavBinding;
import com.banking.core.ui.widgets.Button;
import com.banking.nydig.R;

/**
 * This class represents generated class for binding resource layout named activity_crypto_sell.xml.
 */
public final class CryptoSellBinding implements ViewBinding {
    /**
     * Same object as contentLayout when created through bind; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout amountContainer;

    @NonNull
    public final ConstraintLayout amountSection;

    @NonNull
    public final TextView availableBalance;

    @NonNull
    public final FrameLayout balanceContainer;

    /**
     * Binding built by BottomNavBinding.bind on the view under bottom_nav_include; its lookups are
     * confined to that included view.
     */
    @NonNull
    public final BottomNavBinding bottomNav;

    /**
     * Filled by casting the top-level view given to bind, not by an id lookup, so a root that is
     * not a ConstraintLayout fails with ClassCastException.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView checkingAccount;

    @NonNull
    public final ConstraintLayout checkingAccountSection;

    @NonNull
    public final TextView disclosure;

    @NonNull
    public final EditText etAmountInput;

    @NonNull
    public final Guideline guidelineBottom;

    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final Guideline guidelineStart;

    @NonNull
    public final TextView maxBalanceAllowedErrorItem;

    /**
     * Both this and sellAllButton use the Button widget from the core UI package; a view of
     * another class under either id fails the cast in bind.
     */
    @NonNull
    public final Button nextButton;

    @NonNull
    public final Button sellAllButton;

    @NonNull
    public final View separator;

    /**
     * Nested binding created from the view under shimmer_frame_layout.
     */
    @NonNull
    public final ShimmerBinding shimmerFrame;

    /**
     * Nested binding created from the view under toolbar_layout.
     */
    @NonNull
    public final CryptoToolbarBinding toolbarLayout;

    @NonNull
    public final TextView tvAmount;

    @NonNull
    public final TextView tvTo;

    /**
     * Plain field assignment with no checks; bind supplies every argument. Several parameters
     * share a type, so the positional order in bind's return statement is what keeps each view in
     * its matching field.
     */
    public CryptoSellBinding(
            @NonNull ConstraintLayout root,
            @NonNull ConstraintLayout amountContainer,
            @NonNull ConstraintLayout amountSection,
            @NonNull TextView availableBalance,
            @NonNull FrameLayout balanceContainer,
            @NonNull BottomNavBinding bottomNav,
            @NonNull ConstraintLayout contentLayout,
            @NonNull TextView checkingAccount,
            @NonNull ConstraintLayout checkingAccountSection,
            @NonNull TextView disclosure,
            @NonNull EditText etAmountInput,
            @NonNull Guideline guidelineBottom,
            @NonNull Guideline guidelineEnd,
            @NonNull Guideline guidelineStart,
            @NonNull TextView maxBalanceAllowedErrorItem,
            @NonNull Button nextButton,
            @NonNull Button sellAllButton,
            @NonNull View separator,
            @NonNull ShimmerBinding shimmerFrame,
            @NonNull CryptoToolbarBinding toolbarLayout,
            @NonNull TextView tvAmount,
            @NonNull TextView tvTo
    ) {
        this.root = root;
        this.amountContainer = amountContainer;
        this.amountSection = amountSection;
        this.availableBalance = availableBalance;
        this.balanceContainer = balanceContainer;
        this.bottomNav = bottomNav;
        this.contentLayout = contentLayout;
        this.checkingAccount = checkingAccount;
        this.checkingAccountSection = checkingAccountSection;
        this.disclosure = disclosure;
        this.etAmountInput = etAmountInput;
        this.guidelineBottom = guidelineBottom;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.maxBalanceAllowedErrorItem = maxBalanceAllowedErrorItem;
        this.nextButton = nextButton;
        this.sellAllButton = sellAllButton;
        this.separator = separator;
        this.shimmerFrame = shimmerFrame;
        this.toolbarLayout = toolbarLayout;
        this.tvAmount = tvAmount;
        this.tvTo = tvTo;
    }

    /**
     * Returns a binding with every field set, or throws NullPointerException naming the first id
     * that cannot be found. Example: with sell_all_button absent, viewId holds
     * R.id.sell_all_button at the break, so the message ends with that id's resource name.
     */
    @NonNull
    public static CryptoSellBinding bind(@NonNull View view) {
        // Holds the id of the view being looked up, so a missing one can be reported by name
        int viewId = R.id.amount_container;
        // Any break leaves this block and falls through to the error code below it; only the
        // return inside ends the method normally.
        missingView: {
            // A view found under an id but of the wrong class throws ClassCastException at the
            // cast, not the missing-view message.
            ConstraintLayout amountContainer = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
            if (amountContainer == null) { break missingView; }

            viewId = R.id.amount_section;

            ConstraintLayout amountSection = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
            if (amountSection == null) { break missingView; }

            viewId = R.id.available_balance;

            TextView availableBalance = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (availableBalance == null) { break missingView; }

            viewId = R.id.balance_container;

            FrameLayout balanceContainer = (FrameLayout) ViewBindings.findChildViewById(view, viewId);
            if (balanceContainer == null) { break missingView; }

            viewId = R.id.bottom_nav_include;
            // The include is found as a plain View and null-checked before its binding class runs,
            // which may itself throw for ids missing inside the include.
            View bottom_nav_includeView = ViewBindings.findChildViewById(view, viewId);
            if (bottom_nav_includeView == null) { break missingView; }

            BottomNavBinding bottomNav = BottomNavBinding.bind(bottom_nav_includeView);

            // The root view itself
            ConstraintLayout contentLayout = (ConstraintLayout) view;

            // Each viewId assignment comes before its lookup so that a break reports the id that
            // actually failed.
            viewId = R.id.checking_account;

            TextView checkingAccount = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (checkingAccount == null) { break missingView; }

            viewId = R.id.checking_account_section;

            ConstraintLayout checkingAccountSection = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
            if (checkingAccountSection == null) { break missingView; }

            viewId = R.id.disclosure;

            TextView disclosure = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (disclosure == null) { break missingView; }

            viewId = R.id.et_amount_input;

            EditText etAmountInput = (EditText) ViewBindings.findChildViewById(view, viewId);
            if (etAmountInput == null) { break missingView; }

            viewId = R.id.guideline_bottom;

            Guideline guidelineBottom = (Guideline) ViewBindings.findChildViewById(view, viewId);
            if (guidelineBottom == null) { break missingView; }

            viewId = R.id.guideline_end;

            Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(view, viewId);
            if (guidelineEnd == null) { break missingView; }

            viewId = R.id.guideline_start;

            Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(view, viewId);
            if (guidelineStart == null) { break missingView; }

            viewId = R.id.max_balance_allowed_error_item;

            TextView maxBalanceAllowedErrorItem = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (maxBalanceAllowedErrorItem == null) { break missingView; }

            viewId = R.id.next_button;

            Button nextButton = (Button) ViewBindings.findChildViewById(view, viewId);
            if (nextButton == null) { break missingView; }

            viewId = R.id.sell_all_button;

            Button sellAllButton = (Button) ViewBindings.findChildViewById(view, viewId);
            if (sellAllButton == null) { break missingView; }

            viewId = R.id.separator;

            View separator = ViewBindings.findChildViewById(view, viewId);
            if (separator == null) { break missingView; }

            viewId = R.id.shimmer_frame_layout;
            View shimmer_frame_layoutView = ViewBindings.findChildViewById(view, viewId);
            if (shimmer_frame_layoutView == null) { break missingView; }

            ShimmerBinding shimmerFrame = ShimmerBinding.bind(shimmer_frame_layoutView);

            viewId = R.id.toolbar_layout;
            View toolbar_layoutView = ViewBindings.findChildViewById(view, viewId);
            if (toolbar_layoutView == null) { break missingView; }

            CryptoToolbarBinding toolbarLayout = CryptoToolbarBinding.bind(toolbar_layoutView);

            viewId = R.id.tv_amount;

            TextView tvAmount = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (tvAmount == null) { break missingView; }

            viewId = R.id.tv_to;

            TextView tvTo = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (tvTo == null) { break missingView; }

            // contentLayout fills both the root and contentLayout parameters, which is why the two
            // fields share one reference.
            return new CryptoSellBinding(
                    contentLayout,
                    amountContainer,
                    amountSection,
                    availableBalance,
                    balanceContainer,
                    bottomNav,
                    contentLayout,
                    checkingAccount,
                    checkingAccountSection,
                    disclosure,
                    etAmountInput,
                    guidelineBottom,
                    guidelineEnd,
                    guidelineStart,
                    maxBalanceAllowedErrorItem,
                    nextButton,
                    sellAllButton,
                    separator,
                    shimmerFrame,
                    toolbarLayout,
                    tvAmount,
                    tvTo
            );
        }
        // Runs only after a break; getResourceName turns the numeric viewId into its
        // package:type/name form.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    /**
     * Returns the view given to bind, typed as ConstraintLayout.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates the layout passed in to a view and returns a newly created instance of {@link CryptoSellBinding}.
     * This method inflates a view without a parent ViewGroup.
     *
     * @param layoutInflater LayoutInflater
     * @return a new CryptoSellBinding instance
     * @see #inflate(LayoutInflater, ViewGroup, boolean)
     */
    @NonNull
    public static CryptoSellBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Delegates with no parent and no attaching, so the returned root has no parent layout
        // parameters.
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates the layout passed in to a view and returns a newly created instance of {@link CryptoSellBinding}.
     * This method inflates a view and adds it to the given ViewGroup when attachToRoot is true.
     *
     * @param layoutInflater LayoutInflater
     * @param referenceView  ViewGroup
     * @param attachToRoot   boolean
     * @return a new CryptoSellBinding instance
     */
    @NonNull
    public static CryptoSellBinding inflate(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup referenceView,
            boolean attachToRoot
    ) {
        // attachToRoot is fixed to false during inflation; the parent, if any, only supplies
        // layout parameters, and bind runs on the inflated layout root.
        final View layoutView = layoutInflater.inflate(R.layout.activity_crypto_sell, referenceView, false);
        if (attachToRoot) {
            // Reached only when attachToRoot is true, which needs a non-null referenceView for
            // this call.
            referenceView.addView(layoutView);
        }
        // bind runs after any addView, so a missing id throws while the inflated view is already
        // attached to referenceView.
        return CryptoSellBinding.bind(layoutView);
    }
}
