/*
 * Binds the views of the talk_user_message_short_item layout to typed fields so callers skip
 * repeated lookups. Both inflate overloads end in bind, which checks each required child in a
 * fixed order and fails on the first one absent. The root RelativeLayout itself doubles as
 * mainLayout. getRoot returns that same root object, so callers add it to lists or parents through
 * that view.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvora.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TalkUserMessageShortItemBinding implements ViewBinding {
  /**
   * Root returned by getRoot; when built through bind it is the same object as mainLayout.
   */
  private final RelativeLayout rootView;

  public final RelativeLayout bubbleLayout;

  public final ImageView imageAvatar;

  public final ImageView imageView3;

  public final ImageView imageView4;

  public final RelativeLayout mainLayout;

  public final TextView textAvatar;

  public final TextView textDate;

  public final TextView textMessage;

  private TalkUserMessageShortItemBinding(RelativeLayout rootView,
      RelativeLayout bubbleLayout, ImageView imageAvatar,
      ImageView imageView3, ImageView imageView4,
      RelativeLayout mainLayout, TextView textAvatar, TextView textDate,
      TextView textMessage) {
    this.rootView = rootView;
    this.bubbleLayout = bubbleLayout;
    this.imageAvatar = imageAvatar;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.mainLayout = mainLayout;
    this.textAvatar = textAvatar;
    this.textDate = textDate;
    this.textMessage = textMessage;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static TalkUserMessageShortItemBinding inflate(LayoutInflater inflater) {
    // With a null parent the root gets no parent-derived layout params and is never attached.
    return inflate(inflater, null, false);
  }

  public static TalkUserMessageShortItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and attaching is done by hand below, so the binding always
    // wraps the inflated root rather than the parent. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.talk_user_message_short_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TalkUserMessageShortItemBinding bind(View rootView) {
    int id;
    // id is set before every lookup, so when a lookup returns null and breaks out, id still holds
    // the missing view's identifier. For example, if only text_date is absent, the earlier checks
    // pass, id becomes R.id.text_date, the break fires and the exception names that entry.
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

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      // mainLayout is the root itself, not a child lookup, so it never takes the missing-view
      // path; a root of another type throws ClassCastException here.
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

      return new TalkUserMessageShortItemBinding((RelativeLayout) rootView, bubbleLayout,
          imageAvatar, imageView3, imageView4, mainLayout, textAvatar, textDate, textMessage);
    }
    // Reached only through a break; getResourceName turns the stored id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
