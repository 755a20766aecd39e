package app.binding2;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binds the detail_view include of the transaction detail screen: a vertical list that the
 * screen fills with its rows.
 */
public final class DetailViewBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    private DetailViewBinding(@NonNull LinearLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DetailViewBinding bind(@NonNull View rootView) {
        return new DetailViewBinding((LinearLayout) rootView);
    }
}
