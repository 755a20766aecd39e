/*
 * Binds activity_transaction_detail to typed fields, including three nested bindings built from
 * included sub-layouts. These come from BottomNavBinding, DetailViewBinding and
 * CryptoToolbarBinding. inflate inflates the layout and hands the root to bind. bind resolves each
 * required child by ID in a fixed order, binds each include as soon as it is found, and constructs
 * the instance once all are present. A missing child ends in a NullPointerException naming the
 * first ID not found in that order, while an exception inside a nested bind propagates out
 * unchanged.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.binding.BottomNavBinding;
import com.banking.core.ui.widgets.Button;
import com.banking.core.ui.widgets.IconMessageView;
import com.banking.nydig.R;

public final class TransactionDetailBinding implements ViewBinding {
    /**
     * bind sets this from the contentContainer cast, so it is the same object as contentContainer.
     */
    public final ConstraintLayout root;

    public final BottomNavBinding bottomNavInclude;

    /**
     * This is the nested binding that DetailViewBinding.bind produces from the view under
     * detail_view, not that raw view.
     */
    public final DetailViewBinding detailView;

    /**
     * Typed as the project's IconMessageView, so a view of another class under error_message_view
     * throws ClassCastException in bind.
     */
    public final IconMessageView errorMessageView;

    public final Button goToAccounts;

    public final Guideline guidelineEnd;

    public final Guideline guidelineStart;

    /**
     * The other children are looked up from the root, not from this scroll view, so they are found
     * wherever they sit below the root.
     */
    public final NestedScrollView mainContent;

    public final CryptoToolbarBinding toolbarLayout;

    public final Button tradeMore;

    /**
     * Same object as root; bind passes one ConstraintLayout for both parameters.
     */
    public final ConstraintLayout contentContainer;

    public final AppCompatImageView transactionIcon;

    public final TextView transactionTitle;

    public final TextView tvDisclosure;

    public final View whiteBackground;

    /**
     * Stores the references with no null checks; bind is the path that guarantees each one is
     * present. To match bind, pass the same ConstraintLayout as root and contentContainer.
     */
    public TransactionDetailBinding(ConstraintLayout root, BottomNavBinding bottomNavInclude,
            DetailViewBinding detailView, IconMessageView errorMessageView, Button goToAccounts,
            Guideline guidelineEnd, Guideline guidelineStart, NestedScrollView mainContent,
            CryptoToolbarBinding toolbarLayout, Button tradeMore, ConstraintLayout contentContainer,
            AppCompatImageView transactionIcon, TextView transactionTitle, TextView tvDisclosure,
            View whiteBackground) {
        this.root = root;
        this.bottomNavInclude = bottomNavInclude;
        this.detailView = detailView;
        this.errorMessageView = errorMessageView;
        this.goToAccounts = goToAccounts;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.mainContent = mainContent;
        this.toolbarLayout = toolbarLayout;
        this.tradeMore = tradeMore;
        this.contentContainer = contentContainer;
        this.transactionIcon = transactionIcon;
        this.transactionTitle = transactionTitle;
        this.tvDisclosure = tvDisclosure;
        this.whiteBackground = whiteBackground;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root is neither attached nor given container layout params;
     * the caller attaches getRoot().
     */
    public static TransactionDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent supplies layout params even without attaching. When attachToParent is true, parent
     * must be non-null, and the root is added before bind runs.
     */
    public static TransactionDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_transaction_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The two includes bottom_nav_include and detail_view are resolved first, followed by the
     * remaining IDs. id always holds the ID last tried. Example: error_message_view is missing.
     * Both nested bindings have already been built, id is R.id.error_message_view, and the message
     * names that entry.
     */
    public static TransactionDetailBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.bottom_nav_include;
            View bottomNavInclude = ViewBindings.findChildViewById(rootView, id);
            if (bottomNavInclude != null) {
                // Bound immediately, so an exception from BottomNavBinding.bind leaves this method
                // before detail_view is looked up.
                BottomNavBinding bindingBottomNavInclude = BottomNavBinding.bind(bottomNavInclude);
                id = R.id.detail_view;
                View detailView = ViewBindings.findChildViewById(rootView, id);
                if (detailView != null) {
                    // DetailViewBinding.bind works on the detail_view sub-tree. Any exception it
                    // throws propagates before error_message_view is checked.
                    DetailViewBinding bindingDetailView = DetailViewBinding.bind(detailView);
                    id = R.id.error_message_view;
                    IconMessageView errorMessageView = ViewBindings.findChildViewById(rootView, id);
                    if (errorMessageView != null) {
                        id = R.id.go_to_accounts;
                        Button goToAccounts = ViewBindings.findChildViewById(rootView, id);
                        if (goToAccounts != null) {
                            id = R.id.guideline_end;
                            Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
                            if (guidelineEnd != null) {
                                id = R.id.guideline_start;
                                Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
                                if (guidelineStart != null) {
                                    id = R.id.main_content;
                                    NestedScrollView mainContent = ViewBindings.findChildViewById(rootView, id);
                                    if (mainContent != null) {
                                        id = R.id.toolbar_layout;
                                        View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
                                        if (toolbarLayout != null) {
                                            // The view under toolbar_layout must be an
                                            // AppBarLayout that contains crypto_toolbar and
                                            // toolbar_title. Otherwise CryptoToolbarBinding.bind
                                            // throws.
                                            CryptoToolbarBinding bindingToolbarLayout = CryptoToolbarBinding.bind(toolbarLayout);
                                            id = R.id.trade_more;
                                            Button tradeMore = ViewBindings.findChildViewById(rootView, id);
                                            if (tradeMore != null) {
                                                // the root layout itself doubles as the content container
                                                ConstraintLayout contentContainer = (ConstraintLayout) rootView;
                                                // The cast just above throws ClassCastException if
                                                // rootView is not a ConstraintLayout, before
                                                // transaction_icon and the later IDs are checked.
                                                id = R.id.transaction_icon;
                                                AppCompatImageView transactionIcon = ViewBindings.findChildViewById(rootView, id);
                                                if (transactionIcon != null) {
                                                    id = R.id.transaction_title;
                                                    TextView transactionTitle = ViewBindings.findChildViewById(rootView, id);
                                                    if (transactionTitle != null) {
                                                        id = R.id.tv_disclosure;
                                                        TextView tvDisclosure = ViewBindings.findChildViewById(rootView, id);
                                                        if (tvDisclosure != null) {
                                                            id = R.id.white_background;
                                                            View whiteBackground = ViewBindings.findChildViewById(rootView, id);
                                                            if (whiteBackground != null) {
                                                                // contentContainer is passed twice, as root and as
                                                                // contentContainer, so both fields refer to the
                                                                // rootView cast.
                                                                return new TransactionDetailBinding(contentContainer, bindingBottomNavInclude, bindingDetailView, errorMessageView, goToAccounts, guidelineEnd, guidelineStart, mainContent, bindingToolbarLayout, tradeMore, contentContainer, transactionIcon, transactionTitle, tvDisclosure, whiteBackground);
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
        // getResourceName throws Resources.NotFoundException instead of returning a name if the id
        // is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
