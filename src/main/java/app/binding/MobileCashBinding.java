package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.bankinglibrary.R;

/**
 * Binds the mobile cash screen, wrapping the included bottom navigation in its own binding.
 */
public final class MobileCashBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding, not a view; its root is the included BottomNavigationView.
   */
  @NonNull
  public final BottomNavBinding bottomNav;

  @NonNull
  public final FrameLayout fragmentContainer;

  public MobileCashBinding(@NonNull ConstraintLayout rootView, @NonNull BottomNavBinding bottomNav,
      @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileCashBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view tree, as for an activity content view set by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileCashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mobile_cash_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileCashBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one is reported by name.
    int id;
    // Both the include and the fragment container must exist, or the error names the first one
    // missing.
    missingId: {
      id = R.id.bottom_nav_include;
      // Looked up as a plain View because its type is only checked inside BottomNavBinding.bind.
      View bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }
      // Throws ClassCastException, not the missing-ID error, if the included view is not a
      // BottomNavigationView.
      BottomNavBinding bindingBottomNav = BottomNavBinding.bind(bottomNav);

      id = R.id.mobileCashFragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new MobileCashBinding((ConstraintLayout) rootView, bindingBottomNav, fragmentContainer);
    }
    // Reached only on a null lookup, never on a failed cast in the nested bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
