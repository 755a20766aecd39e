/*
 * Wraps the fragment_biometric_login layout: a LinearLayout root holding an icon button and a text
 * view. inflate creates the tree detached, attaches it on request and passes the root to bind.
 * bind checks the two required children in order and throws a NullPointerException carrying the
 * resource name of the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.bankinglibrary.R;

public final class BiometricLoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Not a child view: bind sets it to the root itself, so it is the same object as rootView.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button pageIconButton;

  @NonNull
  public final TextView pageText;

  public BiometricLoginBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container,
      @NonNull Button pageIconButton, @NonNull TextView pageText) {
    this.rootView = rootView;
    this.container = container;
    this.pageIconButton = pageIconButton;
    this.pageText = pageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BiometricLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_biometric_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BiometricLoginBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a missing one is reported by name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of another type fails with ClassCastException
      // even when both children exist.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.biometricLoginPageIcon;
      Button pageIconButton = ViewBindings.findChildViewById(rootView, id);
      if (pageIconButton == null) {
        break missingId;
      }

      id = R.id.biometricLoginPageText;
      TextView pageText = ViewBindings.findChildViewById(rootView, id);
      if (pageText == null) {
        break missingId;
      }

      return new BiometricLoginBinding((LinearLayout) rootView, container, pageIconButton,
          pageText);
    }
    // Reached only by a break; getResourceName turns the int id into a name of the form
    // package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
