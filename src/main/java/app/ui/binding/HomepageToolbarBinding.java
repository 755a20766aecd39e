/*
 * Binds the homepage toolbar layout, whose root is an AppBarLayout. inflate builds the tree from
 * its resource and passes the root to bind, which looks up eight children in a fixed order, all of
 * them required. The first child not found ends bind with a NullPointerException naming it;
 * otherwise every field is set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.R;
import com.google.android.material.appbar.AppBarLayout;

public final class HomepageToolbarBinding implements ViewBinding {
  public final AppBarLayout rootAppBar;

  public final Toolbar accountDetailsToolbar;

  public final ImageView logoutIcon;

  public final FrameLayout notificationBadgeLayout;

  public final ImageView settingsIcon;

  public final FrameLayout titleLayout;

  public final ConstraintLayout toolbarConstraintLayout;

  public final ImageView toolbarLogoImage;

  public final TextView toolbarTitle;

  /**
   * Assigns the views as given; bind calls it only after all eight lookups have succeeded.
   */
  public HomepageToolbarBinding(AppBarLayout rootAppBar,
      Toolbar accountDetailsToolbar, ImageView logoutIcon,
      FrameLayout notificationBadgeLayout, ImageView settingsIcon,
      FrameLayout titleLayout, ConstraintLayout toolbarConstraintLayout,
      ImageView toolbarLogoImage, TextView toolbarTitle) {
    this.rootAppBar = rootAppBar;
    this.accountDetailsToolbar = accountDetailsToolbar;
    this.logoutIcon = logoutIcon;
    this.notificationBadgeLayout = notificationBadgeLayout;
    this.settingsIcon = settingsIcon;
    this.titleLayout = titleLayout;
    this.toolbarConstraintLayout = toolbarConstraintLayout;
    this.toolbarLogoImage = toolbarLogoImage;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  public AppBarLayout getRoot() {
    return rootAppBar;
  }

  /**
   * parent only lends layout parameters to the inflated root; when attachToParent is true, the
   * root is added to parent, which then must not be null.
   */
  public static HomepageToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.homepage_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HomepageToolbarBinding bind(View rootView) {
    // id starts at the first required child and moves forward before each lookup, so it always
    // names the view being searched for.
    int id = R.id.account_details_toolbar;
    missingId: {
      Toolbar accountDetailsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (accountDetailsToolbar == null) {
        break missingId;
      }
      id = R.id.logout_icon;
      ImageView logoutIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoutIcon == null) {
        break missingId;
      }
      id = R.id.notification_badge_layout;
      FrameLayout notificationBadgeLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationBadgeLayout == null) {
        break missingId;
      }
      id = R.id.settings_icon;
      ImageView settingsIcon = ViewBindings.findChildViewById(rootView, id);
      if (settingsIcon == null) {
        break missingId;
      }
      id = R.id.title_layout;
      FrameLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }
      id = R.id.toolbarConstraintLayout;
      ConstraintLayout toolbarConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarConstraintLayout == null) {
        break missingId;
      }
      id = R.id.toolbar_logo_image;
      ImageView toolbarLogoImage = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogoImage == null) {
        break missingId;
      }
      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }
      // The root is cast to AppBarLayout only here, after all lookups, so a missing child is
      // reported ahead of a wrong root type.
      return new HomepageToolbarBinding((AppBarLayout) rootView, accountDetailsToolbar, logoutIcon, notificationBadgeLayout, settingsIcon, titleLayout, toolbarConstraintLayout, toolbarLogoImage, toolbarTitle);
    }
    // For example, if settings_icon is absent, the three earlier lookups pass, id is
    // R.id.settings_icon at the break, and the message carries its resource name.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
