/*
 * Wraps the rdc_pre_launch layout so callers reach its error text without looking it up: inflate
 * builds the layout and passes its root to bind, which finds the one required child and fails at
 * once when the layout lacks it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.bankinglibrary.R;

/**
 * Holds the views of rdc_pre_launch, the screen shown before check capture starts: its error
 * message text.
 */
public final class RdcPreLaunchBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView errorMessageText;

  public RdcPreLaunchBinding(@NonNull View rootView, @NonNull TextView errorMessageText) {
    this.rootView = rootView;
    this.errorMessageText = errorMessageText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RdcPreLaunchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the root, not the parent, comes back for bind;
    // attaching is done by hand below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.rdc_pre_launch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RdcPreLaunchBinding bind(@NonNull View rootView) {
    TextView errorMessageText = ViewBindings.findChildViewById(rootView, R.id.error_message_text);
    if (errorMessageText == null) {
      // The exception names the missing id by its resource name.
      String resourceName = rootView.getResources().getResourceName(R.id.error_message_text);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    return new RdcPreLaunchBinding(rootView, errorMessageText);
  }
}
