/*
 * Binds an included settings toolbar: the edit button, the Toolbar and its title. It has only
 * bind, which is used on a view already found in a parent layout. bind throws a
 * NullPointerException naming the first of the three IDs that is not found.
 */
package app.settings.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.banking.settings.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SettingsToolbarBinding implements ViewBinding {
  public final AppBarLayout rootView;

  public final TextView editButton;

  public final Toolbar toolbar;

  public final TextView toolbarTitle;

  public SettingsToolbarBinding(AppBarLayout rootView, TextView editButton, Toolbar toolbar,
      TextView toolbarTitle) {
    this.rootView = rootView;
    this.editButton = editButton;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  public AppBarLayout getRoot() {
    return rootView;
  }

  public static SettingsToolbarBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.edit_button;
      TextView editButton = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.settings_toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The cast to AppBarLayout comes after the lookups, so a missing child is reported before a
      // wrong root type.
      return new SettingsToolbarBinding((AppBarLayout) rootView, editButton, toolbar,
          toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
