/*
 * Holds typed references to the empty-feed layout: one image, six text views and the
 * RelativeLayout root. bind is the only place that builds an instance. inflate creates the tree
 * from R.layout.activity_inbox_empty and hands it to bind, and ActivityInboxContentBinding.bind
 * calls bind directly on its nested child. Lookups run in a fixed order and stop at the first
 * absent view, so a tree that matches only in part yields no binding at all.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class ActivityInboxEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView aieImageEmptyFeed;

  /**
   * Refers to the root view itself, so it is the same object getRoot() returns.
   */
  @NonNull
  public final RelativeLayout aieLayout;

  @NonNull
  public final TextView aieTextEmptyFeed1;

  @NonNull
  public final TextView aieTextEmptyFeed2;

  @NonNull
  public final TextView aieTextEmptyFeed3;

  @NonNull
  public final TextView aieTextEmptyFeed4;

  @NonNull
  public final TextView aieTextEmptyFeed5;

  @NonNull
  public final TextView aieTextView2;

  private ActivityInboxEmptyBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView aieImageEmptyFeed, @NonNull RelativeLayout aieLayout,
      @NonNull TextView aieTextEmptyFeed1, @NonNull TextView aieTextEmptyFeed2,
      @NonNull TextView aieTextEmptyFeed3, @NonNull TextView aieTextEmptyFeed4,
      @NonNull TextView aieTextEmptyFeed5, @NonNull TextView aieTextView2) {
    this.rootView = rootView;
    this.aieImageEmptyFeed = aieImageEmptyFeed;
    this.aieLayout = aieLayout;
    this.aieTextEmptyFeed1 = aieTextEmptyFeed1;
    this.aieTextEmptyFeed2 = aieTextEmptyFeed2;
    this.aieTextEmptyFeed3 = aieTextEmptyFeed3;
    this.aieTextEmptyFeed4 = aieTextEmptyFeed4;
    this.aieTextEmptyFeed5 = aieTextEmptyFeed5;
    this.aieTextView2 = aieTextView2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInboxEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root has no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInboxEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is honoured by addView below rather than by the inflater, and when it is
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_inbox_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInboxEmptyBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.aie_image_empty_feed;
      // If rootView is not a ViewGroup, this lookup finds nothing and the method reports this id
      // as missing.
      ImageView aieImageEmptyFeed = ViewBindings.findChildViewById(rootView, id);
      if (aieImageEmptyFeed == null) {
        break missingId;
      }

      // Cast only after the first lookup has succeeded; a root that is not a RelativeLayout throws
      // ClassCastException rather than the missing-view error.
      RelativeLayout aieLayout = (RelativeLayout) rootView;

      id = R.id.aie_text_empty_feed_1;
      TextView aieTextEmptyFeed1 = ViewBindings.findChildViewById(rootView, id);
      if (aieTextEmptyFeed1 == null) {
        break missingId;
      }

      id = R.id.aie_text_empty_feed_2;
      TextView aieTextEmptyFeed2 = ViewBindings.findChildViewById(rootView, id);
      if (aieTextEmptyFeed2 == null) {
        break missingId;
      }

      id = R.id.aie_text_empty_feed_3;
      TextView aieTextEmptyFeed3 = ViewBindings.findChildViewById(rootView, id);
      if (aieTextEmptyFeed3 == null) {
        break missingId;
      }

      id = R.id.aie_text_empty_feed_4;
      TextView aieTextEmptyFeed4 = ViewBindings.findChildViewById(rootView, id);
      if (aieTextEmptyFeed4 == null) {
        break missingId;
      }

      id = R.id.aie_text_empty_feed_5;
      TextView aieTextEmptyFeed5 = ViewBindings.findChildViewById(rootView, id);
      if (aieTextEmptyFeed5 == null) {
        break missingId;
      }

      id = R.id.aie_textView2;
      TextView aieTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (aieTextView2 == null) {
        break missingId;
      }

      // rootView is cast again for the root field and is the same object as aieLayout.
      return new ActivityInboxEmptyBinding((RelativeLayout) rootView, aieImageEmptyFeed, aieLayout,
          aieTextEmptyFeed1, aieTextEmptyFeed2, aieTextEmptyFeed3, aieTextEmptyFeed4,
          aieTextEmptyFeed5, aieTextView2);
    }
    // Runs only after a break; id holds the id whose lookup came back null, and it is turned into
    // its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
