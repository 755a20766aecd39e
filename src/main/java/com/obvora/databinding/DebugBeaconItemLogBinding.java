/*
 * Binds the debug_beacon_item_log row, a ConstraintLayout root holding a Barrier, a divider View
 * and seven TextViews. bind checks nine descendants in statement order, barrier first and
 * idg_details last, so a layout missing several of them reports only the earliest. The idbLayout
 * field is the root itself, and getRoot returns the same object.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class DebugBeaconItemLogBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper rather than a visible widget, yet still required: bind fails if its
   * id is absent.
   */
  public final Barrier barrier;

  public final View idbDivider;

  public final TextView idbEvent;

  /**
   * Same object as rootView. The root's own id is not searched, since findChildViewById only
   * inspects descendants.
   */
  public final ConstraintLayout idbLayout;

  public final TextView idbMajorMinor;

  public final TextView idbStatus;

  public final TextView idbStatusMessage;

  public final TextView idbTime;

  public final TextView idbUuid;

  public final TextView idgDetails;

  /**
   * Takes views that bind has already resolved, so the fields are never null; bind is the only way
   * in.
   */
  private DebugBeaconItemLogBinding(ConstraintLayout rootView, Barrier barrier,
      View idbDivider, TextView idbEvent, ConstraintLayout idbLayout,
      TextView idbMajorMinor, TextView idbStatus,
      TextView idbStatusMessage, TextView idbTime, TextView idbUuid,
      TextView idgDetails) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.idbDivider = idbDivider;
    this.idbEvent = idbEvent;
    this.idbLayout = idbLayout;
    this.idbMajorMinor = idbMajorMinor;
    this.idbStatus = idbStatus;
    this.idbStatusMessage = idbStatusMessage;
    this.idbTime = idbTime;
    this.idbUuid = idbUuid;
    this.idgDetails = idgDetails;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's XML layout attributes are not turned into layout params, and
   * nothing is attached.
   */
  public static DebugBeaconItemLogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DebugBeaconItemLogBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.debug_beacon_item_log, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DebugBeaconItemLogBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out with id set to that lookup. For example, a missing idb_status
    // jumps out after four successful lookups and skips the rest.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.idb_divider;
      View idbDivider = ViewBindings.findChildViewById(rootView, id);
      if (idbDivider == null) {
        break missingId;
      }

      id = R.id.idb_event;
      TextView idbEvent = ViewBindings.findChildViewById(rootView, id);
      if (idbEvent == null) {
        break missingId;
      }

      // Cast rather than looked up. A root that is not a ConstraintLayout throws
      // ClassCastException here, before the remaining text views are checked.
      ConstraintLayout idbLayout = (ConstraintLayout) rootView;

      id = R.id.idb_major_minor;
      TextView idbMajorMinor = ViewBindings.findChildViewById(rootView, id);
      if (idbMajorMinor == null) {
        break missingId;
      }

      id = R.id.idb_status;
      TextView idbStatus = ViewBindings.findChildViewById(rootView, id);
      if (idbStatus == null) {
        break missingId;
      }

      id = R.id.idb_status_message;
      TextView idbStatusMessage = ViewBindings.findChildViewById(rootView, id);
      if (idbStatusMessage == null) {
        break missingId;
      }

      id = R.id.idb_time;
      TextView idbTime = ViewBindings.findChildViewById(rootView, id);
      if (idbTime == null) {
        break missingId;
      }

      id = R.id.idb_uuid;
      TextView idbUuid = ViewBindings.findChildViewById(rootView, id);
      if (idbUuid == null) {
        break missingId;
      }

      id = R.id.idg_details;
      TextView idgDetails = ViewBindings.findChildViewById(rootView, id);
      if (idgDetails == null) {
        break missingId;
      }

      return new DebugBeaconItemLogBinding((ConstraintLayout) rootView, barrier, idbDivider, idbEvent,
          idbLayout, idbMajorMinor, idbStatus, idbStatusMessage, idbTime, idbUuid, idgDetails);
    }
    // The message carries the full resource name of the first missing id, which points to the
    // exact view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
