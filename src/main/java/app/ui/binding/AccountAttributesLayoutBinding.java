/*
 * View binding for the account attributes layout, whose root view is itself a
 * HorizontalKeyValueTextView. inflate builds the layout and hands its root to bind, which stores
 * that one view as both rootView and keyView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.banking.R;
import com.banking.accounts.ui.HorizontalKeyValueTextView;

public final class AccountAttributesLayoutBinding implements ViewBinding {
  @NonNull
  public final HorizontalKeyValueTextView rootView;

  @NonNull
  public final HorizontalKeyValueTextView keyView;

  public AccountAttributesLayoutBinding(@NonNull HorizontalKeyValueTextView rootView,
      @NonNull HorizontalKeyValueTextView keyView) {
    this.rootView = rootView;
    this.keyView = keyView;
  }

  @Override
  @NonNull
  public HorizontalKeyValueTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountAttributesLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false still lets the parent supply layout parameters
    // while returning the layout root. The manual addView then attaches it only when asked, so
    // bind always receives the root and not the parent.
    View root = inflater.inflate(R.layout.account_attributes_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountAttributesLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view bound, so this cast throws ClassCastException if the layout root
    // is any other type.
    HorizontalKeyValueTextView keyView = (HorizontalKeyValueTextView) rootView;

    return new AccountAttributesLayoutBinding((HorizontalKeyValueTextView) rootView, keyView);
  }
}
