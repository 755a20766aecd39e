/*
 * Binds the log list fragment screen: a ConstraintLayout root with a RecyclerView, three buttons
 * named for all, error and success logs, and a SwipeRefreshLayout. The inflate overloads create
 * the tree and hand its root to bind. bind casts the root to adglfLayout and resolves the other
 * five views by ID before building the instance.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obvora.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binds the views of the debug_geofence_activity_log_list_fragment layout.
 */
public final class DebugGeofenceActivityLogListFragmentBinding implements ViewBinding {
  /**
   * Same instance as adglfLayout, because bind passes the root for both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout adglfLayout;

  @NonNull
  public final RecyclerView adglfRecyclerView;

  @NonNull
  public final Button btnAllLogs;

  @NonNull
  public final Button btnErrorLogs;

  @NonNull
  public final Button btnSuccessLogs;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Called only from bind, once every lookup has returned non-null.
   */
  private DebugGeofenceActivityLogListFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout adglfLayout, @NonNull RecyclerView adglfRecyclerView,
      @NonNull Button btnAllLogs, @NonNull Button btnErrorLogs, @NonNull Button btnSuccessLogs,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.adglfLayout = adglfLayout;
    this.adglfRecyclerView = adglfRecyclerView;
    this.btnAllLogs = btnAllLogs;
    this.btnErrorLogs = btnErrorLogs;
    this.btnSuccessLogs = btnSuccessLogs;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugGeofenceActivityLogListFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Leaves the root detached with no parent; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugGeofenceActivityLogListFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns this layout's root for bind rather than parent. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.debug_geofence_activity_log_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugGeofenceActivityLogListFragmentBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The root cast comes first and has no null check, so a root of another type fails with
      // ClassCastException before any child is searched.
      ConstraintLayout adglfLayout = (ConstraintLayout) rootView;

      id = R.id.adglf_recycler_view;
      // findChildViewById looks below the root at any depth, not only at direct children, so
      // nesting inside another container does not hide this view.
      RecyclerView adglfRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (adglfRecyclerView == null) {
        break missingId;
      }

      id = R.id.btn_all_logs;
      Button btnAllLogs = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnAllLogs == null) {
        break missingId;
      }

      id = R.id.btn_error_logs;
      Button btnErrorLogs = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnErrorLogs == null) {
        break missingId;
      }

      id = R.id.btn_success_logs;
      Button btnSuccessLogs = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnSuccessLogs == null) {
        break missingId;
      }

      id = R.id.swipe_refresh_layout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      return new DebugGeofenceActivityLogListFragmentBinding((ConstraintLayout) rootView,
          adglfLayout, adglfRecyclerView, btnAllLogs, btnErrorLogs, btnSuccessLogs,
          swipeRefreshLayout);
    }
    // Runs only after a break; if id was left at btn_error_logs, for example, the message names
    // that button's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
