/*
 * Binds the talk_admin_message_short_item layout, whose RelativeLayout root holds a bubble layout,
 * three images (imageAvatar, imageView5, imageView6) and three text views. inflate builds the tree
 * and passes its root to bind. bind looks up the seven children by id in field order and stops at
 * the first null, throwing a NullPointerException with that id's resource name. mainLayout is the
 * root cast, not a looked-up child, so rootView and mainLayout are the same object.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obvora.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TalkAdminMessageShortItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bubbleLayout;

  @NonNull
  public final ImageView imageAvatar;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final TextView textAvatar;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textMessage;

  private TalkAdminMessageShortItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bubbleLayout, @NonNull ImageView imageAvatar,
      @NonNull ImageView imageView5, @NonNull ImageView imageView6,
      @NonNull RelativeLayout mainLayout, @NonNull TextView textAvatar, @NonNull TextView textDate,
      @NonNull TextView textMessage) {
    this.rootView = rootView;
    this.bubbleLayout = bubbleLayout;
    this.imageAvatar = imageAvatar;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.mainLayout = mainLayout;
    this.textAvatar = textAvatar;
    this.textDate = textDate;
    this.textMessage = textMessage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TalkAdminMessageShortItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TalkAdminMessageShortItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching yields the row's own root for bind while
    // still applying the parent's layout parameters. A true flag then attaches it by hand and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.talk_admin_message_short_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TalkAdminMessageShortItemBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    // Suppose bubble_layout, image_avatar and imageView5 are found but imageView6 is not. The
    // fourth check breaks out with id still set to imageView6, the three text lookups are skipped,
    // and the exception names imageView6.
    missingId: {
      id = R.id.bubble_layout;
      RelativeLayout bubbleLayout = ViewBindings.findChildViewById(rootView, id);
      if (bubbleLayout == null) {
        break missingId;
      }

      id = R.id.image_avatar;
      ImageView imageAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAvatar == null) {
        break missingId;
      }

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      // The root is reused here by cast, so this view needs no lookup and can never be the one
      // reported. A root of another type throws a ClassCastException at this point, before the
      // text lookups.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.text_avatar;
      TextView textAvatar = ViewBindings.findChildViewById(rootView, id);
      if (textAvatar == null) {
        break missingId;
      }

      id = R.id.text_date;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.text_message;
      TextView textMessage = ViewBindings.findChildViewById(rootView, id);
      if (textMessage == null) {
        break missingId;
      }

      return new TalkAdminMessageShortItemBinding((RelativeLayout) rootView, bubbleLayout,
          imageAvatar, imageView5, imageView6, mainLayout, textAvatar, textDate, textMessage);
    }
    // The label block is left only by a break. This converts the last id tried into a
    // package:id/entry name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
