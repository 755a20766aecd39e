/*
 * Binds a key-value row of two texts: bind finds the key and value TextViews under a
 * ConstraintLayout root and stores them with that root. It throws a NullPointerException naming
 * whichever text view is absent first.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.R;

public final class HorizontalKeyValueTextViewBinding implements ViewBinding {
  public final ConstraintLayout rootLayout;

  public final TextView keyText;

  /**
   * Same object as rootLayout; bind casts the root once for this field and again for the root.
   */
  public final ConstraintLayout containerLayout;

  public final TextView valueText;

  public HorizontalKeyValueTextViewBinding(ConstraintLayout rootLayout,
      TextView keyText, ConstraintLayout containerLayout,
      TextView valueText) {
    this.rootLayout = rootLayout;
    this.keyText = keyText;
    this.containerLayout = containerLayout;
    this.valueText = valueText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  public static HorizontalKeyValueTextViewBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.horizontal_key_value_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static HorizontalKeyValueTextViewBinding bind(View rootView) {
    int id = R.id.keyText;
    missingId: {
      TextView keyText = ViewBindings.findChildViewById(rootView, id);
      if (keyText == null) {
        break missingId;
      }
      // Cast between the two lookups, so a wrong root type is detected only after keyText is
      // found.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;
      id = R.id.valueText;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }
      return new HorizontalKeyValueTextViewBinding((ConstraintLayout) rootView, keyText, containerLayout, valueText);
    }
    // If only valueText is absent, id is R.id.valueText here and the message names it.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
