/*
 * Binds a row whose root is a RelativeLayout with one TextView inside it. The root is exposed both
 * through getRoot and as the public mainLayout. Both inflate overloads read
 * R.layout.item_inbox_end and defer to bind, which either returns a fully populated binding or
 * throws.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class ItemInboxEndBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView textInboxEnd;

  private ItemInboxEndBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout mainLayout, @NonNull TextView textInboxEnd) {
    this.rootView = rootView;
    this.mainLayout = mainLayout;
    this.textInboxEnd = textInboxEnd;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInboxEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInboxEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns this row's root; any attaching is done
    // afterwards by addView.
    View root = inflater.inflate(R.layout.item_inbox_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInboxEndBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its ID.
    int id;
    missingId: {
      // This cast comes before the lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before text_inbox_end is searched for.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.text_inbox_end;
      TextView textInboxEnd = ViewBindings.findChildViewById(rootView, id);
      if (textInboxEnd == null) {
        break missingId;
      }

      return new ItemInboxEndBinding((RelativeLayout) rootView, mainLayout, textInboxEnd);
    }
    // Reached only through the break, so id still holds R.id.text_inbox_end. getResourceName turns
    // it into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
