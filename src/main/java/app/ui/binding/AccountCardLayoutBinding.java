/*
 * View binding for the account card layout, whose root is an AccountCard; bind stores that single
 * root view as both rootView and primaryCard.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.banking.R;
import com.banking.accounts.ui.AccountCard;

public final class AccountCardLayoutBinding implements ViewBinding {
  @NonNull
  public final AccountCard rootView;

  @NonNull
  public final AccountCard primaryCard;

  public AccountCardLayoutBinding(@NonNull AccountCard rootView,
      @NonNull AccountCard primaryCard) {
    this.rootView = rootView;
    this.primaryCard = primaryCard;
  }

  @Override
  @NonNull
  public AccountCard getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountCardLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here, so the returned view is the layout root;
    // it is added to the parent afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.account_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountCardLayoutBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at runtime, so this explicit check is what rejects a
    // null root with a named NullPointerException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    AccountCard primaryCard = (AccountCard) rootView;

    return new AccountCardLayoutBinding((AccountCard) rootView,
        primaryCard);
  }
}
