/*
 * Holds typed references to the views of the account_list_header layout: a LinearLayout with a
 * header text and two line views. inflate builds the view tree without attaching it, adds it to
 * the parent if asked, and hands the root to bind. bind looks up each child id in order. It either
 * returns a binding over all of them or throws a NullPointerException naming the first id it could
 * not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.tab.components.TextView;

public final class AccountListHeaderBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView accountInfoHeader;

  @NonNull
  public final View accountInfoHeaderBottomline;

  @NonNull
  public final View accountInfoHeaderTopline;

  /**
   * Same object as rootView, because bind casts the one root view and passes it for both.
   */
  @NonNull
  public final LinearLayout root;

  public AccountListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountInfoHeader, @NonNull View accountInfoHeaderBottomline,
      @NonNull View accountInfoHeaderTopline, @NonNull LinearLayout root) {
    this.rootView = rootView;
    this.accountInfoHeader = accountInfoHeader;
    this.accountInfoHeaderBottomline = accountInfoHeaderBottomline;
    this.accountInfoHeaderTopline = accountInfoHeaderTopline;
    this.root = root;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, and
    // bind needs that root; the parent still supplies layout params. If attachToParent is true,
    // parent must not be null, since addView is called on it directly.
    View root = inflater.inflate(R.layout.account_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountListHeaderBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one is reported by name.
    int id;
    missingId: {
      id = R.id.account_info_header;
      TextView accountInfoHeader = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoHeader == null) {
        break missingId;
      }

      id = R.id.account_info_header_bottomline;
      View accountInfoHeaderBottomline = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoHeaderBottomline == null) {
        break missingId;
      }

      id = R.id.account_info_header_topline;
      View accountInfoHeaderTopline = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoHeaderTopline == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      return new AccountListHeaderBinding((LinearLayout) rootView, accountInfoHeader,
          accountInfoHeaderBottomline, accountInfoHeaderTopline, root);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
