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
 * Binds the mobile cash screen's fragment container. The screen sits in the controller's frame, under its title
 * bar and above its bottom navigation.
 */
public final class MobileCashBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  public MobileCashBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout fragmentContainer) {
    this.rootView = rootView;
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
    // The fragment container must exist, or the error names it.
    missingId: {
      id = R.id.mobileCashFragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      return new MobileCashBinding((ConstraintLayout) rootView, fragmentContainer);
    }
    // Reached only on a null lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
