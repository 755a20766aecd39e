/*
 * Binds the mobile_cash_select_account_fragment layout, a ConstraintLayout root with one
 * RecyclerView for the account list. inflate creates the views detached, attaches them on request
 * and hands the root to bind. bind requires that single child id and reports it by resource name
 * in a NullPointerException when it cannot be found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.bankinglibrary.R;

public final class MobileCashSelectAccountBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView selectAccountList;

  public MobileCashSelectAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView selectAccountList) {
    this.rootView = rootView;
    this.selectAccountList = selectAccountList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MobileCashSelectAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the return value as the layout root. The parent, when given, still
    // supplies layout params, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.mobile_cash_select_account_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileCashSelectAccountBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one is reported by name.
    int id;
    missingId: {
      id = R.id.mobileCashSelectAccountList;
      RecyclerView selectAccountList = ViewBindings.findChildViewById(rootView, id);
      if (selectAccountList == null) {
        break missingId;
      }

      // The root is cast after the lookup, throwing ClassCastException if it is not a
      // ConstraintLayout.
      return new MobileCashSelectAccountBinding((ConstraintLayout) rootView, selectAccountList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
