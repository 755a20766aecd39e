/*
 * Binds the activity_landing_page layout. inflate inflates it unattached, adds it to the parent
 * only when asked, then hands it to bind. bind looks up the LandingPageView child and pairs it
 * with the root, throwing NullPointerException with the resource name when the child is absent.
 */
package ui.landingpage.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.bankinglibrary.landingpage.R;
import com.banking.landingpage.views.LandingPageView;

public final class ActivityLandingPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LandingPageView landingPageView;

  public ActivityLandingPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LandingPageView landingPageView) {
    this.rootView = rootView;
    this.landingPageView = landingPageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLandingPageBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form never attaches the view to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLandingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and adding afterwards makes root the inflated view rather than the
    // parent; attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_landing_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLandingPageBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup break to the shared error path while id still holds
    // the missing ID.
    missingId: {
      id = R.id.landingPageView;
      LandingPageView landingPageView = ViewBindings.findChildViewById(rootView, id);
      if (landingPageView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ActivityLandingPageBinding((ConstraintLayout) rootView, landingPageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
