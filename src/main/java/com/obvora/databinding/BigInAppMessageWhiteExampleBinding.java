/*
 * Gives typed access to every named view of the big_in_app_message_white_example layout, whose
 * root is a ConstraintLayout, through final public fields set once in a private constructor. The
 * two inflate methods create the view tree and hand its root to bind; bind also accepts a root
 * inflated elsewhere. bind resolves twenty-five children by ID, in the same alphabetical order as
 * the fields, and takes one more field from the root itself. It then either returns a complete
 * instance or throws, naming the first ID it could not find, so a returned binding has no null
 * fields.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvora.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BigInAppMessageWhiteExampleBinding implements ViewBinding {
  /**
   * The root view; mainLayout is the same object, exposed under its layout name.
   */
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout helper looked up by ID like any visible child, so bind fails if the layout
   * lacks it.
   */
  public final Barrier barrier;

  public final Button buttonInappLeft;

  public final Button buttonInappMid;

  public final Button buttonInappRight;

  public final ConstraintLayout buttonParent;

  public final CardView cardView;

  public final LinearLayout contentAdminHeader;

  public final LinearLayout contentLayout;

  public final ConstraintLayout contentParent1;

  public final ConstraintLayout contentParent2;

  public final ScrollView contentScrollview;

  /**
   * Typed as a plain View, so bind accepts any view class with the divider_view ID; only the ID's
   * presence is checked.
   */
  public final View dividerView;

  public final ImageView imageAvatar;

  public final ImageView imageClose;

  public final ImageView itemImage;

  public final ProgressBar itemProgress;

  public final TextView itemText;

  public final TextView itemTextHeader;

  /**
   * Set from the root by a cast, not by a lookup, so it always equals rootView. mainLayout1 to
   * mainLayout3 are separate descendants, found by ID.
   */
  public final ConstraintLayout mainLayout;

  public final RelativeLayout mainLayout1;

  public final ConstraintLayout mainLayout2;

  public final ConstraintLayout mainLayout3;

  public final Space rightCardSpace;

  public final TextView textAdminTitle;

  public final TextView textAvatar;

  public final TextView textMessage;

  /**
   * Stores the references that bind has already verified. Being private, it cannot be called from
   * outside the class with unchecked views.
   */
  private BigInAppMessageWhiteExampleBinding(ConstraintLayout rootView,
      Barrier barrier, Button buttonInappLeft, Button buttonInappMid,
      Button buttonInappRight, ConstraintLayout buttonParent,
      CardView cardView, LinearLayout contentAdminHeader,
      LinearLayout contentLayout, ConstraintLayout contentParent1,
      ConstraintLayout contentParent2, ScrollView contentScrollview,
      View dividerView, ImageView imageAvatar, ImageView imageClose,
      ImageView itemImage, ProgressBar itemProgress, TextView itemText,
      TextView itemTextHeader, ConstraintLayout mainLayout,
      RelativeLayout mainLayout1, ConstraintLayout mainLayout2,
      ConstraintLayout mainLayout3, Space rightCardSpace,
      TextView textAdminTitle, TextView textAvatar, TextView textMessage) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.buttonInappLeft = buttonInappLeft;
    this.buttonInappMid = buttonInappMid;
    this.buttonInappRight = buttonInappRight;
    this.buttonParent = buttonParent;
    this.cardView = cardView;
    this.contentAdminHeader = contentAdminHeader;
    this.contentLayout = contentLayout;
    this.contentParent1 = contentParent1;
    this.contentParent2 = contentParent2;
    this.contentScrollview = contentScrollview;
    this.dividerView = dividerView;
    this.imageAvatar = imageAvatar;
    this.imageClose = imageClose;
    this.itemImage = itemImage;
    this.itemProgress = itemProgress;
    this.itemText = itemText;
    this.itemTextHeader = itemTextHeader;
    this.mainLayout = mainLayout;
    this.mainLayout1 = mainLayout1;
    this.mainLayout2 = mainLayout2;
    this.mainLayout3 = mainLayout3;
    this.rightCardSpace = rightCardSpace;
    this.textAdminTitle = textAdminTitle;
    this.textAvatar = textAvatar;
    this.textMessage = textMessage;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and must be
   * attached by the caller.
   */
  public static BigInAppMessageWhiteExampleBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BigInAppMessageWhiteExampleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attachment is
    // done separately below. attachToParent set to true with a null parent makes addView throw.
    View root = inflater.inflate(R.layout.big_in_app_message_white_example, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BigInAppMessageWhiteExampleBinding bind(View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      // The pattern below must keep assigning id before each search. If a search ran ahead of its
      // id assignment, a failure there would be reported under the previous view's ID.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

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

      id = R.id.content_admin_header;
      LinearLayout contentAdminHeader = ViewBindings.findChildViewById(rootView, id);
      if (contentAdminHeader == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.content_parent1;
      ConstraintLayout contentParent1 = ViewBindings.findChildViewById(rootView, id);
      if (contentParent1 == null) {
        break missingId;
      }

      id = R.id.content_parent2;
      ConstraintLayout contentParent2 = ViewBindings.findChildViewById(rootView, id);
      if (contentParent2 == null) {
        break missingId;
      }

      id = R.id.content_scrollview;
      ScrollView contentScrollview = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollview == null) {
        break missingId;
      }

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

      id = R.id.image_close;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.item_image;
      ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
      if (itemImage == null) {
        break missingId;
      }

      id = R.id.item_progress;
      ProgressBar itemProgress = ViewBindings.findChildViewById(rootView, id);
      if (itemProgress == null) {
        break missingId;
      }

      id = R.id.item_text;
      TextView itemText = ViewBindings.findChildViewById(rootView, id);
      if (itemText == null) {
        break missingId;
      }

      id = R.id.item_text_header;
      TextView itemTextHeader = ViewBindings.findChildViewById(rootView, id);
      if (itemTextHeader == null) {
        break missingId;
      }

      // Placed in field order rather than first. If the root is a ViewGroup of the wrong type, the
      // ClassCastException therefore comes only after the eighteen lookups above succeed; if one
      // of them fails, the missing-ID error is raised instead.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      // The lookups after the cast follow the same pattern, and each still reports its own ID on
      // failure because id is reassigned before every search.
      id = R.id.main_layout1;
      RelativeLayout mainLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout1 == null) {
        break missingId;
      }

      id = R.id.main_layout2;
      ConstraintLayout mainLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout2 == null) {
        break missingId;
      }

      id = R.id.main_layout3;
      ConstraintLayout mainLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (mainLayout3 == null) {
        break missingId;
      }

      id = R.id.right_card_space;
      Space rightCardSpace = ViewBindings.findChildViewById(rootView, id);
      if (rightCardSpace == null) {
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

      // The root is cast again here. This cannot fail, because the cast for mainLayout has already
      // passed.
      return new BigInAppMessageWhiteExampleBinding((ConstraintLayout) rootView, barrier,
          buttonInappLeft, buttonInappMid, buttonInappRight, buttonParent, cardView,
          contentAdminHeader, contentLayout, contentParent1, contentParent2, contentScrollview,
          dividerView, imageAvatar, imageClose, itemImage, itemProgress, itemText, itemTextHeader,
          mainLayout, mainLayout1, mainLayout2, mainLayout3, rightCardSpace, textAdminTitle,
          textAvatar, textMessage);
    }
    // Converts the int ID to its package:type/name resource name. For example, a layout without
    // the progress bar gives a message ending in id/item_progress.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
