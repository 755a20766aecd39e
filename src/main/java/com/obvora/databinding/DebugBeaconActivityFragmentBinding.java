/*
 * Binds the debug_beacon_activity_fragment layout, a ConstraintLayout root that holds a
 * RecyclerView and a SwipeRefreshLayout. inflate creates the views and passes the root to bind,
 * which must find both children or it throws before any binding is built.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class DebugBeaconActivityFragmentBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final RecyclerView adbfRecyclerView;

  public final SwipeRefreshLayout adbfSwipeRefresh;

  private DebugBeaconActivityFragmentBinding(ConstraintLayout rootView,
      RecyclerView adbfRecyclerView, SwipeRefreshLayout adbfSwipeRefresh) {
    this.rootView = rootView;
    this.adbfRecyclerView = adbfRecyclerView;
    this.adbfSwipeRefresh = adbfSwipeRefresh;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DebugBeaconActivityFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is false, the caller must add the returned root to a container. When it is
   * true, parent must be non-null, since addView is called on it.
   */
  public static DebugBeaconActivityFragmentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.debug_beacon_activity_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DebugBeaconActivityFragmentBinding bind(View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the shared error path below. Reaching the
    // return means both views were found.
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

      return new DebugBeaconActivityFragmentBinding((ConstraintLayout) rootView, adbfRecyclerView,
          adbfSwipeRefresh);
    }
    // getResourceName turns the stored int into a readable package:type/name string for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
