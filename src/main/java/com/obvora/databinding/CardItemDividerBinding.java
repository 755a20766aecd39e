/*
 * Binds the card_item_divider layout, a RelativeLayout root that must contain an
 * item_image_divider image view. The inflate methods create the tree and delegate to bind, which
 * finds the image and exposes the root twice: as rootView for getRoot and as mainLayout.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvora.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardItemDividerBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final ImageView itemImageDivider;

  /**
   * The same object as the root; bind sets it by a cast, not by a lookup.
   */
  public final RelativeLayout mainLayout;

  private CardItemDividerBinding(RelativeLayout rootView,
      ImageView itemImageDivider, RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.itemImageDivider = itemImageDivider;
    this.mainLayout = mainLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static CardItemDividerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CardItemDividerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.card_item_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CardItemDividerBinding bind(View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.item_image_divider;
      ImageView itemImageDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemImageDivider == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a missing image is reported before a wrong root type
      // could surface as a ClassCastException.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      return new CardItemDividerBinding((RelativeLayout) rootView, itemImageDivider, mainLayout);
    }
    // Produces a name such as package:id/item_image_divider for the message when the image is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
