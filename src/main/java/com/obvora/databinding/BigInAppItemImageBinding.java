/*
 * Binds the big_in_app_item_image layout: three image views looked up by id, plus the root
 * ConstraintLayout exposed as layoutImage. inflate creates the view tree and passes it to bind, or
 * bind is called on an existing root. bind checks item_image, item_image_background and
 * item_image_progress in that order and throws naming the first one absent, so a returned binding
 * holds all three.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class BigInAppItemImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final ImageView itemImageBackground;

  @NonNull
  public final ImageView itemImageProgress;

  /**
   * The same object as rootView, filled by a cast in bind.
   */
  @NonNull
  public final ConstraintLayout layoutImage;

  private BigInAppItemImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemImage, @NonNull ImageView itemImageBackground,
      @NonNull ImageView itemImageProgress, @NonNull ConstraintLayout layoutImage) {
    this.rootView = rootView;
    this.itemImage = itemImage;
    this.itemImageBackground = itemImageBackground;
    this.itemImageProgress = itemImageProgress;
    this.layoutImage = layoutImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BigInAppItemImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BigInAppItemImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root even when a parent is
    // given; the parent then only supplies LayoutParams, and a true attachToParent needs it
    // non-null.
    View root = inflater.inflate(R.layout.big_in_app_item_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BigInAppItemImageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported by name.
    int id;
    // Lookup order fixes which id gets reported: if both item_image and item_image_progress are
    // missing, the message names item_image.
    missingId: {
      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_image_background;
      ImageView itemImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (itemImageBackground == null) {
        break missingId;
      }

      id = R.id.item_image_progress;
      ImageView itemImageProgress = ViewBindings.findChildViewById(rootView, id);
      if (itemImageProgress == null) {
        break missingId;
      }

      // The root is not its own child, so it is cast rather than looked up; a non-ConstraintLayout
      // root throws ClassCastException.
      ConstraintLayout layoutImage = (ConstraintLayout) rootView;

      return new BigInAppItemImageBinding((ConstraintLayout) rootView, itemImage,
          itemImageBackground, itemImageProgress, layoutImage);
    }
    // getResourceName turns the failing int id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
