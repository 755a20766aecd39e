/*
 * Binds the account preferences screen: its root RelativeLayout, the no-accounts and preferences
 * views, and two included layouts that are each bound through their own binding class. inflate
 * builds the layout detached, optionally adds it to the parent, then calls bind. bind looks up
 * each child in order and stops at the first missing ID with a NullPointerException carrying that
 * ID's resource name.
 */
package app.settings.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.banking.settings.R;
import com.banking.settings.accountpreferences.views.AccountPreferencesView;
import com.banking.settings.accountpreferences.views.NoAccountsView;

import app.binding.BottomNavBinding;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityAccountPreferencesBinding implements ViewBinding {
  public final RelativeLayout root;

  public final NoAccountsView noAccountsView;

  public final AccountPreferencesView accountPreferencesView;

  public final BottomNavBinding bottomNav;

  public final SettingsToolbarBinding settingsToolbarLayout;

  public ActivityAccountPreferencesBinding(RelativeLayout rootView,
      NoAccountsView noAccountsView, AccountPreferencesView accountPreferencesView,
      BottomNavBinding bottomNav, SettingsToolbarBinding settingsToolbarLayout) {
    this.root = rootView;
    this.noAccountsView = noAccountsView;
    this.accountPreferencesView = accountPreferencesView;
    this.bottomNav = bottomNav;
    this.settingsToolbarLayout = settingsToolbarLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return root;
  }

  public static ActivityAccountPreferencesBinding inflate(LayoutInflater inflater) {
    // With a null parent and no attaching, the root comes back unattached, and parent.addView is
    // never reached.
    return inflate(inflater, null, false);
  }

  public static ActivityAccountPreferencesBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_account_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityAccountPreferencesBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.account_preferences_none_view;
      NoAccountsView noAccountsView = (NoAccountsView) ViewBindings.findChildViewById(rootView, id);
      if (noAccountsView == null) {
        break missingId;
      }

      id = R.id.account_preferences_view;
      AccountPreferencesView accountPreferencesView =
          (AccountPreferencesView) ViewBindings.findChildViewById(rootView, id);
      if (accountPreferencesView == null) {
        break missingId;
      }

      id = R.id.bottom_nav_include;
      // An included layout is first found as a plain View, then passed to its own bind, which can
      // throw for IDs missing inside it.
      View bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }
      BottomNavBinding binding_bottomNav = BottomNavBinding.bind(bottomNav);

      id = R.id.settings_toolbar_layout;
      View settingsToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsToolbarLayout == null) {
        break missingId;
      }
      // SettingsToolbarBinding.bind casts this view to AppBarLayout, so the include's root must be
      // one.
      SettingsToolbarBinding binding_settingsToolbarLayout = SettingsToolbarBinding.bind(settingsToolbarLayout);

      // rootView is cast only after every lookup has succeeded, so a root that is not a
      // RelativeLayout fails here with a ClassCastException.
      return new ActivityAccountPreferencesBinding((RelativeLayout) rootView, noAccountsView,
          accountPreferencesView, binding_bottomNav, binding_settingsToolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
