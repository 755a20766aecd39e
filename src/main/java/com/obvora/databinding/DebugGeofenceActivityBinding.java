/*
 * Binds the debug_geofence_activity screen: the same app bar, tab, toolbar, pager and search
 * container ids as the beacon screen binding, plus a FloatingActionButton. inflate creates the
 * hierarchy, and bind resolves the six descendants in order, all_fab first. It throws a
 * NullPointerException with the resource name of the first absent one. The coordinator field is
 * the root ConstraintLayout itself.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.obvora.R;

public final class DebugGeofenceActivityBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Checked before everything else, so a layout without it fails on all_fab even if other views
   * are missing too.
   */
  public final FloatingActionButton allFab;

  public final AppBarLayout appbar;

  public final ConstraintLayout coordinator;

  public final ConstraintLayout searchEventsLayout;

  public final TabLayout tabLayout;

  public final Toolbar toolbar;

  public final ViewPager2 viewPager;

  private DebugGeofenceActivityBinding(ConstraintLayout rootView,
      FloatingActionButton allFab, AppBarLayout appbar,
      ConstraintLayout coordinator, ConstraintLayout searchEventsLayout,
      TabLayout tabLayout, Toolbar toolbar, ViewPager2 viewPager) {
    this.rootView = rootView;
    this.allFab = allFab;
    this.appbar = appbar;
    this.coordinator = coordinator;
    this.searchEventsLayout = searchEventsLayout;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DebugGeofenceActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against the parent without attaching lets the root take layout params from it. A
   * null parent with attachToParent true fails at addView.
   */
  public static DebugGeofenceActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.debug_geofence_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DebugGeofenceActivityBinding bind(View rootView) {
    int id;
    // A labeled block instead of nested ifs: every miss leaves id on the failed lookup and jumps
    // straight to the error path after the block.
    missingId: {
      id = R.id.all_fab;
      FloatingActionButton allFab = ViewBindings.findChildViewById(rootView, id);
      if (allFab == null) {
        break missingId;
      }

      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // The root's own id is never searched, since findChildViewById covers only descendants. The
      // cast throws ClassCastException for any other root type.
      ConstraintLayout coordinator = (ConstraintLayout) rootView;

      id = R.id.search_events_layout;
      ConstraintLayout searchEventsLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchEventsLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new DebugGeofenceActivityBinding((ConstraintLayout) rootView, allFab, appbar, coordinator,
          searchEventsLayout, tabLayout, toolbar, viewPager);
    }
    // Only one id is reported per call. Once that view exists, a later bind can report the next
    // absent one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
