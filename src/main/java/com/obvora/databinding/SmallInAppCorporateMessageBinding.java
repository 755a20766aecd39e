/*
 * Binds the small_in_app_corporate_message layout: a CardView root with a content container, an
 * avatar image and a message text. inflate produces the tree and delegates to bind. bind resolves
 * the three children by id in order and throws a NullPointerException naming the first one absent.
 * Otherwise the binding holds the card and all three children.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvora.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SmallInAppCorporateMessageBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout contentParent;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final TextView textMessage;

  private SmallInAppCorporateMessageBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout contentParent, @NonNull ImageView imageAvatar,
      @NonNull TextView textMessage) {
    this.rootView = rootView;
    this.contentParent = contentParent;
    this.imageAvatar = imageAvatar;
    this.textMessage = textMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SmallInAppCorporateMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmallInAppCorporateMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the returned view is the card itself rather than the parent. A true flag then
    // adds it by hand, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.small_in_app_corporate_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmallInAppCorporateMessageBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // The lookup order content_parent, image_avatar, text_message decides which id is reported
    // when several are absent. With only text_message missing, the first two lookups pass and the
    // third break names text_message.
    missingId: {
      id = R.id.content_parent;
      ConstraintLayout contentParent = ViewBindings.findChildViewById(rootView, id);
      if (contentParent == null) {
        break missingId;
      }

      id = R.id.image_avatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if bind was given a root that is not a CardView,
      // after all child lookups have already succeeded.
      return new SmallInAppCorporateMessageBinding((CardView) rootView, contentParent, imageAvatar,
          textMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
