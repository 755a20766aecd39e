/*
 * Binds the fragment screen, whose ConstraintLayout root holds a map container, a guideline and
 * three included sub-layouts: the geofence card, the polygon card and the list. For each include,
 * bind finds the include's root by ID and then calls that layout's own bind on it. The nested
 * bindings are therefore built eagerly and stored as fields rather than as raw views. Callers
 * reach, for instance, the card's trigger button as
 * debugGeofenceActivityCard.geofenceCardTriggerBtn.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.obvora.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the views of the debug_geofence_activity_fragment layout.
 */
public final class DebugGeofenceActivityFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested binding for the included card; its getRoot() is the view found under the include ID.
   */
  @NonNull
  public final DebugGeofenceActivityCardBinding debugGeofenceActivityCard;

  @NonNull
  public final DebugGeofenceActivityCardPolygonBinding debugGeofenceActivityCardPolygon;

  @NonNull
  public final DebugGeofenceActivityListBinding debugGeofenceActivityList;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final FrameLayout mapContainer;

  /**
   * Only bind calls this, after all five outer lookups succeed and the three nested binds return.
   */
  private DebugGeofenceActivityFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull DebugGeofenceActivityCardBinding debugGeofenceActivityCard,
      @NonNull DebugGeofenceActivityCardPolygonBinding debugGeofenceActivityCardPolygon,
      @NonNull DebugGeofenceActivityListBinding debugGeofenceActivityList,
      @NonNull Guideline guideline, @NonNull FrameLayout mapContainer) {
    this.rootView = rootView;
    this.debugGeofenceActivityCard = debugGeofenceActivityCard;
    this.debugGeofenceActivityCardPolygon = debugGeofenceActivityCardPolygon;
    this.debugGeofenceActivityList = debugGeofenceActivityList;
    this.guideline = guideline;
    this.mapContainer = mapContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugGeofenceActivityFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugGeofenceActivityFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so that the ConstraintLayout itself is returned
    // to bind. addView attaches it afterwards when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.debug_geofence_activity_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugGeofenceActivityFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.debug_geofence_activity_card;
      // Kept as a plain View because its type is checked by the nested bind, which casts it to
      // CardView.
      View debugGeofenceActivityCard = ViewBindings.findChildViewById(rootView, id);
      if (debugGeofenceActivityCard == null) {
        break missingId;
      }
      // Runs before the remaining outer lookups. A child missing inside the card throws from here
      // with that child's name, so the outer IDs after it are never checked.
      DebugGeofenceActivityCardBinding binding_debugGeofenceActivityCard = DebugGeofenceActivityCardBinding.bind(debugGeofenceActivityCard);

      id = R.id.debug_geofence_activity_card_polygon;
      View debugGeofenceActivityCardPolygon = ViewBindings.findChildViewById(rootView, id);
      if (debugGeofenceActivityCardPolygon == null) {
        break missingId;
      }
      DebugGeofenceActivityCardPolygonBinding binding_debugGeofenceActivityCardPolygon = DebugGeofenceActivityCardPolygonBinding.bind(debugGeofenceActivityCardPolygon);

      id = R.id.debug_geofence_activity_list;
      View debugGeofenceActivityList = ViewBindings.findChildViewById(rootView, id);
      if (debugGeofenceActivityList == null) {
        break missingId;
      }
      // The list's bind takes this view as its own root and casts it to ConstraintLayout.
      DebugGeofenceActivityListBinding binding_debugGeofenceActivityList = DebugGeofenceActivityListBinding.bind(debugGeofenceActivityList);

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.map_container;
      FrameLayout mapContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      return new DebugGeofenceActivityFragmentBinding((ConstraintLayout) rootView,
          binding_debugGeofenceActivityCard, binding_debugGeofenceActivityCardPolygon,
          binding_debugGeofenceActivityList, guideline, mapContainer);
    }
    // Only outer misses get here; a missing include ID such as debug_geofence_activity_list is
    // reported here, not any view inside it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
