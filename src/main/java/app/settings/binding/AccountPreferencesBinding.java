/*
 * Binds the account-preferences list. inflate merges the layout into a required parent and binds
 * against that parent. bind throws a NullPointerException naming the ID when the RecyclerView is
 * absent.
 */
package app.settings.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.banking.settings.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountPreferencesBinding implements ViewBinding {
  public final View rootView;

  public final RecyclerView recyclerView;

  public AccountPreferencesBinding(View rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static AccountPreferencesBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, which is why the parent, not the
    // inflated view, becomes the binding root.
    inflater.inflate(R.layout.account_preferences_view, parent);
    return bind(parent);
  }

  public static AccountPreferencesBinding bind(View rootView) {
    int id;
    missingId: {
      RecyclerView recyclerView =
          (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.recycler_reorder);
      if (recyclerView == null) {
        // id is assigned only on the failure path, just before leaving the block.
        id = R.id.recycler_reorder;
        break missingId;
      }
      return new AccountPreferencesBinding(rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
