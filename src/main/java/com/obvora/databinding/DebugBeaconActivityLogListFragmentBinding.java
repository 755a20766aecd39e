/*
 * Binds the debug_beacon_activity_log_list_fragment layout: the same list and pull-to-refresh ids
 * as the plain fragment layout, plus three buttons. bind looks up five children in order: the
 * list, the refresh layout, then the all, error and success buttons. The first one not found
 * aborts with a NullPointerException naming its id. Every field is final and non-null once
 * construction succeeds.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class DebugBeaconActivityLogListFragmentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView adbfRecyclerView;

  public final SwipeRefreshLayout adbfSwipeRefresh;

  public final Button btnAllLogs;

  public final Button btnErrorLogs;

  public final Button btnSuccessLogs;

  /**
   * The constructor is private, so an instance can exist only after bind has checked every child;
   * callers go through inflate or bind.
   */
  private DebugBeaconActivityLogListFragmentBinding(ConstraintLayout rootView,
      RecyclerView adbfRecyclerView, SwipeRefreshLayout adbfSwipeRefresh,
      Button btnAllLogs, Button btnErrorLogs, Button btnSuccessLogs) {
    this.rootView = rootView;
    this.adbfRecyclerView = adbfRecyclerView;
    this.adbfSwipeRefresh = adbfSwipeRefresh;
    this.btnAllLogs = btnAllLogs;
    this.btnErrorLogs = btnErrorLogs;
    this.btnSuccessLogs = btnSuccessLogs;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DebugBeaconActivityLogListFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DebugBeaconActivityLogListFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflation uses the parent only for layout params, and the view is attached below only on
    // request. Both cases then share a single bind call.
    View root = inflater.inflate(R.layout.debug_beacon_activity_log_list_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DebugBeaconActivityLogListFragmentBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.adbf_recycler_view;
      RecyclerView adbfRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (adbfRecyclerView == null) {
        break missingId;
      }

      id = R.id.adbf_swipe_refresh;
      SwipeRefreshLayout adbfSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (adbfSwipeRefresh == null) {
        break missingId;
      }

      // Buttons are checked after the list views. If the refresh layout and a button are both
      // absent, the refresh id is the one reported.
      id = R.id.btn_all_logs;
      Button btnAllLogs = ViewBindings.findChildViewById(rootView, id);
      if (btnAllLogs == null) {
        break missingId;
      }

      id = R.id.btn_error_logs;
      Button btnErrorLogs = ViewBindings.findChildViewById(rootView, id);
      if (btnErrorLogs == null) {
        break missingId;
      }

      id = R.id.btn_success_logs;
      Button btnSuccessLogs = ViewBindings.findChildViewById(rootView, id);
      if (btnSuccessLogs == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a wrong root type surfaces as a
      // ClassCastException rather than a missing-view error.
      return new DebugBeaconActivityLogListFragmentBinding((ConstraintLayout) rootView,
          adbfRecyclerView, adbfSwipeRefresh, btnAllLogs, btnErrorLogs, btnSuccessLogs);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
