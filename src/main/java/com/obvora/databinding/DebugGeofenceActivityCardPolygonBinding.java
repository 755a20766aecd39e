/*
 * Exposes the views of a polygon geofence card as typed final fields: a close icon, a constraint
 * layout, and name, GUID, location and path text fields. The inflate overloads build the tree and
 * delegate to bind, which resolves each child by ID before calling the private constructor. bind
 * also accepts a tree inflated elsewhere, as the fragment binding does with its included view. The
 * root must be a CardView and is kept both as rootView and as polygonCardView.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvora.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the views of the debug_geofence_activity_card_polygon layout.
 */
public final class DebugGeofenceActivityCardPolygonBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as polygonCardView.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView polygonCardClose;

  @NonNull
  public final ConstraintLayout polygonCardConstraint;

  @NonNull
  public final TextView polygonCardGuid;

  @NonNull
  public final TextView polygonCardLocation;

  @NonNull
  public final TextView polygonCardName;

  @NonNull
  public final TextView polygonCardPath;

  @NonNull
  public final CardView polygonCardView;

  private DebugGeofenceActivityCardPolygonBinding(@NonNull CardView rootView,
      @NonNull ImageView polygonCardClose, @NonNull ConstraintLayout polygonCardConstraint,
      @NonNull TextView polygonCardGuid, @NonNull TextView polygonCardLocation,
      @NonNull TextView polygonCardName, @NonNull TextView polygonCardPath,
      @NonNull CardView polygonCardView) {
    this.rootView = rootView;
    this.polygonCardClose = polygonCardClose;
    this.polygonCardConstraint = polygonCardConstraint;
    this.polygonCardGuid = polygonCardGuid;
    this.polygonCardLocation = polygonCardLocation;
    this.polygonCardName = polygonCardName;
    this.polygonCardPath = polygonCardPath;
    this.polygonCardView = polygonCardView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugGeofenceActivityCardPolygonBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that leaves the card detached; callers must add getRoot() to a container
    // themselves.
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, because addView is called on it.
   */
  @NonNull
  public static DebugGeofenceActivityCardPolygonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so that inflate returns the card's own root, which bind expects,
    // rather than parent.
    View root = inflater.inflate(R.layout.debug_geofence_activity_card_polygon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugGeofenceActivityCardPolygonBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Six lookups run in a fixed order. The first null breaks out with id still set to that child,
    // so the thrown message names only it even when later children are also missing.
    missingId: {
      id = R.id.polygon_card_close;
      ImageView polygonCardClose = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (polygonCardClose == null) {
        break missingId;
      }

      id = R.id.polygon_card_constraint;
      ConstraintLayout polygonCardConstraint = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (polygonCardConstraint == null) {
        break missingId;
      }

      id = R.id.polygon_card_guid;
      TextView polygonCardGuid = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (polygonCardGuid == null) {
        break missingId;
      }

      id = R.id.polygon_card_location;
      TextView polygonCardLocation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (polygonCardLocation == null) {
        break missingId;
      }

      id = R.id.polygon_card_name;
      TextView polygonCardName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (polygonCardName == null) {
        break missingId;
      }

      id = R.id.polygon_card_path;
      TextView polygonCardPath = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (polygonCardPath == null) {
        break missingId;
      }

      // The root is reused as a field. A root that is not a CardView throws ClassCastException
      // here, and only after all six child checks have passed.
      CardView polygonCardView = (CardView) rootView;

      return new DebugGeofenceActivityCardPolygonBinding((CardView) rootView, polygonCardClose,
          polygonCardConstraint, polygonCardGuid, polygonCardLocation, polygonCardName, polygonCardPath,
          polygonCardView);
    }
    // Reached only via break; getResourceName converts the saved integer ID into a readable name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
