/*
 * Binds the React Native home page layout under a FrameLayout root. bind requires the bottom nav
 * include, the toolbar and the accounts view, and wraps the bottom nav through
 * BottomNavBinding.bind. It fetches prime_frame and second_frame as optional views that may be
 * null. The first required view not found ends bind with a NullPointerException naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.R;
import com.banking.accounts.ui.RNAccountsView;
import com.banking.home.ui.HomePageToolbar;

public final class ActivityHomePageRnBinding implements ViewBinding {
  public final FrameLayout rootLayout;

  public final BottomNavBinding bottomNav;

  public final HomePageToolbar homePageToolbar;

  /**
   * May be null, like secondFrame, because bind does not check either lookup.
   */
  public final FrameLayout primeFrame;

  /**
   * Same object as rootLayout; both come from casting the root view.
   */
  public final FrameLayout containerLayout;

  public final RNAccountsView rnAccountsView;

  public final FrameLayout secondFrame;

  public ActivityHomePageRnBinding(FrameLayout rootLayout, BottomNavBinding bottomNav,
      HomePageToolbar homePageToolbar, FrameLayout primeFrame,
      FrameLayout containerLayout, RNAccountsView rnAccountsView,
      FrameLayout secondFrame) {
    this.rootLayout = rootLayout;
    this.bottomNav = bottomNav;
    this.homePageToolbar = homePageToolbar;
    this.primeFrame = primeFrame;
    this.containerLayout = containerLayout;
    this.rnAccountsView = rnAccountsView;
    this.secondFrame = secondFrame;
  }

  @Override
  public FrameLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent and without attaching; the caller places the returned root itself.
   */
  public static ActivityHomePageRnBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityHomePageRnBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home_page_rn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityHomePageRnBinding bind(View rootView) {
    int id = R.id.bottom_nav_include;
    missingId: {
      View bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }
      BottomNavBinding binBottomNav = BottomNavBinding.bind(bottomNav);
      id = R.id.homePageToolbarLayout;
      HomePageToolbar homePageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homePageToolbar == null) {
        break missingId;
      }
      // Unlike the required lookups, this neither updates id nor breaks, so a null here never
      // produces the missing-view error.
      FrameLayout primeFrame = ViewBindings.findChildViewById(rootView, R.id.prime_frame);
      FrameLayout containerLayout = (FrameLayout) rootView;
      id = R.id.rn_view;
      RNAccountsView rnAccountsView = ViewBindings.findChildViewById(rootView, id);
      if (rnAccountsView == null) {
        break missingId;
      }
      FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, R.id.second_frame);
      return new ActivityHomePageRnBinding((FrameLayout) rootView, binBottomNav, homePageToolbar, primeFrame, containerLayout, rnAccountsView, secondFrame);
    }
    // id holds the last required id tried, for example R.id.rn_view when only the accounts view is
    // absent.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
