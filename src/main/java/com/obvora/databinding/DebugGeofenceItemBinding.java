/*
 * Holds the views of one geofence item card: name, GUID, latitude, longitude, radius and distance
 * texts; copy, show and trigger buttons; a divider; and the inner constraint layout. inflate
 * creates the card and passes it to bind, which resolves each child by ID and calls the private
 * constructor. Compared with the activity card binding, it adds a show button and a divider and
 * has no close icon. The root must be a CardView and is stored both as rootView and as
 * geofenceCardView.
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

import com.obvora.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the views of the debug_geofence_item layout.
 */
public final class DebugGeofenceItemBinding implements ViewBinding {
  /**
   * Returned by getRoot and also exposed as geofenceCardView; both reference the same card.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout geofenceCardConstraint;

  @NonNull
  public final Button geofenceCardCopyBtn;

  @NonNull
  public final TextView geofenceCardDistance;

  @NonNull
  public final TextView geofenceCardGuid;

  @NonNull
  public final TextView geofenceCardLat;

  @NonNull
  public final TextView geofenceCardLng;

  @NonNull
  public final TextView geofenceCardName;

  @NonNull
  public final TextView geofenceCardRadius;

  @NonNull
  public final Button geofenceCardShowBtn;

  @NonNull
  public final Button geofenceCardTriggerBtn;

  @NonNull
  public final CardView geofenceCardView;

  /**
   * Typed as a plain View, so any view class in the layout under idg_divider is accepted without a
   * cast.
   */
  @NonNull
  public final View idgDivider;

  /**
   * Invoked only by bind after all eleven child lookups succeed, so none of the final fields is
   * null.
   */
  private DebugGeofenceItemBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout geofenceCardConstraint, @NonNull Button geofenceCardCopyBtn,
      @NonNull TextView geofenceCardDistance, @NonNull TextView geofenceCardGuid,
      @NonNull TextView geofenceCardLat, @NonNull TextView geofenceCardLng,
      @NonNull TextView geofenceCardName, @NonNull TextView geofenceCardRadius,
      @NonNull Button geofenceCardShowBtn, @NonNull Button geofenceCardTriggerBtn,
      @NonNull CardView geofenceCardView, @NonNull View idgDivider) {
    this.rootView = rootView;
    this.geofenceCardConstraint = geofenceCardConstraint;
    this.geofenceCardCopyBtn = geofenceCardCopyBtn;
    this.geofenceCardDistance = geofenceCardDistance;
    this.geofenceCardGuid = geofenceCardGuid;
    this.geofenceCardLat = geofenceCardLat;
    this.geofenceCardLng = geofenceCardLng;
    this.geofenceCardName = geofenceCardName;
    this.geofenceCardRadius = geofenceCardRadius;
    this.geofenceCardShowBtn = geofenceCardShowBtn;
    this.geofenceCardTriggerBtn = geofenceCardTriggerBtn;
    this.geofenceCardView = geofenceCardView;
    this.idgDivider = idgDivider;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugGeofenceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached card with no parent; the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static DebugGeofenceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater create layout params for parent
    // while still returning the card itself, which bind requires.
    View root = inflater.inflate(R.layout.debug_geofence_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugGeofenceItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    // Each miss breaks out with id set to the failing child, so the thrown message reports only
    // the first absent view in lookup order, even if several are missing.
    missingId: {
      id = R.id.geofence_card_constraint;
      ConstraintLayout geofenceCardConstraint = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (geofenceCardConstraint == null) {
        break missingId;
      }

      id = R.id.geofence_card_copy_btn;
      Button geofenceCardCopyBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (geofenceCardCopyBtn == null) {
        break missingId;
      }

      id = R.id.geofence_card_distance;
      TextView geofenceCardDistance = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (geofenceCardDistance == null) {
        break missingId;
      }

      id = R.id.geofence_card_guid;
      TextView geofenceCardGuid = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (geofenceCardGuid == null) {
        break missingId;
      }

      id = R.id.geofence_card_lat;
      TextView geofenceCardLat = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (geofenceCardLat == null) {
        break missingId;
      }

      id = R.id.geofence_card_lng;
      TextView geofenceCardLng = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (geofenceCardLng == null) {
        break missingId;
      }

      id = R.id.geofence_card_name;
      TextView geofenceCardName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (geofenceCardName == null) {
        break missingId;
      }

      id = R.id.geofence_card_radius;
      TextView geofenceCardRadius = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (geofenceCardRadius == null) {
        break missingId;
      }

      id = R.id.geofence_card_show_btn;
      Button geofenceCardShowBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (geofenceCardShowBtn == null) {
        break missingId;
      }

      id = R.id.geofence_card_trigger_btn;
      Button geofenceCardTriggerBtn = (Button) ViewBindings.findChildViewById(rootView, id);
      if (geofenceCardTriggerBtn == null) {
        break missingId;
      }

      // This cast sits between the trigger and divider lookups, so a non-CardView root throws
      // ClassCastException only once the first ten children have been found.
      CardView geofenceCardView = (CardView) rootView;

      id = R.id.idg_divider;
      // There is no cast here, so only absence fails; a missing divider still breaks out with id
      // set to idg_divider.
      View idgDivider = ViewBindings.findChildViewById(rootView, id);
      if (idgDivider == null) {
        break missingId;
      }

      return new DebugGeofenceItemBinding((CardView) rootView, geofenceCardConstraint,
          geofenceCardCopyBtn, geofenceCardDistance, geofenceCardGuid, geofenceCardLat,
          geofenceCardLng, geofenceCardName, geofenceCardRadius, geofenceCardShowBtn,
          geofenceCardTriggerBtn, geofenceCardView, idgDivider);
    }
    // Converts the remembered numeric ID into its resource name; for example, a missing show
    // button gives a message ending in id/geofence_card_show_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
