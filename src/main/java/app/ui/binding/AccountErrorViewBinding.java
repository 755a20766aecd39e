/*
 * View binding for the account error view, whose root is an IconMessageView; bind stores that root
 * as both rootView and primaryView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.banking.R;
import com.banking.core.ui.widgets.IconMessageView;

public final class AccountErrorViewBinding implements ViewBinding {
  @NonNull
  public final IconMessageView rootView;

  @NonNull
  public final IconMessageView primaryView;

  public AccountErrorViewBinding(@NonNull IconMessageView rootView,
      @NonNull IconMessageView primaryView) {
    this.rootView = rootView;
    this.primaryView = primaryView;
  }

  @Override
  @NonNull
  public IconMessageView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountErrorViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters here, so the layout root is returned; it joins
    // the parent through addView only when attachToParent is true.
    View root = inflater.inflate(R.layout.account_error_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountErrorViewBinding bind(@NonNull View rootView) {
    // @NonNull is only an annotation, so this check is what turns a null argument into a
    // NullPointerException that names rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout has no separate child to find; the root itself is the primary view, and the cast
    // throws ClassCastException if it is another type.
    IconMessageView primaryView = (IconMessageView) rootView;

    return new AccountErrorViewBinding((IconMessageView) rootView, primaryView);
  }
}
