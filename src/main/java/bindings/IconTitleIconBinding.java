/*
 * Looks up the views of icon_title_icon by ID and keeps them as fields. The inflate methods never
 * attach while inflating. The root is added to the parent afterwards only when attachToParent is
 * set, and is then handed to bind. bind checks each ID in a fixed order and throws
 * NullPointerException naming the first one it cannot find.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.R;

/**
 * Binding for icon_title_icon: a left icon, a title and a right icon inside a ConstraintLayout
 * that IconTitleIconView pins to itself.
 */
public final class IconTitleIconBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final ConstraintLayout iconTitleIconLayout;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView titleText;

  /**
   * Stores the views as given without checking them; bind is the path that verifies each one
   * exists.
   */
  public IconTitleIconBinding(@NonNull View rootView, @NonNull ImageView iconImage,
      @NonNull ConstraintLayout iconTitleIconLayout, @NonNull ImageView rightIcon,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.iconTitleIconLayout = iconTitleIconLayout;
    this.rightIcon = rightIcon;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IconTitleIconBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconTitleIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets it supply the root's layout params while leaving the attach
    // to the lines below; attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.icon_title_icon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconTitleIconBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the ID that was
    // not found.
    int id;
    missingId: {
      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.icon_title_icon_layout;
      ConstraintLayout iconTitleIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconTitleIconLayout == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new IconTitleIconBinding(rootView, iconImage, iconTitleIconLayout, rightIcon,
          titleText);
    }
    // Example: a layout without right_icon breaks with id still set to R.id.right_icon, and the
    // message carries that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
