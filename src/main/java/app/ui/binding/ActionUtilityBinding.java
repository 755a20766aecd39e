/*
 * Binds the action utility layout: inflate builds it from its resource, and bind looks up two
 * material buttons and a plain button under a ConstraintLayout root, throwing a
 * NullPointerException that names the first absent one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.R;
import com.google.android.material.button.MaterialButton;

public final class ActionUtilityBinding implements ViewBinding {
  public final ConstraintLayout rootLayout;

  public final MaterialButton actionButton;

  public final MaterialButton actionButton2;

  /**
   * Same object as rootLayout; bind casts the one root view for both fields.
   */
  public final ConstraintLayout contentLayout;

  public final Button utilityButton;

  public ActionUtilityBinding(ConstraintLayout rootLayout, MaterialButton actionButton,
      MaterialButton actionButton2, ConstraintLayout contentLayout,
      Button utilityButton) {
    this.rootLayout = rootLayout;
    this.actionButton = actionButton;
    this.actionButton2 = actionButton2;
    this.contentLayout = contentLayout;
    this.utilityButton = utilityButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * parent only supplies layout parameters during inflation; it must be non-null when
   * attachToParent is true, since addView is then called on it.
   */
  public static ActionUtilityBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.action_utility_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActionUtilityBinding bind(View rootView) {
    int id = R.id.actionButton;
    missingId: {
      MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }
      id = R.id.actionButton2;
      MaterialButton actionButton2 = ViewBindings.findChildViewById(rootView, id);
      if (actionButton2 == null) {
        break missingId;
      }
      // This cast comes after the two button lookups, so a missing button is reported before a
      // root of the wrong type would raise ClassCastException.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;
      id = R.id.utilityButton;
      Button utilityButton = ViewBindings.findChildViewById(rootView, id);
      if (utilityButton == null) {
        break missingId;
      }
      return new ActionUtilityBinding((ConstraintLayout) rootView, actionButton, actionButton2,
          contentLayout, utilityButton);
    }
    // id still holds the lookup that failed, so the message names that view, for example
    // utilityButton when only it is absent.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
