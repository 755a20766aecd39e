/*
 * Binds a small row with a ConstraintLayout root that holds a divider and three text views.
 * Inflating and binding an existing view both end in bind, which looks up the four children in
 * turn and either builds the instance or throws.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class DebugGeofenceItemPolygonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View idgDivider;

  @NonNull
  public final TextView idgGuid;

  /**
   * Refers to the root itself, so getRoot and idgLayout return the same view.
   */
  @NonNull
  public final ConstraintLayout idgLayout;

  @NonNull
  public final TextView idgName;

  @NonNull
  public final TextView idgType;

  @NonNull
  public static DebugGeofenceItemPolygonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugGeofenceItemPolygonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params. The root is added to the parent
    // afterwards when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.debug_geofence_item_polygon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugGeofenceItemPolygonBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.idg_divider;
      View idgDivider = ViewBindings.findChildViewById(rootView, id);
      if (idgDivider == null) {
        break missingId;
      }

      id = R.id.idg_guid;
      TextView idgGuid = ViewBindings.findChildViewById(rootView, id);
      if (idgGuid == null) {
        break missingId;
      }

      // There is no ID check here. If rootView is not a ConstraintLayout, the cast throws
      // ClassCastException even though idg_divider and idg_guid were already found.
      ConstraintLayout idgLayout = (ConstraintLayout) rootView;

      id = R.id.idg_name;
      TextView idgName = ViewBindings.findChildViewById(rootView, id);
      if (idgName == null) {
        break missingId;
      }

      id = R.id.idg_type;
      TextView idgType = ViewBindings.findChildViewById(rootView, id);
      if (idgType == null) {
        break missingId;
      }

      return new DebugGeofenceItemPolygonBinding((ConstraintLayout) rootView, idgDivider, idgGuid,
          idgLayout, idgName, idgType);
    }
    // id holds the last ID tried. For example, it is idg_name when the divider and guid lookups
    // succeeded and the name lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private DebugGeofenceItemPolygonBinding(@NonNull ConstraintLayout rootView,
      @NonNull View idgDivider, @NonNull TextView idgGuid, @NonNull ConstraintLayout idgLayout,
      @NonNull TextView idgName, @NonNull TextView idgType) {
    this.rootView = rootView;
    this.idgDivider = idgDivider;
    this.idgGuid = idgGuid;
    this.idgLayout = idgLayout;
    this.idgName = idgName;
    this.idgType = idgType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
