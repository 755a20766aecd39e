/*
 * Binds the card_item_heading layout, a RelativeLayout root that must contain an item_text_heading
 * text view. inflate creates the tree and delegates to bind, which finds the text view and exposes
 * the root twice: as rootView for getRoot and as mainLayout.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvora.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardItemHeadingBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final TextView itemTextHeading;

  /**
   * The same object as the root; bind sets it by a cast rather than an ID lookup.
   */
  public final RelativeLayout mainLayout;

  private CardItemHeadingBinding(RelativeLayout rootView,
      TextView itemTextHeading, RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.itemTextHeading = itemTextHeading;
    this.mainLayout = mainLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static CardItemHeadingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CardItemHeadingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.card_item_heading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CardItemHeadingBinding bind(View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.item_text_heading;
      TextView itemTextHeading = ViewBindings.findChildViewById(rootView, id);
      if (itemTextHeading == null) {
        break missingId;
      }

      // The cast follows the lookup, so a missing heading is reported before a wrong root type
      // could raise a ClassCastException.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      return new CardItemHeadingBinding((RelativeLayout) rootView, itemTextHeading, mainLayout);
    }
    // Produces a name such as package:id/item_text_heading for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
