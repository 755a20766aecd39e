/*
 * Binds the pulsate_test_mode_fragment layout, whose ConstraintLayout root holds four buttons and
 * a header text view. inflate creates the tree and passes its root to bind. bind looks up each
 * child by id in a fixed order, stops at the first one it cannot find, and reports that id's
 * resource name in a NullPointerException. On success every public field is non-null, and the
 * binding keeps the root for getRoot.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvora.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PulsateTestModeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button beaconBtn;

  @NonNull
  public final Button geofenceBtn;

  @NonNull
  public final Button networkBtn;

  /**
   * This is the same object as the root view, not a separate child. bind takes it by cast, so it
   * can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout pulsateTestMode;

  @NonNull
  public final TextView textHeader;

  @NonNull
  public final Button uploadBtn;

  private PulsateTestModeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button beaconBtn, @NonNull Button geofenceBtn, @NonNull Button networkBtn,
      @NonNull ConstraintLayout pulsateTestMode, @NonNull TextView textHeader,
      @NonNull Button uploadBtn) {
    this.rootView = rootView;
    this.beaconBtn = beaconBtn;
    this.geofenceBtn = geofenceBtn;
    this.networkBtn = networkBtn;
    this.pulsateTestMode = pulsateTestMode;
    this.textHeader = textHeader;
    this.uploadBtn = uploadBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PulsateTestModeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PulsateTestModeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the XML layout parameters be resolved against it, while false keeps
    // inflate returning the layout root rather than the parent. Attachment then happens explicitly
    // if requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.pulsate_test_mode_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PulsateTestModeFragmentBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // The checks run in field order. If both network_btn and upload_btn were absent, only
    // network_btn's name would appear in the message, because the break happens at the first null
    // and later ids are never tried.
    missingId: {
      id = R.id.beacon_btn;
      Button beaconBtn = ViewBindings.findChildViewById(rootView, id);
      if (beaconBtn == null) {
        break missingId;
      }

      id = R.id.geofence_btn;
      Button geofenceBtn = ViewBindings.findChildViewById(rootView, id);
      if (geofenceBtn == null) {
        break missingId;
      }

      id = R.id.network_btn;
      Button networkBtn = ViewBindings.findChildViewById(rootView, id);
      if (networkBtn == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws a ClassCastException here, after the three
      // button lookups have already succeeded.
      ConstraintLayout pulsateTestMode = (ConstraintLayout) rootView;

      id = R.id.text_header;
      TextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      id = R.id.upload_btn;
      Button uploadBtn = ViewBindings.findChildViewById(rootView, id);
      if (uploadBtn == null) {
        break missingId;
      }

      return new PulsateTestModeFragmentBinding((ConstraintLayout) rootView, beaconBtn, geofenceBtn,
          networkBtn, pulsateTestMode, textHeader, uploadBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
