/*
 * Wraps a view that is itself a BottomNavigationView, so bind needs no child lookups. It rejects a
 * null view with a NullPointerException, then casts the given view and keeps it as the root,
 * throwing ClassCastException if the view is of another type.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public final class BottomNavBinding implements ViewBinding {
  @NonNull
  public final BottomNavigationView rootView;

  public BottomNavBinding(@NonNull BottomNavigationView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public BottomNavigationView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomNavBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new BottomNavBinding((BottomNavigationView) rootView);
  }
}
