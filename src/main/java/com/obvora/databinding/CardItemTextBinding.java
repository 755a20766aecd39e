/*
 * Wraps the card_item_text layout, exposing its root RelativeLayout and its single TextView as
 * typed fields. inflate builds the views and hands the root to bind, which is the only path to the
 * private constructor.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class CardItemTextBinding implements ViewBinding {
  private final RelativeLayout rootView;

  public final TextView itemText;

  public final RelativeLayout mainLayout;

  private CardItemTextBinding(RelativeLayout rootView, TextView itemText,
      RelativeLayout mainLayout) {
    this.rootView = rootView;
    this.itemText = itemText;
    this.mainLayout = mainLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static CardItemTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CardItemTextBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the root take layout params from it.
    // addView then attaches only when asked, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.card_item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CardItemTextBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.item_text;
      TextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      // findChildViewById looks only below rootView, so the root's own id is never searched. The
      // root is reused here and must be a RelativeLayout, or the cast throws.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      return new CardItemTextBinding((RelativeLayout) rootView, itemText, mainLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
