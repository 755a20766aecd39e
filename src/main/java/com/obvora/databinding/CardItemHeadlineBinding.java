/*
 * Binds the card_item_headline layout, a RelativeLayout root that must contain an item_text_header
 * text view. inflate creates the tree and hands it to bind, which finds the text view and exposes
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

public final class CardItemHeadlineBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final TextView itemTextHeader;

  /**
   * The same object as the root; bind sets it by a cast rather than an ID lookup.
   */
  public final RelativeLayout mainLayout;

  private CardItemHeadlineBinding(RelativeLayout rootView,
      TextView itemTextHeader, RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.itemTextHeader = itemTextHeader;
    this.mainLayout = mainLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static CardItemHeadlineBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CardItemHeadlineBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.card_item_headline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CardItemHeadlineBinding bind(View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.item_text_header;
      TextView itemTextHeader = ViewBindings.findChildViewById(rootView, id);
      if (itemTextHeader == null) {
        break missingId;
      }

      // The cast follows the lookup, so a missing text view is reported before a wrong root type
      // could raise a ClassCastException.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      return new CardItemHeadlineBinding((RelativeLayout) rootView, itemTextHeader, mainLayout);
    }
    // Produces a name such as package:id/item_text_header for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
