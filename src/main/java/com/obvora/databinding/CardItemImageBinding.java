/*
 * Binds the card_item_image layout, a RelativeLayout root that must contain an item_image view and
 * an item_progress bar. inflate builds the tree and delegates to bind, which finds both children
 * in order and exposes the root as rootView and as mainLayout.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.obvora.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardItemImageBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView itemImage;

  public final ProgressBar itemProgress;

  /**
   * The same object as the root; bind fills it by a cast.
   */
  public final RelativeLayout mainLayout;

  private CardItemImageBinding(RelativeLayout rootView, ImageView itemImage,
      ProgressBar itemProgress, RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.itemProgress = itemProgress;
    this.mainLayout = mainLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static CardItemImageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CardItemImageBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.card_item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CardItemImageBinding bind(View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      // Checked second: if both the image and the progress bar are missing, the error names
      // item_image, because that search breaks out first.
      id = R.id.item_progress;
      ProgressBar itemProgress = ViewBindings.findChildViewById(rootView, id);
      if (itemProgress == null) {
        break missingId;
      }

      // The cast comes after both lookups, so missing children are reported before a wrong root
      // type could raise a ClassCastException.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      return new CardItemImageBinding((RelativeLayout) rootView, itemImage, itemProgress,
          mainLayout);
    }
    // Produces a name such as package:id/item_progress when only the progress bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
