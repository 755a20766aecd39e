/*
 * Binds the debug_beacon_activity screen: an app bar with a toolbar and tabs, a ViewPager2 and a
 * search events container, all inside a ConstraintLayout root. inflate creates the hierarchy, and
 * bind resolves each child by id in a fixed order. bind stops at the first child not found and
 * reports its resource name in a NullPointerException. The coordinator field is the same object as
 * the root.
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
import com.google.android.material.tabs.TabLayout;
import com.obvora.R;

public final class DebugBeaconActivityBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final AppBarLayout appbar;

  /**
   * Holds rootView itself, not a separate child, so changes made through either field affect the
   * same layout.
   */
  public final ConstraintLayout coordinator;

  public final ConstraintLayout searchEventsLayout;

  public final TabLayout tabLayout;

  public final Toolbar toolbar;

  public final ViewPager2 viewPager;

  private DebugBeaconActivityBinding(ConstraintLayout rootView,
      AppBarLayout appbar, ConstraintLayout coordinator,
      ConstraintLayout searchEventsLayout, TabLayout tabLayout,
      Toolbar toolbar, ViewPager2 viewPager) {
    this.rootView = rootView;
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

  /**
   * No parent is given here, so the root gets no parent-derived layout params and is not attached
   * anywhere.
   */
  public static DebugBeaconActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DebugBeaconActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.debug_beacon_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DebugBeaconActivityBinding bind(View rootView) {
    // id always holds the id being looked up, so after a break it names the first view that was
    // missing. For example, with appbar and toolbar both absent, only the appbar id is reported.
    int id;
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // This comes from rootView because findChildViewById searches only descendants. A root that
      // is not a ConstraintLayout throws ClassCastException here.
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

      return new DebugBeaconActivityBinding((ConstraintLayout) rootView, appbar, coordinator,
          searchEventsLayout, tabLayout, toolbar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
