/*
 * Binds a layout that is a single TextView: bind casts the root and stores that one view in both
 * fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class SingleTextViewBinding implements ViewBinding {
  public final TextView rootText;

  public final TextView text;

  public SingleTextViewBinding(TextView rootText, TextView text) {
    this.rootText = rootText;
    this.text = text;
  }

  @Override
  public TextView getRoot() {
    return rootText;
  }

  public static SingleTextViewBinding bind(View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A null root throws NullPointerException above; any root that is not a TextView throws
    // ClassCastException here.
    TextView textView = (TextView) rootView;
    return new SingleTextViewBinding(textView, textView);
  }
}
