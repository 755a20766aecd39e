/*
 * Finds the five child views of vertical_icon_title_description by ID and keeps them, with the
 * root card, as fields. inflate does not attach during inflation; it adds the root to the parent
 * afterwards only when attachToParent is set, then passes the root to bind. bind looks the IDs up
 * in a fixed order, and on the first one missing it throws NullPointerException with that ID's
 * resource name.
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
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Binding for vertical_icon_title_description: a card with an icon, a title, a description and a
 * try again button, laid out in a ConstraintLayout.
 */
public final class VerticalIconTitleDescriptionBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final MaterialButton tryAgainButton;

  @NonNull
  public final ConstraintLayout verticalIconTitleDescriptionLayout;

  public VerticalIconTitleDescriptionBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView descriptionText, @NonNull ImageView iconImage,
      @NonNull TextView titleText, @NonNull MaterialButton tryAgainButton,
      @NonNull ConstraintLayout verticalIconTitleDescriptionLayout) {
    this.rootView = rootView;
    this.descriptionText = descriptionText;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.tryAgainButton = tryAgainButton;
    this.verticalIconTitleDescriptionLayout = verticalIconTitleDescriptionLayout;
  }

  /**
   * Returns the card type rather than a plain View, so callers can set card properties without a
   * cast.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static VerticalIconTitleDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root detached and without parent-derived layout
    // params, for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerticalIconTitleDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false still gives the root that parent's layout params while the attach
    // waits for the check below; attachToParent true with a null parent fails at addView with
    // NullPointerException.
    View root = inflater.inflate(R.layout.vertical_icon_title_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerticalIconTitleDescriptionBinding bind(@NonNull View rootView) {
    // Kept outside the labelled block so that the ID being looked up when a break leaves the block
    // is still known for the message below.
    int id;
    missingId: {
      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.icon_image;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.try_again_button;
      MaterialButton tryAgainButton = ViewBindings.findChildViewById(rootView, id);
      if (tryAgainButton == null) {
        break missingId;
      }

      id = R.id.vertical_icon_title_description_layout;
      ConstraintLayout verticalIconTitleDescriptionLayout =
          ViewBindings.findChildViewById(rootView, id);
      if (verticalIconTitleDescriptionLayout == null) {
        break missingId;
      }

      // The cast requires the layout root to be a MaterialCardView.
      return new VerticalIconTitleDescriptionBinding((MaterialCardView) rootView, descriptionText,
          iconImage, titleText, tryAgainButton, verticalIconTitleDescriptionLayout);
    }
    // Reached only through a break; for example, a layout lacking try_again_button leaves id at
    // R.id.try_again_button, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
