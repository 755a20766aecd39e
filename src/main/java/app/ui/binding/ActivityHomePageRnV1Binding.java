/*
 * Binds the activity_home_page_rn_v1 layout under a FrameLayout root. All four looked-up children
 * are required here: the bottom nav include, the toolbar, prime_frame and the accounts view.
 * BottomNavBinding.bind wraps the bottom nav. bind returns a binding with no null view fields, or
 * throws a NullPointerException naming the first child it could not find.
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

public final class ActivityHomePageRnV1Binding implements ViewBinding {
  public final FrameLayout rootLayout;

  public final BottomNavBinding bottomNav;

  public final HomePageToolbar homePageToolbar;

  /**
   * Never null when built by bind, because prime_frame is a checked lookup in this layout.
   */
  public final FrameLayout primeFrame;

  /**
   * Same object as rootLayout.
   */
  public final FrameLayout containerLayout;

  public final RNAccountsView rnAccountsView;

  public ActivityHomePageRnV1Binding(FrameLayout rootLayout, BottomNavBinding bottomNav,
      HomePageToolbar homePageToolbar, FrameLayout primeFrame,
      FrameLayout containerLayout, RNAccountsView rnAccountsView) {
    this.rootLayout = rootLayout;
    this.bottomNav = bottomNav;
    this.homePageToolbar = homePageToolbar;
    this.primeFrame = primeFrame;
    this.containerLayout = containerLayout;
    this.rnAccountsView = rnAccountsView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootLayout;
  }

  public static ActivityHomePageRnV1Binding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityHomePageRnV1Binding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home_page_rn_v1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityHomePageRnV1Binding bind(View rootView) {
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
      // Checked here, so a layout without prime_frame fails with an error naming prime_frame
      // rather than binding with a null frame.
      id = R.id.prime_frame;
      FrameLayout primeFrame = ViewBindings.findChildViewById(rootView, id);
      if (primeFrame == null) {
        break missingId;
      }
      // Cast only after three lookups succeed; a wrong root type surfaces as ClassCastException
      // only then.
      FrameLayout containerLayout = (FrameLayout) rootView;
      id = R.id.rn_view;
      RNAccountsView rnAccountsView = ViewBindings.findChildViewById(rootView, id);
      if (rnAccountsView == null) {
        break missingId;
      }
      return new ActivityHomePageRnV1Binding((FrameLayout) rootView, binBottomNav, homePageToolbar, primeFrame, containerLayout, rnAccountsView);
    }
    // Builds the message from id, which the failed step set, for example
    // R.id.homePageToolbarLayout when the toolbar is absent.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
