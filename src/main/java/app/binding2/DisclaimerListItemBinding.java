/*
 * Binds a layout whose only view is a TextView, so there are no children to look up and the root
 * is the holder's sole field. Both inflate overloads end in bind, which checks for null and casts.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.banking.nydig.R;

public final class DisclaimerListItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  public DisclaimerListItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static DisclaimerListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and attach set to false, so the root gets no layout params from a container
    // and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DisclaimerListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_disclaimer_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DisclaimerListItemBinding bind(@NonNull View rootView) {
    // The explicit check makes a null argument fail at once with the message rootView, rather than
    // yielding a holder with a null root. A root that is not a TextView throws ClassCastException
    // on the next line.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DisclaimerListItemBinding((TextView) rootView);
  }
}
