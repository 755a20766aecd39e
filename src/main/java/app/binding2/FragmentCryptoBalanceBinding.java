/*
 * Binds the fragment_crypto_balance layout, whose only required child is a CryptoBalanceView under
 * balance_view, to a ConstraintLayout root. inflate inflates the layout and passes the root to
 * bind. bind either finds that child or throws a NullPointerException naming balance_view. Only
 * the three-argument inflate exists, so callers always pass a parent and an attach flag.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.nydig.R;
import com.banking.nydig.flow.balance.view.CryptoBalanceView;

public final class FragmentCryptoBalanceBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final CryptoBalanceView balanceView;

    public FragmentCryptoBalanceBinding(ConstraintLayout root, CryptoBalanceView balanceView) {
        this.root = root;
        this.balanceView = balanceView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static FragmentCryptoBalanceBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout params even when attachToParent is false. When it is true, parent
        // must be non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_crypto_balance, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentCryptoBalanceBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.balance_view;
            CryptoBalanceView balanceView = ViewBindings.findChildViewById(rootView, id);
            if (balanceView != null) {
                // The cast throws ClassCastException if the root is not a ConstraintLayout.
                return new FragmentCryptoBalanceBinding((ConstraintLayout) rootView, balanceView);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
