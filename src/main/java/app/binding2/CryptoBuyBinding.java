/*
 * Gives typed access to the views of the activity_crypto_buy layout by looking each one up by id
 * once and keeping it in a final field. Callers either inflate the layout through one of the two
 * inflate methods, which both end in bind, or call bind on a view tree they already have. bind
 * walks the required ids in a fixed order and binds three included layouts through their own
 * binding classes. It stops at the first id it cannot find and throws with that id's resource
 * name. The top-level ConstraintLayout is stored twice, as root and as contentLayout.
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
import com.banking.core.ui.widgets.IconMessageView;
import com.banking.nydig.R;

/**
 * This class represents generated class for binding resource layout named activity_crypto_buy.xml.
 */
public final class CryptoBuyBinding implements ViewBinding {
    /**
     * The view handed to bind, which getRoot returns; when built through bind it is the same
     * object as contentLayout.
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
     * A child binding, not a view: BottomNavBinding.bind builds it from the view found under
     * bottom_nav_include, so its fields are looked up inside that included view rather than across
     * the whole screen.
     */
    @NonNull
    public final BottomNavBinding bottomNav;

    /**
     * Not a looked-up child: bind casts the top-level view itself into this field, so it holds the
     * same reference as root.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView checkingAccount;

    @NonNull
    public final ConstraintLayout checkingAccountSection;

    @NonNull
    public final TextView disclosure;

    /**
     * Typed as IconMessageView; if a view with this id is of another class, the cast in bind fails
     * with ClassCastException rather than the missing-view message.
     */
    @NonNull
    public final IconMessageView errorMessageView;

    @NonNull
    public final EditText etAmountInput;

    /**
     * The three Guideline fields are bound like any other child, so each guideline id must exist
     * in the layout or bind throws.
     */
    @NonNull
    public final Guideline guidelineBottom;

    @NonNull
    public final Guideline guidelineEnd;

    @NonNull
    public final Guideline guidelineStart;

    @NonNull
    public final TextView maxBalanceAllowedErrorItem;

    @NonNull
    public final TextView maxErrorItem;

    @NonNull
    public final TextView minErrorItem;

    /**
     * Typed as the Button widget from the core UI package, not android.widget.Button, so the
     * inflated view under next_button must be that class for the cast in bind to succeed.
     */
    @NonNull
    public final Button nextButton;

    @NonNull
    public final View separator;

    /**
     * Binding built by ShimmerBinding.bind from the view under the shimmer_frame_layout id.
     */
    @NonNull
    public final ShimmerBinding shimmerFrame;

    /**
     * Binding built by CryptoToolbarBinding.bind from the view under the toolbar_layout id.
     */
    @NonNull
    public final CryptoToolbarBinding toolbarLayout;

    @NonNull
    public final TextView tvAmount;

    @NonNull
    public final TextView tvAmountError;

    @NonNull
    public final TextView tvFrom;

    /**
     * Only stores the given references and does no lookup or checking, so bind is the path that
     * makes the non-null annotations hold. Many parameters share a type, so a swapped argument in
     * bind's return statement would still compile but wire the wrong view to a field.
     */
    public CryptoBuyBinding(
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
            @NonNull IconMessageView errorMessageView,
            @NonNull EditText etAmountInput,
            @NonNull Guideline guidelineBottom,
            @NonNull Guideline guidelineEnd,
            @NonNull Guideline guidelineStart,
            @NonNull TextView maxBalanceAllowedErrorItem,
            @NonNull TextView maxErrorItem,
            @NonNull TextView minErrorItem,
            @NonNull Button nextButton,
            @NonNull View separator,
            @NonNull ShimmerBinding shimmerFrame,
            @NonNull CryptoToolbarBinding toolbarLayout,
            @NonNull TextView tvAmount,
            @NonNull TextView tvAmountError,
            @NonNull TextView tvFrom
    ) {
        this.root = root;
        this.amountContainer = amountContainer;
        this.amountSection = amountSection;
        this.availableBalance = availableBalance;
        this.balanceContainer = balanceContainer;
        // bottomNav, shimmerFrame and toolbarLayout hold binding objects; the included views
        // themselves are reachable through each binding's own root.
        this.bottomNav = bottomNav;
        this.contentLayout = contentLayout;
        this.checkingAccount = checkingAccount;
        this.checkingAccountSection = checkingAccountSection;
        this.disclosure = disclosure;
        this.errorMessageView = errorMessageView;
        this.etAmountInput = etAmountInput;
        this.guidelineBottom = guidelineBottom;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.maxBalanceAllowedErrorItem = maxBalanceAllowedErrorItem;
        this.maxErrorItem = maxErrorItem;
        this.minErrorItem = minErrorItem;
        this.nextButton = nextButton;
        this.separator = separator;
        this.shimmerFrame = shimmerFrame;
        this.toolbarLayout = toolbarLayout;
        this.tvAmount = tvAmount;
        this.tvAmountError = tvAmountError;
        this.tvFrom = tvFrom;
    }

    /**
     * Looks up every required child of view and returns a fully populated binding, or throws
     * NullPointerException naming the first absent id. Example: if et_amount_input is missing,
     * viewId was last set to R.id.et_amount_input, the break skips the return, and the message
     * ends with that id's full resource name.
     */
    @NonNull
    public static CryptoBuyBinding bind(@NonNull View view) {
        // Holds the id of the view being looked up, so a missing one can be reported by name
        int viewId = R.id.amount_container;
        // The labeled block lets each failed lookup jump to the error code after it with break;
        // only the return inside the block leaves the method normally.
        missingView: {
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
            // An included layout is found as a plain View first so a null can be caught before its
            // own bind runs; that nested bind can still throw its own missing-view error for ids
            // inside the include.
            View bottom_nav_includeView = ViewBindings.findChildViewById(view, viewId);
            if (bottom_nav_includeView == null) { break missingView; }

            BottomNavBinding bottomNav = BottomNavBinding.bind(bottom_nav_includeView);

            // The root view itself
            ConstraintLayout contentLayout = (ConstraintLayout) view;

            // viewId is reassigned before each lookup so that, on a break, it still names the
            // lookup that failed; a lookup placed above its assignment would report the previous
            // id.
            viewId = R.id.checking_account;

            TextView checkingAccount = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (checkingAccount == null) { break missingView; }

            viewId = R.id.checking_account_section;

            ConstraintLayout checkingAccountSection = (ConstraintLayout) ViewBindings.findChildViewById(view, viewId);
            if (checkingAccountSection == null) { break missingView; }

            viewId = R.id.disclosure;

            TextView disclosure = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (disclosure == null) { break missingView; }

            viewId = R.id.error_message_view;

            IconMessageView errorMessageView = (IconMessageView) ViewBindings.findChildViewById(view, viewId);
            if (errorMessageView == null) { break missingView; }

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

            viewId = R.id.max_error_item;

            TextView maxErrorItem = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (maxErrorItem == null) { break missingView; }

            viewId = R.id.min_error_item;

            TextView minErrorItem = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (minErrorItem == null) { break missingView; }

            viewId = R.id.next_button;

            Button nextButton = (Button) ViewBindings.findChildViewById(view, viewId);
            if (nextButton == null) { break missingView; }

            viewId = R.id.separator;

            View separator = ViewBindings.findChildViewById(view, viewId);
            if (separator == null) { break missingView; }

            viewId = R.id.shimmer_frame_layout;
            View shimmer_frame_layoutView = ViewBindings.findChildViewById(view, viewId);
            if (shimmer_frame_layoutView == null) { break missingView; }

            // Runs only after the null check above, so ShimmerBinding.bind always receives a view.
            ShimmerBinding shimmerFrame = ShimmerBinding.bind(shimmer_frame_layoutView);

            viewId = R.id.toolbar_layout;
            View toolbar_layoutView = ViewBindings.findChildViewById(view, viewId);
            if (toolbar_layoutView == null) { break missingView; }

            CryptoToolbarBinding toolbarLayout = CryptoToolbarBinding.bind(toolbar_layoutView);

            viewId = R.id.tv_amount;

            TextView tvAmount = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (tvAmount == null) { break missingView; }

            viewId = R.id.tv_amount_error;

            TextView tvAmountError = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (tvAmountError == null) { break missingView; }

            viewId = R.id.tv_from;

            TextView tvFrom = (TextView) ViewBindings.findChildViewById(view, viewId);
            if (tvFrom == null) { break missingView; }

            // contentLayout is passed for both the root and contentLayout parameters, so the two
            // fields refer to the same top-level view.
            return new CryptoBuyBinding(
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
                    errorMessageView,
                    etAmountInput,
                    guidelineBottom,
                    guidelineEnd,
                    guidelineStart,
                    maxBalanceAllowedErrorItem,
                    maxErrorItem,
                    minErrorItem,
                    nextButton,
                    separator,
                    shimmerFrame,
                    toolbarLayout,
                    tvAmount,
                    tvAmountError,
                    tvFrom
            );
        }
        // Reached only through a break; getResourceName turns the numeric id into its
        // package:type/name form for the message.
        String missingId = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    /**
     * Returns the stored root, typed as ConstraintLayout to match the cast applied to the
     * top-level view in bind.
     */
    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates the layout passed in to a view and returns a newly created instance of {@link CryptoBuyBinding}.
     * This method inflates a view without a parent ViewGroup.
     *
     * @param layoutInflater LayoutInflater
     * @return a new CryptoBuyBinding instance
     * @see #inflate(LayoutInflater, ViewGroup, boolean)
     */
    @NonNull
    public static CryptoBuyBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // A null parent with false leaves the new view detached and without layout parameters from
        // any parent.
        return inflate(layoutInflater, null, false);
    }

    /**
     * Inflates the layout passed in to a view and returns a newly created instance of {@link CryptoBuyBinding}.
     * This method inflates a view and adds it to the given ViewGroup when attachToRoot is true.
     *
     * @param layoutInflater LayoutInflater
     * @param referenceView  ViewGroup
     * @param attachToRoot   boolean
     * @return a new CryptoBuyBinding instance
     */
    @NonNull
    public static CryptoBuyBinding inflate(
            @NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup referenceView,
            boolean attachToRoot
    ) {
        // attachToRoot is always false here, so the parent only supplies layout parameters during
        // inflation; bind later runs on the new layout root, not on the parent.
        final View layoutView = layoutInflater.inflate(R.layout.activity_crypto_buy, referenceView, false);
        // Attaching is done by hand after inflation; with attachToRoot true, referenceView must be
        // non-null because addView is called on it.
        if (attachToRoot) {
            referenceView.addView(layoutView);
        }
        // bind runs after any addView, so if an id is missing, the inflated view is already
        // attached to referenceView when the exception is thrown.
        return CryptoBuyBinding.bind(layoutView);
    }
}
