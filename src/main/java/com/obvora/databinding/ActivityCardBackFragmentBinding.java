/*
 * Binds the activity_card_back_fragment layout: a coordinator root with a top action bar, a
 * toolbar, avatar and message views, back and reply icons, and an included content area. bind
 * first resolves the included view and delegates to ActivityCardBackContentBinding.bind, so the
 * content's scroll view and buttons are verified before any toolbar view. It then checks each
 * remaining id in order, leaving through one exception path that names the first id not found.
 * Callers reach the content's widgets through the nested binding field.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class ActivityCardBackFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Holds the nested content binding; its buttons and scroll view are accessed as
   * activityCardBackContent.buttonLeft and so on.
   */
  @NonNull
  public final ActivityCardBackContentBinding activityCardBackContent;

  @NonNull
  public final ImageView imageAdminAvatar;

  @NonNull
  public final ImageView menuBackArrow;

  @NonNull
  public final ImageView menuImageReply;

  /**
   * The same object as rootView, set by cast in bind.
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final TextView textAdminAvatar;

  @NonNull
  public final TextView textPersonalMessage;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout topActionBar;

  /**
   * Private, so the only way to obtain an instance is bind, which has checked each argument for
   * null.
   */
  private ActivityCardBackFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActivityCardBackContentBinding activityCardBackContent,
      @NonNull ImageView imageAdminAvatar, @NonNull ImageView menuBackArrow,
      @NonNull ImageView menuImageReply, @NonNull CoordinatorLayout parentLayout,
      @NonNull TextView textAdminAvatar, @NonNull TextView textPersonalMessage,
      @NonNull Toolbar toolbar, @NonNull ConstraintLayout topActionBar) {
    this.rootView = rootView;
    this.activityCardBackContent = activityCardBackContent;
    this.imageAdminAvatar = imageAdminAvatar;
    this.menuBackArrow = menuBackArrow;
    this.menuImageReply = menuImageReply;
    this.parentLayout = parentLayout;
    this.textAdminAvatar = textAdminAvatar;
    this.textPersonalMessage = textPersonalMessage;
    this.toolbar = toolbar;
    this.topActionBar = topActionBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardBackFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no container-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardBackFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached makes inflate return this layout's root for bind. When attachToParent
    // is true the view is added afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_card_back_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardBackFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.activity_card_back_content;
      // Returns the included layout's root. A missing child inside it makes the nested bind throw
      // with the content layout's id, before any lookup below.
      View activityCardBackContent = ViewBindings.findChildViewById(rootView, id);
      if (activityCardBackContent == null) {
        break missingId;
      }
      ActivityCardBackContentBinding binding_activityCardBackContent = ActivityCardBackContentBinding.bind(activityCardBackContent);

      id = R.id.image_admin_avatar;
      ImageView imageAdminAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imageAdminAvatar == null) {
        break missingId;
      }

      id = R.id.menu_back_arrow;
      ImageView menuBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (menuBackArrow == null) {
        break missingId;
      }

      id = R.id.menu_image_reply;
      ImageView menuImageReply = ViewBindings.findChildViewById(rootView, id);
      if (menuImageReply == null) {
        break missingId;
      }

      // findChildViewById does not match the root, so the root is cast here. A root that is not a
      // CoordinatorLayout throws ClassCastException before the text views are checked.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

      id = R.id.text_admin_avatar;
      TextView textAdminAvatar = ViewBindings.findChildViewById(rootView, id);
      if (textAdminAvatar == null) {
        break missingId;
      }

      id = R.id.text_personal_message;
      TextView textPersonalMessage = ViewBindings.findChildViewById(rootView, id);
      if (textPersonalMessage == null) {
        break missingId;
      }

      // The id is resolved only among this root's descendants, so the same id name in other
      // layouts does not interfere.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.top_action_bar;
      ConstraintLayout topActionBar = ViewBindings.findChildViewById(rootView, id);
      if (topActionBar == null) {
        break missingId;
      }

      return new ActivityCardBackFragmentBinding((CoordinatorLayout) rootView,
          binding_activityCardBackContent, imageAdminAvatar, menuBackArrow, menuImageReply,
          parentLayout, textAdminAvatar, textPersonalMessage, toolbar, topActionBar);
    }
    // Reached only by a break, with id still set to the last id tried. getResourceName formats it
    // as package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
