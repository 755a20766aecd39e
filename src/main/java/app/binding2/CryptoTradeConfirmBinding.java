/*
 * Binds the activity_crypto_trade_confirm layout to one public final field per required view.
 * inflate turns the layout resource into a view tree and hands its root to bind. bind resolves
 * every child by ID in a fixed order and turns the two included sub-layouts into nested
 * BottomNavBinding and CryptoToolbarBinding objects. It then builds the instance in a single
 * constructor call. The constructor sets every field once, so an instance only holds references
 * into one view tree and keeps no other state. Any child that cannot be found aborts binding with
 * a NullPointerException that names the first missing ID.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.BottomNavBinding;
import com.banking.core.ui.widgets.Button;
import com.banking.nydig.R;

public final class CryptoTradeConfirmBinding implements ViewBinding {
    /**
     * The inflated root; bind casts rootView to ConstraintLayout, and contentContainer refers to
     * this same object.
     */
    public final ConstraintLayout root;

    public final TextView amountError;

    public final TextView amountInBtc;

    /**
     * This is the nested binding returned by BottomNavBinding.bind for the view found under
     * bottom_nav_include, not that raw view. The children of that sub-layout are resolved inside
     * that call.
     */
    public final BottomNavBinding bottomNavInclude;

    /**
     * A ConstraintLayout helper rather than a drawn widget, yet bind still requires it to exist
     * below the root like every other child.
     */
    public final Barrier buttonsBarrier;

    /**
     * Not a separate child: bind sets it from the same cast of rootView that becomes root.
     */
    public final ConstraintLayout contentContainer;

    /**
     * Typed as the project's own Button widget class. bind assigns the findChildViewById result
     * straight to this type, so a view of another class under confirm_button throws
     * ClassCastException.
     */
    public final Button confirmButton;

    public final TextView disclosure;

    public final ConstraintLayout disclosureContainer;

    /**
     * Both guidelines are ConstraintLayout helpers. They are held here because bind treats their
     * IDs as required.
     */
    public final Guideline guidelineEnd;

    public final Guideline guidelineStart;

    public final TextView quoteText;

    public final Button refreshButton;

    public final ConstraintLayout reviewDetailsContainer;

    /**
     * Typed as plain View, so a view of any class under separator is accepted.
     */
    public final View separator;

    public final ProgressBar statusIndicator;

    /**
     * Nested binding from CryptoToolbarBinding.bind. It expects the view under toolbar_layout to
     * be an AppBarLayout that contains crypto_toolbar and toolbar_title.
     */
    public final CryptoToolbarBinding toolbarLayout;

    public final TextView tvInfoBtcPrice;

    public final TextView tvInfoFee;

    public final TextView tvInfoPaymentMethod;

    public final TextView tvInfoPurchaseAmount;

    public final TextView tvInfoTotal;

    public final TextView tvItemBtcPrice;

    public final TextView tvItemFee;

    public final TextView tvItemPaymentMethod;

    public final TextView tvItemPurchaseOrSellAmount;

    public final TextView tvItemTotal;

    /**
     * Typed as plain View like separator, so its class is not checked.
     */
    public final View whiteBackground;

    /**
     * Stores the references exactly as given, with no null checks; bind is the path that
     * guarantees each one is present. To match what bind produces, pass the same ConstraintLayout
     * as both root and contentContainer.
     */
    public CryptoTradeConfirmBinding(ConstraintLayout root, TextView amountError, TextView amountInBtc,
            BottomNavBinding bottomNavInclude, Barrier buttonsBarrier, ConstraintLayout contentContainer,
            Button confirmButton, TextView disclosure, ConstraintLayout disclosureContainer, Guideline guidelineEnd,
            Guideline guidelineStart, TextView quoteText, Button refreshButton,
            ConstraintLayout reviewDetailsContainer, View separator, ProgressBar statusIndicator,
            CryptoToolbarBinding toolbarLayout, TextView tvInfoBtcPrice, TextView tvInfoFee,
            TextView tvInfoPaymentMethod, TextView tvInfoPurchaseAmount, TextView tvInfoTotal,
            TextView tvItemBtcPrice, TextView tvItemFee, TextView tvItemPaymentMethod,
            TextView tvItemPurchaseOrSellAmount, TextView tvItemTotal, View whiteBackground) {
        this.root = root;
        this.amountError = amountError;
        this.amountInBtc = amountInBtc;
        this.bottomNavInclude = bottomNavInclude;
        this.buttonsBarrier = buttonsBarrier;
        this.contentContainer = contentContainer;
        this.confirmButton = confirmButton;
        this.disclosure = disclosure;
        this.disclosureContainer = disclosureContainer;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.quoteText = quoteText;
        this.refreshButton = refreshButton;
        this.reviewDetailsContainer = reviewDetailsContainer;
        this.separator = separator;
        this.statusIndicator = statusIndicator;
        this.toolbarLayout = toolbarLayout;
        this.tvInfoBtcPrice = tvInfoBtcPrice;
        this.tvInfoFee = tvInfoFee;
        this.tvInfoPaymentMethod = tvInfoPaymentMethod;
        this.tvInfoPurchaseAmount = tvInfoPurchaseAmount;
        this.tvInfoTotal = tvInfoTotal;
        this.tvItemBtcPrice = tvItemBtcPrice;
        this.tvItemFee = tvItemFee;
        this.tvItemPaymentMethod = tvItemPaymentMethod;
        this.tvItemPurchaseOrSellAmount = tvItemPurchaseOrSellAmount;
        this.tvItemTotal = tvItemTotal;
        this.whiteBackground = whiteBackground;
    }

    /**
     * The covariant return type lets callers use the root as a ConstraintLayout without casting
     * the View that ViewBinding declares.
     */
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is not
     * attached. The caller must add getRoot() to a window or parent itself.
     */
    public static CryptoTradeConfirmBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false and then adds the root itself when asked. parent still
     * supplies layout params for the root even when attachToParent is false. When attachToParent
     * is true, parent must be non-null, since addView is called on it. The view is attached before
     * bind runs, so a failing bind leaves it already in parent.
     */
    public static CryptoTradeConfirmBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_crypto_trade_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each required view by ID, nesting one if per lookup inside the missingId block, and
     * returns only from the innermost branch. id always holds the ID last tried, so when a lookup
     * yields null, control falls off the end of the block and the exception names that ID.
     * Example: amount_error is found but amount_in_btc is not. id is then R.id.amount_in_btc, and
     * the message is "Missing required view with ID: " followed by the entry's full resource name,
     * of the form package:id/amount_in_btc.
     */
    public static CryptoTradeConfirmBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.amount_error;
            // findChildViewById searches below rootView, not rootView itself, and its generic
            // return type is inferred from the variable. A view of the wrong class under this ID
            // therefore throws ClassCastException here instead of being reported as missing.
            TextView amountError = ViewBindings.findChildViewById(rootView, id);
            if (amountError != null) {
                id = R.id.amount_in_btc;
                TextView amountInBtc = ViewBindings.findChildViewById(rootView, id);
                if (amountInBtc != null) {
                    id = R.id.bottom_nav_include;
                    View bottomNavInclude = ViewBindings.findChildViewById(rootView, id);
                    if (bottomNavInclude != null) {
                        // The include is bound as soon as it is found. Any exception from
                        // BottomNavBinding.bind leaves this method before buttons_barrier and the
                        // later IDs are checked.
                        BottomNavBinding bindingBottomNavInclude = BottomNavBinding.bind(bottomNavInclude);
                        id = R.id.buttons_barrier;
                        Barrier buttonsBarrier = ViewBindings.findChildViewById(rootView, id);
                        if (buttonsBarrier != null) {
                            // the root layout itself doubles as the content container
                            ConstraintLayout contentContainer = (ConstraintLayout) rootView;
                            // The cast just above throws ClassCastException if rootView is not a
                            // ConstraintLayout. That happens before confirm_button and every later
                            // ID are looked up.
                            id = R.id.confirm_button;
                            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
                            if (confirmButton != null) {
                                id = R.id.disclosure;
                                TextView disclosure = ViewBindings.findChildViewById(rootView, id);
                                if (disclosure != null) {
                                    id = R.id.disclosure_container;
                                    // This container is a separate ConstraintLayout found below
                                    // the root, unlike contentContainer, which is the root itself.
                                    ConstraintLayout disclosureContainer = ViewBindings.findChildViewById(rootView, id);
                                    if (disclosureContainer != null) {
                                        id = R.id.guideline_end;
                                        Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
                                        if (guidelineEnd != null) {
                                            id = R.id.guideline_start;
                                            Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
                                            if (guidelineStart != null) {
                                                id = R.id.quote_text;
                                                TextView quoteText = ViewBindings.findChildViewById(rootView, id);
                                                if (quoteText != null) {
                                                    id = R.id.refresh_button;
                                                    Button refreshButton = ViewBindings.findChildViewById(rootView, id);
                                                    if (refreshButton != null) {
                                                        id = R.id.review_details_container;
                                                        ConstraintLayout reviewDetailsContainer = ViewBindings.findChildViewById(rootView, id);
                                                        if (reviewDetailsContainer != null) {
                                                            id = R.id.separator;
                                                            View separator = ViewBindings.findChildViewById(rootView, id);
                                                            if (separator != null) {
                                                                id = R.id.status_indicator;
                                                                ProgressBar statusIndicator = ViewBindings.findChildViewById(rootView, id);
                                                                if (statusIndicator != null) {
                                                                    id = R.id.toolbar_layout;
                                                                    View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
                                                                    if (toolbarLayout != null) {
                                                                        // CryptoToolbarBinding.bind searches only inside
                                                                        // toolbarLayout, so crypto_toolbar and toolbar_title
                                                                        // must sit in that sub-tree. If one is missing
                                                                        // there, the exception names that toolbar ID rather
                                                                        // than any ID this method tracks.
                                                                        CryptoToolbarBinding bindingToolbarLayout = CryptoToolbarBinding.bind(toolbarLayout);
                                                                        id = R.id.tv_info_btc_price;
                                                                        // The tv_info_ lookups all run before the tv_item_
                                                                        // ones. If views from both groups are absent, the
                                                                        // first missing tv_info_ ID is the one reported.
                                                                        TextView tvInfoBtcPrice = ViewBindings.findChildViewById(rootView, id);
                                                                        if (tvInfoBtcPrice != null) {
                                                                            id = R.id.tv_info_fee;
                                                                            TextView tvInfoFee = ViewBindings.findChildViewById(rootView, id);
                                                                            if (tvInfoFee != null) {
                                                                                id = R.id.tv_info_payment_method;
                                                                                TextView tvInfoPaymentMethod = ViewBindings.findChildViewById(rootView, id);
                                                                                if (tvInfoPaymentMethod != null) {
                                                                                    id = R.id.tv_info_purchase_amount;
                                                                                    TextView tvInfoPurchaseAmount = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (tvInfoPurchaseAmount != null) {
                                                                                        id = R.id.tv_info_total;
                                                                                        TextView tvInfoTotal = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (tvInfoTotal != null) {
                                                                                            id = R.id.tv_item_btc_price;
                                                                                            TextView tvItemBtcPrice = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (tvItemBtcPrice != null) {
                                                                                                id = R.id.tv_item_fee;
                                                                                                TextView tvItemFee = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (tvItemFee != null) {
                                                                                                    id = R.id.tv_item_payment_method;
                                                                                                    TextView tvItemPaymentMethod = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (tvItemPaymentMethod != null) {
                                                                                                        id = R.id.tv_item_purchase_or_sell_amount;
                                                                                                        TextView tvItemPurchaseOrSellAmount = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (tvItemPurchaseOrSellAmount != null) {
                                                                                                            id = R.id.tv_item_total;
                                                                                                            TextView tvItemTotal = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (tvItemTotal != null) {
                                                                                                                id = R.id.white_background;
                                                                                                                // whiteBackground is checked last. Reaching the
                                                                                                                // return below means every required view above was
                                                                                                                // found with the expected class.
                                                                                                                View whiteBackground = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (whiteBackground != null) {
                                                                                                                    // The cast to ConstraintLayout repeats the one taken
                                                                                                                    // for contentContainer, so root and contentContainer
                                                                                                                    // end up as the same object.
                                                                                                                    return new CryptoTradeConfirmBinding((ConstraintLayout) rootView, amountError, amountInBtc, bindingBottomNavInclude, buttonsBarrier, contentContainer, confirmButton, disclosure, disclosureContainer, guidelineEnd, guidelineStart, quoteText, refreshButton, reviewDetailsContainer, separator, statusIndicator, bindingToolbarLayout, tvInfoBtcPrice, tvInfoFee, tvInfoPaymentMethod, tvInfoPurchaseAmount, tvInfoTotal, tvItemBtcPrice, tvItemFee, tvItemPaymentMethod, tvItemPurchaseOrSellAmount, tvItemTotal, whiteBackground);
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the numeric id into its
        // package:type/entry name, and throws Resources.NotFoundException if these resources do
        // not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked NullPointerException, so callers are not forced to catch it, and a missing
        // view crashes the caller unless handled higher up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
