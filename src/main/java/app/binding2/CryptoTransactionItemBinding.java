/*
 * Wraps the crypto_transaction_item layout, whose root is a LinearLayout, with its five texts.
 * Both inflate overloads end in bind, which finds the texts in a fixed order and builds the
 * binding only when all of them are present; otherwise one exception names the first missing id.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.nydig.R;

/**
 * Binding for crypto_transaction_item: one row of the crypto transactions list, a LinearLayout
 * holding the side, amount, date, quantity and status texts.
 */
public final class CryptoTransactionItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView quantity;

  @NonNull
  public final TextView side;

  @NonNull
  public final TextView status;

  public CryptoTransactionItemBinding(@NonNull LinearLayout rootView, @NonNull TextView amount,
      @NonNull TextView date, @NonNull TextView quantity, @NonNull TextView side,
      @NonNull TextView status) {
    this.rootView = rootView;
    this.amount = amount;
    this.date = date;
    this.quantity = quantity;
    this.side = side;
    this.status = status;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CryptoTransactionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attaching, the root's own layout_ attributes are not turned into
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CryptoTransactionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.crypto_transaction_item, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CryptoTransactionItemBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being looked up, so a break leaves it on the missing one; for
    // example, with amount and date found and quantity absent, the break comes with id set to
    // R.id.quantity and the message names quantity.
    missingId: {
      id = R.id.amount;
      TextView amount = ViewBindings.findChildViewById(rootView, id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.side;
      TextView side = ViewBindings.findChildViewById(rootView, id);
      if (side == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // This line is reached only when all five texts were found; the root is cast, so the
      // layout's root must be a LinearLayout.
      return new CryptoTransactionItemBinding((LinearLayout) rootView, amount, date, quantity,
          side, status);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
