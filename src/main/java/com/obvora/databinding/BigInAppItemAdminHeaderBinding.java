/*
 * Binds the big_in_app_item_admin_header layout, exposing its avatar image and avatar text, admin
 * title, message text, divider and barrier as typed fields. inflate builds the layout and passes
 * the root to bind, and bind can also be called on a root that already exists. bind checks the
 * children in a fixed order and throws with the resource name of the first one absent, so a
 * binding is built only when all six lookups succeed.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class BigInAppItemAdminHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrier;

  /**
   * The same object as rootView, obtained by casting in bind rather than by lookup.
   */
  @NonNull
  public final ConstraintLayout contentParent;

  /**
   * Typed as plain View, so any view class placed under divider_view is accepted.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final TextView textAdminTitle;

  @NonNull
  public final TextView textAvatar;

  @NonNull
  public final TextView textMessage;

  private BigInAppItemAdminHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ConstraintLayout contentParent,
      @NonNull View dividerView, @NonNull ImageView imageAvatar, @NonNull TextView textAdminTitle,
      @NonNull TextView textAvatar, @NonNull TextView textMessage) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.contentParent = contentParent;
    this.dividerView = dividerView;
    this.imageAvatar = imageAvatar;
    this.textAdminTitle = textAdminTitle;
    this.textAvatar = textAvatar;
    this.textMessage = textMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BigInAppItemAdminHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BigInAppItemAdminHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root even when a parent is
    // given; a parent still supplies the root's LayoutParams, and the optional attach follows.
    View root = inflater.inflate(R.layout.big_in_app_item_admin_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigInAppItemAdminHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.barrier;
      // A Barrier is a ConstraintLayout helper that is itself a view with an id, so it is found
      // like any other child and is required too.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; any other root class throws
      // ClassCastException here, before the remaining lookups run.
      ConstraintLayout contentParent = (ConstraintLayout) rootView;

      id = R.id.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.image_avatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.text_admin_title;
      TextView textAdminTitle = ViewBindings.findChildViewById(rootView, id);
      if (textAdminTitle == null) {
        break missingId;
      }

      id = R.id.text_avatar;
      TextView textAvatar = ViewBindings.findChildViewById(rootView, id);
      if (textAvatar == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      return new BigInAppItemAdminHeaderBinding((ConstraintLayout) rootView, barrier, contentParent,
          dividerView, imageAvatar, textAdminTitle, textAvatar, textMessage);
    }
    // Reached only through a break, with id holding the first missing id; a layout lacking
    // text_message, for instance, gives a message ending in package:id/text_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
