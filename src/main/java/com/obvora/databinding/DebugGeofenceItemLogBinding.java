/*
 * Holds the views of one log row whose root is a ConstraintLayout: a barrier, a divider and seven
 * text views, looked up once and kept in final fields. Both inflate overloads create the row from
 * its layout and pass it to bind, which is also the entry point for a view that is already
 * inflated. bind either returns a fully populated instance or throws, naming the first required
 * child it could not find.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class DebugGeofenceItemLogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The Barrier is looked up like any other child, so the layout must give it the barrier ID or
   * bind fails.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final TextView idgDetails;

  @NonNull
  public final View idgDivider;

  @NonNull
  public final TextView idgEvent;

  @NonNull
  public final TextView idgGuid;

  /**
   * Same object as rootView; no lookup is done for it.
   */
  @NonNull
  public final ConstraintLayout idgLayout;

  @NonNull
  public final TextView idgName;

  @NonNull
  public final TextView idgStatus;

  @NonNull
  public final TextView idgStatusMessage;

  @NonNull
  public final TextView idgTime;

  @NonNull
  public static DebugGeofenceItemLogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugGeofenceItemLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next lines so that the returned view is the row itself, which bind
    // then casts to ConstraintLayout.
    View root = inflater.inflate(R.layout.debug_geofence_item_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugGeofenceItemLogBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported below.
    int id;
    // Labelled block: any break skips the return and falls through to the exception below, with id
    // still set to the lookup that failed.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.idg_details;
      TextView idgDetails = ViewBindings.findChildViewById(rootView, id);
      if (idgDetails == null) {
        break missingId;
      }

      id = R.id.idg_divider;
      View idgDivider = ViewBindings.findChildViewById(rootView, id);
      if (idgDivider == null) {
        break missingId;
      }

      id = R.id.idg_event;
      TextView idgEvent = ViewBindings.findChildViewById(rootView, id);
      if (idgEvent == null) {
        break missingId;
      }

      id = R.id.idg_guid;
      TextView idgGuid = ViewBindings.findChildViewById(rootView, id);
      if (idgGuid == null) {
        break missingId;
      }

      // Taken from the root between two lookups without changing id. A wrong root type surfaces
      // here as ClassCastException, not as a missing-view message.
      ConstraintLayout idgLayout = (ConstraintLayout) rootView;

      id = R.id.idg_name;
      TextView idgName = ViewBindings.findChildViewById(rootView, id);
      if (idgName == null) {
        break missingId;
      }

      id = R.id.idg_status;
      TextView idgStatus = ViewBindings.findChildViewById(rootView, id);
      if (idgStatus == null) {
        break missingId;
      }

      id = R.id.idg_status_message;
      TextView idgStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (idgStatusMessage == null) {
        break missingId;
      }

      id = R.id.idg_time;
      TextView idgTime = ViewBindings.findChildViewById(rootView, id);
      if (idgTime == null) {
        break missingId;
      }

      return new DebugGeofenceItemLogBinding((ConstraintLayout) rootView, barrier, idgDetails,
          idgDivider, idgEvent, idgGuid, idgLayout, idgName, idgStatus, idgStatusMessage, idgTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException with the full resource name of id. For example, a layout that
    // lacks idg_status but holds every child checked before it reports idg_status.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private DebugGeofenceItemLogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull TextView idgDetails, @NonNull View idgDivider,
      @NonNull TextView idgEvent, @NonNull TextView idgGuid, @NonNull ConstraintLayout idgLayout,
      @NonNull TextView idgName, @NonNull TextView idgStatus, @NonNull TextView idgStatusMessage,
      @NonNull TextView idgTime) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.idgDetails = idgDetails;
    this.idgDivider = idgDivider;
    this.idgEvent = idgEvent;
    this.idgGuid = idgGuid;
    this.idgLayout = idgLayout;
    this.idgName = idgName;
    this.idgStatus = idgStatus;
    this.idgStatusMessage = idgStatusMessage;
    this.idgTime = idgTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
