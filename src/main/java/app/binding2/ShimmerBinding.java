/*
 * Wraps an already inflated layout that has a ConstraintLayout root and a required
 * ShimmerFrameLayout under shimmer. With no inflate method, bind on an existing view is the only
 * way to build it. A missing shimmer view throws a NullPointerException naming that ID.
 */
package app.binding2;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.nydig.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ShimmerBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final ShimmerFrameLayout shimmer;

    public ShimmerBinding(ConstraintLayout root, ShimmerFrameLayout shimmer) {
        this.root = root;
        this.shimmer = shimmer;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ShimmerBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.shimmer;
            ShimmerFrameLayout shimmer = ViewBindings.findChildViewById(rootView, id);
            if (shimmer != null) {
                // The cast to ConstraintLayout runs after the child is found, so a root of another
                // class throws ClassCastException.
                return new ShimmerBinding((ConstraintLayout) rootView, shimmer);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
