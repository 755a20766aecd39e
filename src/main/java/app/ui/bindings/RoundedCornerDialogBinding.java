/*
 * Holds typed references to the views of the rounded_corner_dialog layout: a FrameLayout root with
 * an icon, primary and secondary buttons, and subtext, summary and title text views. Both inflate
 * overloads create the layout and pass it to bind. bind resolves the six children in a fixed order
 * and throws a NullPointerException naming the first ID it cannot find.
 */
package app.ui.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.core.R;
import com.banking.core.ui.widgets.Button;

public final class RoundedCornerDialogBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatImageView dialogIcon;

  @NonNull
  public final Button dialogPrimaryButton;

  @NonNull
  public final Button dialogSecondaryButton;

  @NonNull
  public final TextView dialogSubtext;

  @NonNull
  public final TextView dialogSummary;

  @NonNull
  public final TextView dialogTitle;

  /**
   * Only stores the views; no lookups or checks are done here, since bind does them.
   */
  public RoundedCornerDialogBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatImageView dialogIcon, @NonNull Button dialogPrimaryButton,
      @NonNull Button dialogSecondaryButton, @NonNull TextView dialogSubtext,
      @NonNull TextView dialogSummary, @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogIcon = dialogIcon;
    this.dialogPrimaryButton = dialogPrimaryButton;
    this.dialogSecondaryButton = dialogSecondaryButton;
    this.dialogSubtext = dialogSubtext;
    this.dialogSummary = dialogSummary;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoundedCornerDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached, and its layout params are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoundedCornerDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, then added by hand when asked; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.rounded_corner_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoundedCornerDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of the labelled block with id set to the ID that failed, so
    // the code after the block runs only on failure. The lookups run icon, primary button,
    // secondary button, subtext, summary, then title, and the first missing one is the one
    // reported.
    missingId: {
      id = R.id.dialog_icon;
      AppCompatImageView dialogIcon = ViewBindings.findChildViewById(rootView, id);
      if (dialogIcon == null) {
        break missingId;
      }

      id = R.id.dialog_primary_button;
      // Button here is the library's own widget class from com.banking.core.ui.widgets, so the
      // layout must use that class for both buttons.
      Button dialogPrimaryButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogPrimaryButton == null) {
        break missingId;
      }

      id = R.id.dialog_secondary_button;
      Button dialogSecondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogSecondaryButton == null) {
        break missingId;
      }

      id = R.id.dialog_subtext;
      TextView dialogSubtext = ViewBindings.findChildViewById(rootView, id);
      if (dialogSubtext == null) {
        break missingId;
      }

      id = R.id.dialog_summary;
      TextView dialogSummary = ViewBindings.findChildViewById(rootView, id);
      if (dialogSummary == null) {
        break missingId;
      }

      id = R.id.dialog_title;
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new RoundedCornerDialogBinding((FrameLayout) rootView, dialogIcon,
          dialogPrimaryButton, dialogSecondaryButton, dialogSubtext, dialogSummary, dialogTitle);
    }
    // getResourceName gives the full package:type/name form of the missing ID for the message; it
    // can itself throw if the ID does not belong to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
