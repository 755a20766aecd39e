/*
 * Wraps a view that is itself a BottomNavigationView; there are no children to look up, so bind
 * only checks for null and casts.
 */
package app.ui.binding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class BottomNavBinding implements ViewBinding {
  public final BottomNavigationView bottomNavigation;

  public BottomNavBinding(BottomNavigationView bottomNavigation) {
    this.bottomNavigation = bottomNavigation;
  }

  @Override
  public BottomNavigationView getRoot() {
    return bottomNavigation;
  }

  /**
   * Throws NullPointerException for a null view and ClassCastException for any other view type.
   */
  public static BottomNavBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BottomNavBinding((BottomNavigationView) rootView);
  }
}
