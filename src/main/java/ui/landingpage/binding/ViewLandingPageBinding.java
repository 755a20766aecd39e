/*
 * Binds the view_landing_page layout: inflate inflates it unattached, adds it to the parent only
 * when asked, then bind finds the Button under ID myButtonIsHere and the TextView under ID
 * textView4. Both are stored with the root; if either lookup fails, bind throws
 * NullPointerException naming that ID's resource.
 */
package ui.landingpage.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.bankinglibrary.landingpage.R;

public final class ViewLandingPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button myButton;

  @NonNull
  public final TextView textView;

  public ViewLandingPageBinding(@NonNull ConstraintLayout rootView, @NonNull Button myButton,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.myButton = myButton;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLandingPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards keeps root as the inflated view; a null parent
    // with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.view_landing_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLandingPageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, so when both views are missing the error names myButtonIsHere, the
    // first one checked.
    missingId: {
      id = R.id.myButtonIsHere;
      Button myButton = ViewBindings.findChildViewById(rootView, id);
      if (myButton == null) {
        break missingId;
      }

      // id is reassigned before this lookup so that a failure here reports textView4, not the
      // button's ID.
      id = R.id.textView4;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout, or ClassCastException is
      // thrown.
      return new ViewLandingPageBinding((ConstraintLayout) rootView, myButton, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
