/*
 * Binds the home page activity layout, whose root is a CoordinatorLayout. inflate builds the tree
 * and hands it to bind, which checks eleven required children in order and also fetches five
 * optional ones that may be absent. The bottom nav and the status block are included sub-layouts,
 * and bind wraps each in its own binding. A missing required view stops bind with a
 * NullPointerException naming it; missing optional views leave their fields null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.R;
import com.banking.accounts.ui.AccountsWidget;
import com.banking.accounts.ui.AccountsWidgetLoadingView;
import com.banking.home.ui.HomePageToolbar;

import app.binding.FdicStatusBinding;

public final class ActivityHomePageBinding implements ViewBinding {
  public final CoordinatorLayout rootLayout;

  public final ImageView backgroundImage;

  /**
   * May be null: bind looks this view up without a check.
   */
  public final AccountsWidgetLoadingView accountsHistoryLoadingView;

  public final AccountsWidget accountsWidget;

  public final BottomNavBinding bottomNav;

  public final FrameLayout bottomPromoFrame;

  /**
   * May be null, as may singlePane, primeFrame and secondFrame; callers must check before use.
   */
  public final LinearLayout dualPane;

  public final FdicStatusBinding fdicLayout;

  public final ImageView gradientImage;

  public final HomePageToolbar homePageToolbar;

  /**
   * Same object as rootLayout, cast from the root view in bind.
   */
  public final CoordinatorLayout coordinatorRoot;

  public final NestedScrollView nestedScrollView;

  public final FrameLayout primeFrame;

  public final FrameLayout secondFrame;

  public final LinearLayout singlePane;

  public final FrameLayout templateCardBottom;

  public final FrameLayout templateCardTop;

  public final FrameLayout topPromoFrame;

  public ActivityHomePageBinding(CoordinatorLayout rootLayout, ImageView backgroundImage,
      AccountsWidgetLoadingView accountsHistoryLoadingView,
      AccountsWidget accountsWidget, BottomNavBinding bottomNav,
      FrameLayout bottomPromoFrame, LinearLayout dualPane, FdicStatusBinding fdicLayout,
      ImageView gradientImage, HomePageToolbar homePageToolbar,
      CoordinatorLayout coordinatorRoot, NestedScrollView nestedScrollView,
      FrameLayout primeFrame, FrameLayout secondFrame, LinearLayout singlePane,
      FrameLayout templateCardBottom, FrameLayout templateCardTop,
      FrameLayout topPromoFrame) {
    this.rootLayout = rootLayout;
    this.backgroundImage = backgroundImage;
    this.accountsHistoryLoadingView = accountsHistoryLoadingView;
    this.accountsWidget = accountsWidget;
    this.bottomNav = bottomNav;
    this.bottomPromoFrame = bottomPromoFrame;
    this.dualPane = dualPane;
    this.fdicLayout = fdicLayout;
    this.gradientImage = gradientImage;
    this.homePageToolbar = homePageToolbar;
    this.coordinatorRoot = coordinatorRoot;
    this.nestedScrollView = nestedScrollView;
    this.primeFrame = primeFrame;
    this.secondFrame = secondFrame;
    this.singlePane = singlePane;
    this.templateCardBottom = templateCardBottom;
    this.templateCardTop = templateCardTop;
    this.topPromoFrame = topPromoFrame;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootLayout;
  }

  /**
   * Passes a null parent and false, so the root is inflated without a parent for layout parameters
   * and is left unattached.
   */
  public static ActivityHomePageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityHomePageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityHomePageBinding bind(View rootView) {
    // id tracks only required lookups; optional ones pass their id directly and never change it,
    // so the error message can only name a required view.
    int id = R.id.account_background_image;
    missingId: {
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }
      // Optional: a null result is kept and passed to the constructor instead of breaking out.
      AccountsWidgetLoadingView accountsHistoryLoadingView = ViewBindings.findChildViewById(rootView, R.id.accountsHistoryLoadingView);
      id = R.id.accounts_widget;
      AccountsWidget accountsWidget = ViewBindings.findChildViewById(rootView, id);
      if (accountsWidget == null) {
        break missingId;
      }
      id = R.id.bottom_nav_include;
      View bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }
      // BottomNavBinding.bind casts the found view, so the included root must be a
      // BottomNavigationView or this line throws ClassCastException.
      BottomNavBinding binBottomNav = BottomNavBinding.bind(bottomNav);
      id = R.id.bottom_promo_frame;
      FrameLayout bottomPromoFrame = ViewBindings.findChildViewById(rootView, id);
      if (bottomPromoFrame == null) {
        break missingId;
      }
      LinearLayout dualPane = ViewBindings.findChildViewById(rootView, R.id.dual_pane);
      id = R.id.fdic_layout;
      View fdicLayout = ViewBindings.findChildViewById(rootView, id);
      if (fdicLayout == null) {
        break missingId;
      }
      // The found view is handed to FdicStatusBinding.bind, and only the resulting binding is
      // stored.
      FdicStatusBinding binFdicLayout = FdicStatusBinding.bind(fdicLayout);
      id = R.id.gradient_image;
      ImageView gradientImage = ViewBindings.findChildViewById(rootView, id);
      if (gradientImage == null) {
        break missingId;
      }
      id = R.id.homePageToolbarLayout;
      HomePageToolbar homePageToolbar = ViewBindings.findChildViewById(rootView, id);
      if (homePageToolbar == null) {
        break missingId;
      }
      // Cast midway through the lookups: a root that is not a CoordinatorLayout is reported only
      // if the earlier required views were all found.
      CoordinatorLayout coordinatorRoot = (CoordinatorLayout) rootView;
      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }
      // Example: if the layout has prime_frame but no second_frame, primeFrame is set, secondFrame
      // is null, and the binding is still built.
      FrameLayout primeFrame = ViewBindings.findChildViewById(rootView, R.id.prime_frame);
      FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, R.id.second_frame);
      LinearLayout singlePane = ViewBindings.findChildViewById(rootView, R.id.single_pane);
      id = R.id.template_card_bottom;
      FrameLayout templateCardBottom = ViewBindings.findChildViewById(rootView, id);
      if (templateCardBottom == null) {
        break missingId;
      }
      id = R.id.template_card_top;
      FrameLayout templateCardTop = ViewBindings.findChildViewById(rootView, id);
      if (templateCardTop == null) {
        break missingId;
      }
      id = R.id.top_promo_frame;
      FrameLayout topPromoFrame = ViewBindings.findChildViewById(rootView, id);
      if (topPromoFrame == null) {
        break missingId;
      }
      return new ActivityHomePageBinding((CoordinatorLayout) rootView, backgroundImage, accountsHistoryLoadingView, accountsWidget, binBottomNav, bottomPromoFrame, dualPane, binFdicLayout, gradientImage, homePageToolbar, coordinatorRoot, nestedScrollView, primeFrame, secondFrame, singlePane, templateCardBottom, templateCardTop, topPromoFrame);
    }
    // Reached only through a break; for example, a missing template_card_top leaves id at
    // R.id.template_card_top and the message names it.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
