/*
 * View binding for a group row: a ConstraintLayout root with a divider, a group icon, an
 * item-count text and a label. Only bind is offered, so callers must create the view themselves
 * and pass its root. bind looks the four children up by id and fails with a NullPointerException
 * naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.R;

public final class GroupViewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView groupIcon;

  @NonNull
  public final TextView groupItemsCount;

  @NonNull
  public final TextView groupLabel;

  /**
   * rootLayout is the same object as rootView, obtained by casting the root in bind rather than by
   * an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  public GroupViewBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull ImageView groupIcon, @NonNull TextView groupItemsCount, @NonNull TextView groupLabel,
      @NonNull ConstraintLayout rootLayout) {
    this.rootView = rootView;
    this.divider = divider;
    this.groupIcon = groupIcon;
    this.groupItemsCount = groupItemsCount;
    this.groupLabel = groupLabel;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupViewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // id is updated before each lookup so that, when a view is absent and the block breaks, it
    // holds that view's id for the error message; all four children must be present to reach the
    // return.
    missingId: {
      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        break missingId;
      }

      // Lookups run in this order, so if groupIcon and groupLabel are both missing, only groupIcon
      // is reported.
      id = R.id.groupIcon;
      ImageView groupIcon = ViewBindings.findChildViewById(rootView, R.id.groupIcon);
      if (groupIcon == null) {
        break missingId;
      }

      id = R.id.groupItemsCount;
      TextView groupItemsCount = ViewBindings.findChildViewById(rootView, R.id.groupItemsCount);
      if (groupItemsCount == null) {
        break missingId;
      }

      id = R.id.groupLabel;
      TextView groupLabel = ViewBindings.findChildViewById(rootView, R.id.groupLabel);
      if (groupLabel == null) {
        break missingId;
      }

      // rootLayout cannot be missing, since it is the root itself. The cast still throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      return new GroupViewBinding((ConstraintLayout) rootView, divider, groupIcon, groupItemsCount,
          groupLabel, rootLayout);
    }
    // getResourceName returns the id as package:type/entry, so the message carries the full
    // resource name of the missing child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
