/*
 * Wraps the inflated template_card layout so callers reach its root and image as typed fields.
 * inflate builds the view tree and passes it to bind, which looks the image up once and fails at
 * once if it is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.R;

/**
 * Holds the views of template_card: the card and its image.
 */
public final class TemplateCardBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ImageView cardImage;

  public TemplateCardBinding(LinearLayout rootView, ImageView cardImage) {
    this.rootView = rootView;
    this.cardImage = cardImage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static TemplateCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards returns the layout's own root
    // rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.template_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TemplateCardBinding bind(View rootView) {
    ImageView cardImage = ViewBindings.findChildViewById(rootView, R.id.card_image);
    // A layout without card_image throws here, naming the missing id, instead of leaving a null
    // field.
    if (cardImage == null) {
      String resourceName = rootView.getResources().getResourceName(R.id.card_image);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    // The cast requires the layout root to be a LinearLayout; any other root throws
    // ClassCastException.
    return new TemplateCardBinding((LinearLayout) rootView, cardImage);
  }
}
