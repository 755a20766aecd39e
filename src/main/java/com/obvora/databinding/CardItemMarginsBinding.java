/*
 * Binds card_item_margins, a layout whose LinearLayout root has no named children. bind therefore
 * does no ID lookups and only checks the root. Both inflate methods funnel into bind, and the
 * single public field is the root itself.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvora.R;

import androidx.viewbinding.ViewBinding;

public final class CardItemMarginsBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Refers to the same view as rootView.
   */
  public final LinearLayout mainLayout;

  private CardItemMarginsBinding(LinearLayout rootView,
      LinearLayout mainLayout) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CardItemMarginsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CardItemMarginsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.card_item_margins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CardItemMarginsBinding bind(View rootView) {
    // With no child lookups there is no missing-ID path, so a null root is rejected explicitly;
    // the exception message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any LinearLayout passes, whatever its children; any other view type throws a
    // ClassCastException.
    LinearLayout mainLayout = (LinearLayout) rootView;

    return new CardItemMarginsBinding((LinearLayout) rootView, mainLayout);
  }
}
