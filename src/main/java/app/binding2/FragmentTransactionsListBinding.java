/*
 * Binds fragment_transactions_list: a LinearLayout root with a RecyclerView, a NestedScrollView
 * and three TextViews, all required. inflate inflates the layout and hands the root to bind. bind
 * looks up the five children in a fixed order and either builds the instance or throws a
 * NullPointerException naming the first missing ID. The binding holds references only; it sets no
 * visibility, so choosing between the list and the empty view is left to its callers.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.nydig.R;

public final class FragmentTransactionsListBinding implements ViewBinding {
    /**
     * bind casts rootView to LinearLayout, so a layout whose root has another class fails with
     * ClassCastException.
     */
    public final LinearLayout root;

    public final TextView transactionsEmptyBalanceDisclaimer;

    public final TextView transactionsEmptyFiDisclaimer;

    public final TextView transactionsEmptyMessage;

    /**
     * The three TextViews are looked up from the root rather than from this scroll view, so they
     * are found wherever they sit below the root.
     */
    public final NestedScrollView transactionsEmptyView;

    public final RecyclerView transactionsListView;

    public FragmentTransactionsListBinding(LinearLayout root,
            TextView transactionsEmptyBalanceDisclaimer, TextView transactionsEmptyFiDisclaimer,
            TextView transactionsEmptyMessage, NestedScrollView transactionsEmptyView,
            RecyclerView transactionsListView) {
        this.root = root;
        this.transactionsEmptyBalanceDisclaimer = transactionsEmptyBalanceDisclaimer;
        this.transactionsEmptyFiDisclaimer = transactionsEmptyFiDisclaimer;
        this.transactionsEmptyMessage = transactionsEmptyMessage;
        this.transactionsEmptyView = transactionsEmptyView;
        this.transactionsListView = transactionsListView;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the root is neither attached nor given container layout params;
     * the caller attaches getRoot() itself.
     */
    public static FragmentTransactionsListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent supplies layout params even without attaching. When attachToParent is true, parent
     * must be non-null because addView is called on it.
     */
    public static FragmentTransactionsListBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_transactions_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the IDs in the order balance disclaimer, fi disclaimer, message, empty view, list
     * view, updating id before each lookup. Example: only transactions_list_view is missing. All
     * four earlier lookups succeed, id ends at R.id.transactions_list_view, and the message names
     * that entry.
     */
    public static FragmentTransactionsListBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.transactions_empty_balance_disclaimer;
            TextView transactionsEmptyBalanceDisclaimer = ViewBindings.findChildViewById(rootView, id);
            if (transactionsEmptyBalanceDisclaimer != null) {
                id = R.id.transactions_empty_fi_disclaimer;
                TextView transactionsEmptyFiDisclaimer = ViewBindings.findChildViewById(rootView, id);
                if (transactionsEmptyFiDisclaimer != null) {
                    id = R.id.transactions_empty_message;
                    TextView transactionsEmptyMessage = ViewBindings.findChildViewById(rootView, id);
                    if (transactionsEmptyMessage != null) {
                        id = R.id.transactions_empty_view;
                        NestedScrollView transactionsEmptyView = ViewBindings.findChildViewById(rootView, id);
                        if (transactionsEmptyView != null) {
                            id = R.id.transactions_list_view;
                            RecyclerView transactionsListView = ViewBindings.findChildViewById(rootView, id);
                            if (transactionsListView != null) {
                                // The cast to LinearLayout happens only after all five children
                                // are found.
                                return new FragmentTransactionsListBinding((LinearLayout) rootView, transactionsEmptyBalanceDisclaimer, transactionsEmptyFiDisclaimer, transactionsEmptyMessage, transactionsEmptyView, transactionsListView);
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
