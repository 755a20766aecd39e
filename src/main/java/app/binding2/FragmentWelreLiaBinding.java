/*
 * Binds the layout inflated from fragment_trade_dashboard to a ConstraintLayout root. Its one
 * required child is a CryptoWelreLiaView under trade_dashboard_view. inflate passes the inflated
 * root to bind, which finds that child or throws a NullPointerException naming the ID. Only the
 * three-argument inflate exists.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.nydig.R;
import com.banking.nydig.flow.welrelia.view.CryptoWelreLiaView;

public final class FragmentWelreLiaBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final CryptoWelreLiaView welreLiaView;

    public FragmentWelreLiaBinding(ConstraintLayout root,
            CryptoWelreLiaView welreLiaView) {
        this.root = root;
        this.welreLiaView = welreLiaView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static FragmentWelreLiaBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // parent supplies layout params even without attaching. When attachToParent is true,
        // parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_trade_dashboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentWelreLiaBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.trade_dashboard_view;
            CryptoWelreLiaView welreLiaView = ViewBindings.findChildViewById(rootView, id);
            if (welreLiaView != null) {
                // The cast throws ClassCastException if the root is not a ConstraintLayout.
                return new FragmentWelreLiaBinding((ConstraintLayout) rootView, welreLiaView);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
