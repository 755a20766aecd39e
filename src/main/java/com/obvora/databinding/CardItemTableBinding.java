/*
 * Binds card_item_table, a layout whose LinearLayout root has no named children. bind therefore
 * only checks and casts the root. Both inflate methods end in bind, and the one public field,
 * tableLayout, is the root itself.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvora.R;

import androidx.viewbinding.ViewBinding;

public final class CardItemTableBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Refers to the same view as rootView.
   */
  public final LinearLayout tableLayout;

  private CardItemTableBinding(LinearLayout rootView,
      LinearLayout tableLayout) {
    this.rootView = rootView;
    this.tableLayout = tableLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CardItemTableBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CardItemTableBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.card_item_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CardItemTableBinding bind(View rootView) {
    // With no child to look up, a null root cannot reach a missing-ID error, so it is rejected
    // here, with the parameter name as the message.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Accepts any LinearLayout regardless of its children; other root types throw a
    // ClassCastException.
    LinearLayout tableLayout = (LinearLayout) rootView;

    return new CardItemTableBinding((LinearLayout) rootView, tableLayout);
  }
}
