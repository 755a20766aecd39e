/*
 * Wraps one inflated location card whose root is a CardView and exposes its eight required
 * children as typed final fields. Callers either inflate the card layout through one of the two
 * inflate overloads, both of which end in bind, or hand an existing view to bind directly. bind
 * checks every child in a fixed order and then either builds the object through the private
 * constructor or throws, so an instance never holds a null view. getRoot returns the same CardView
 * that geofenceCardView refers to.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class DebugGeofenceItemLocationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Taken by casting rootView rather than by an ID lookup, so this field can never trigger the
   * missing-view error.
   */
  @NonNull
  public final CardView geofenceCardView;

  @NonNull
  public final View idgDivider;

  @NonNull
  public final TextView locationCardAccuracy;

  @NonNull
  public final ConstraintLayout locationCardConstraint;

  @NonNull
  public final TextView locationCardGuid;

  @NonNull
  public final TextView locationCardLat;

  @NonNull
  public final TextView locationCardLng;

  @NonNull
  public final TextView locationCardName;

  @NonNull
  public final Button locationCardShowBtn;

  @NonNull
  public static DebugGeofenceItemLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build the root's layout params for, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugGeofenceItemLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only so the root's layout params are built for it.
    // Attach is always false here and is done on the next lines instead, so bind gets the inflated
    // card root rather than the parent that inflate would return when attaching.
    View root = inflater.inflate(R.layout.debug_geofence_item_location, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugGeofenceItemLocationBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported below.
    int id;
    missingId: {
      // This cast happens before any lookup, so a root that is not a CardView fails with
      // ClassCastException rather than with the missing-view message.
      CardView geofenceCardView = (CardView) rootView;

      // id is updated before each lookup, so when a break leaves the block it still holds the ID
      // that was not found.
      id = R.id.idg_divider;
      View idgDivider = ViewBindings.findChildViewById(rootView, id);
      if (idgDivider == null) {
        break missingId;
      }

      id = R.id.location_card_accuracy;
      TextView locationCardAccuracy = ViewBindings.findChildViewById(rootView, id);
      if (locationCardAccuracy == null) {
        break missingId;
      }

      id = R.id.location_card_constraint;
      ConstraintLayout locationCardConstraint = ViewBindings.findChildViewById(rootView, id);
      if (locationCardConstraint == null) {
        break missingId;
      }

      id = R.id.location_card_guid;
      TextView locationCardGuid = ViewBindings.findChildViewById(rootView, id);
      if (locationCardGuid == null) {
        break missingId;
      }

      id = R.id.location_card_lat;
      TextView locationCardLat = ViewBindings.findChildViewById(rootView, id);
      if (locationCardLat == null) {
        break missingId;
      }

      id = R.id.location_card_lng;
      TextView locationCardLng = ViewBindings.findChildViewById(rootView, id);
      if (locationCardLng == null) {
        break missingId;
      }

      id = R.id.location_card_name;
      TextView locationCardName = ViewBindings.findChildViewById(rootView, id);
      if (locationCardName == null) {
        break missingId;
      }

      id = R.id.location_card_show_btn;
      Button locationCardShowBtn = ViewBindings.findChildViewById(rootView, id);
      if (locationCardShowBtn == null) {
        break missingId;
      }

      return new DebugGeofenceItemLocationBinding((CardView) rootView, geofenceCardView,
          idgDivider, locationCardAccuracy, locationCardConstraint, locationCardGuid,
          locationCardLat, locationCardLng, locationCardName, locationCardShowBtn);
    }
    // This line is reached only through a break. For example, if both idg_divider and
    // location_card_lat are absent, the checks stop at the first one and the message names
    // idg_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private DebugGeofenceItemLocationBinding(@NonNull CardView rootView,
      @NonNull CardView geofenceCardView, @NonNull View idgDivider,
      @NonNull TextView locationCardAccuracy, @NonNull ConstraintLayout locationCardConstraint,
      @NonNull TextView locationCardGuid, @NonNull TextView locationCardLat,
      @NonNull TextView locationCardLng, @NonNull TextView locationCardName,
      @NonNull Button locationCardShowBtn) {
    this.rootView = rootView;
    this.geofenceCardView = geofenceCardView;
    this.idgDivider = idgDivider;
    this.locationCardAccuracy = locationCardAccuracy;
    this.locationCardConstraint = locationCardConstraint;
    this.locationCardGuid = locationCardGuid;
    this.locationCardLat = locationCardLat;
    this.locationCardLng = locationCardLng;
    this.locationCardName = locationCardName;
    this.locationCardShowBtn = locationCardShowBtn;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }
}
