/*
 * Wraps the big_in_app_message_white layout in an object whose final public fields give typed
 * access to its named views. The root is a LinearLayout holding buttons, a card, a close image and
 * a scroll area. Both inflate methods build the view tree and pass its root to bind, and bind can
 * also be called directly on a root inflated elsewhere. bind resolves every child by ID in a fixed
 * order and then either returns a complete instance or throws, so a returned binding never has a
 * null field. Nothing is changed after construction.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvora.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BigInAppMessageWhiteBinding implements ViewBinding {
  /**
   * The inflated layout root, returned by getRoot; backgroundLayout refers to this same view.
   */
  private final LinearLayout rootView;

  /**
   * Not found by ID: bind fills it by casting the root, so it is always the same object as
   * rootView.
   */
  public final LinearLayout backgroundLayout;

  public final Button buttonInappLeft;

  public final Button buttonInappMid;

  public final Button buttonInappRight;

  public final ConstraintLayout buttonParent;

  public final CardView cardView;

  public final FrameLayout cardViewFrame;

  public final LinearLayout cardViewFrameLayout;

  public final LinearLayout contentAdminHeader;

  public final ImageView imageClose;

  public final LinearLayout mainLayout;

  public final ScrollView scrollView;

  public final LinearLayout scrollViewChild;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument was
   * found.
   */
  private BigInAppMessageWhiteBinding(LinearLayout rootView,
      LinearLayout backgroundLayout, Button buttonInappLeft,
      Button buttonInappMid, Button buttonInappRight,
      ConstraintLayout buttonParent, CardView cardView,
      FrameLayout cardViewFrame, LinearLayout cardViewFrameLayout,
      LinearLayout contentAdminHeader, ImageView imageClose,
      LinearLayout mainLayout, ScrollView scrollView,
      LinearLayout scrollViewChild) {
    this.rootView = rootView;
    this.backgroundLayout = backgroundLayout;
    this.buttonInappLeft = buttonInappLeft;
    this.buttonInappMid = buttonInappMid;
    this.buttonInappRight = buttonInappRight;
    this.buttonParent = buttonParent;
    this.cardView = cardView;
    this.cardViewFrame = cardViewFrame;
    this.cardViewFrameLayout = cardViewFrameLayout;
    this.contentAdminHeader = contentAdminHeader;
    this.imageClose = imageClose;
    this.mainLayout = mainLayout;
    this.scrollView = scrollView;
    this.scrollViewChild = scrollViewChild;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes get no container to build layout
   * params from, and the caller must attach the view itself.
   */
  public static BigInAppMessageWhiteBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BigInAppMessageWhiteBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachToParent to false lets the inflater build layout params
    // for the parent's type without attaching the view; attaching is then done by hand. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.big_in_app_message_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BigInAppMessageWhiteBinding bind(View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      // Taken by a cast rather than an ID lookup, so a root that is not a LinearLayout fails here
      // with a ClassCastException before any child is searched.
      LinearLayout backgroundLayout = (LinearLayout) rootView;

      // Each search first stores its ID in id, so after a break the variable names exactly the
      // view that was absent. Checks run in this fixed order: if both image_close and scroll_view
      // are missing, the error names image_close.
      id = R.id.button_inapp_left;
      Button buttonInappLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonInappLeft == null) {
        break missingId;
      }

      id = R.id.button_inapp_mid;
      Button buttonInappMid = ViewBindings.findChildViewById(rootView, id);
      if (buttonInappMid == null) {
        break missingId;
      }

      id = R.id.button_inapp_right;
      Button buttonInappRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonInappRight == null) {
        break missingId;
      }

      id = R.id.button_parent;
      ConstraintLayout buttonParent = ViewBindings.findChildViewById(rootView, id);
      if (buttonParent == null) {
        break missingId;
      }

      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.card_view_frame;
      FrameLayout cardViewFrame = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFrame == null) {
        break missingId;
      }

      id = R.id.card_view_frame_layout;
      LinearLayout cardViewFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFrameLayout == null) {
        break missingId;
      }

      id = R.id.content_admin_header;
      LinearLayout contentAdminHeader = ViewBindings.findChildViewById(rootView, id);
      if (contentAdminHeader == null) {
        break missingId;
      }

      id = R.id.image_close;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.main_layout;
      LinearLayout mainLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.scroll_view_child;
      LinearLayout scrollViewChild = ViewBindings.findChildViewById(rootView, id);
      if (scrollViewChild == null) {
        break missingId;
      }

      return new BigInAppMessageWhiteBinding((LinearLayout) rootView, backgroundLayout,
          buttonInappLeft, buttonInappMid, buttonInappRight, buttonParent, cardView, cardViewFrame,
          cardViewFrameLayout, contentAdminHeader, imageClose, mainLayout, scrollView,
          scrollViewChild);
    }
    // getResourceName turns the numeric ID into the package:type/name form, so a layout lacking
    // the left button produces a message ending in id/button_inapp_left.
    String missingId = rootView.getResources().getResourceName(id);
    // Because bind throws at once, a layout that does not match this class fails when it is bound
    // rather than when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
