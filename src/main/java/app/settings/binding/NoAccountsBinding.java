/*
 * Binds the empty-state view shown when there are no accounts: an image and two text views.
 * inflate requires a parent, merges the layout into it and binds against that parent. bind checks
 * the three children in order and throws a NullPointerException naming the first missing ID.
 */
package app.settings.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.settings.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class NoAccountsBinding implements ViewBinding {
  public final View rootView;

  public final ImageView noAccountsImage;

  public final TextView noAccountsSummary;

  public final TextView noAccountsText;

  public NoAccountsBinding(View rootView, ImageView noAccountsImage,
      TextView noAccountsSummary, TextView noAccountsText) {
    this.rootView = rootView;
    this.noAccountsImage = noAccountsImage;
    this.noAccountsSummary = noAccountsSummary;
    this.noAccountsText = noAccountsText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static NoAccountsBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent, so the lookups search parent's
    // descendants and parent becomes the binding root.
    inflater.inflate(R.layout.no_accounts_view, parent);
    return bind(parent);
  }

  public static NoAccountsBinding bind(View rootView) {
    int id;
    missingId: {
      ImageView noAccountsImage =
          (ImageView) ViewBindings.findChildViewById(rootView, R.id.no_accounts_image);
      if (noAccountsImage == null) {
        // Example: when only no_accounts_summary is missing, the image is found, id becomes
        // R.id.no_accounts_summary, and the text lookup never runs.
        id = R.id.no_accounts_image;
        break missingId;
      }

      TextView noAccountsSummary =
          (TextView) ViewBindings.findChildViewById(rootView, R.id.no_accounts_summary);
      if (noAccountsSummary == null) {
        id = R.id.no_accounts_summary;
        break missingId;
      }

      TextView noAccountsText =
          (TextView) ViewBindings.findChildViewById(rootView, R.id.no_accounts_text);
      if (noAccountsText == null) {
        id = R.id.no_accounts_text;
        break missingId;
      }

      return new NoAccountsBinding(rootView, noAccountsImage, noAccountsSummary, noAccountsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
