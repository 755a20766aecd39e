/*
 * Binds text_card by merging its content into a given parent, which becomes the binding's root;
 * bind then finds the central text there or throws, naming the missing ID.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.R;

/**
 * Binding for text_card, inflated straight into its card: the parent passed to inflate is the
 * root, and the layout adds the central text to it.
 */
public final class TextCardBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView centralText;

  public TextCardBinding(@NonNull View rootView, @NonNull TextView centralText) {
    this.rootView = rootView;
    this.centralText = centralText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TextCardBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Backs the @NonNull contract at run time, since this layout's content has nowhere to go
    // without a parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to parent, so bind must search parent rather
    // than the returned view.
    inflater.inflate(R.layout.text_card, parent);
    return bind(parent);
  }

  @NonNull
  public static TextCardBinding bind(@NonNull View rootView) {
    int id = R.id.central_text;
    TextView centralText = ViewBindings.findChildViewById(rootView, id);
    if (centralText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new TextCardBinding(rootView, centralText);
  }
}
