/*
 * Holds typed references to the views of the icon_message_view layout: a MaterialCardView root
 * containing a ConstraintLayout, a message TextView, a start ImageView and a vertical divider.
 * inflate builds the layout and passes it to bind. bind looks up each child by ID and throws a
 * NullPointerException naming the first ID it cannot find.
 */
package app.ui.bindings;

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

import com.banking.core.R;
import com.google.android.material.card.MaterialCardView;

public final class IconMessageViewBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final ConstraintLayout iconMessageLayout;

  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView startIcon;

  @NonNull
  public final View verticalDivider;

  /**
   * Only stores the views; no lookups or checks are done here, since bind does them.
   */
  public IconMessageViewBinding(@NonNull MaterialCardView rootView,
      @NonNull ConstraintLayout iconMessageLayout, @NonNull TextView message,
      @NonNull ImageView startIcon, @NonNull View verticalDivider) {
    this.rootView = rootView;
    this.iconMessageLayout = iconMessageLayout;
    this.message = message;
    this.startIcon = startIcon;
    this.verticalDivider = verticalDivider;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IconMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the parent's layout params apply, then added by hand;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.icon_message_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconMessageViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of the labelled block with id still holding that ID, and
    // success returns from inside it, so the code after the block runs only on failure.
    missingId: {
      id = R.id.iconMessageLayout;
      ConstraintLayout iconMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconMessageLayout == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.startIcon;
      ImageView startIcon = ViewBindings.findChildViewById(rootView, id);
      if (startIcon == null) {
        break missingId;
      }

      id = R.id.verticalDivider;
      View verticalDivider = ViewBindings.findChildViewById(rootView, id);
      if (verticalDivider == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MaterialCardView; any other root type throws
      // ClassCastException.
      return new IconMessageViewBinding((MaterialCardView) rootView, iconMessageLayout, message,
          startIcon, verticalDivider);
    }
    // getResourceName returns the full package:type/name form of the missing ID, which goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
