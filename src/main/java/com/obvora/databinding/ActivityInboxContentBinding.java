/*
 * Holds typed references to the views of the inbox content layout: a nested empty-state block, a
 * list inside a pull-to-refresh container, a progress bar, and a card view with an image and a
 * text view. inflate builds the view tree from R.layout.activity_inbox_content and passes it to
 * bind. bind looks up each child by id in a fixed order and throws on the first one that is
 * absent. The empty-state block is wrapped by ActivityInboxEmptyBinding.bind, so a gap inside that
 * block also makes this bind fail. All fields are final and are set once by the private
 * constructor, so an instance only comes from inflate or bind.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class ActivityInboxContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Binding for the nested block, built by ActivityInboxEmptyBinding.bind on the child found under
   * R.id.activity_inbox_empty.
   */
  @NonNull
  public final ActivityInboxEmptyBinding activityInboxEmpty;

  @NonNull
  public final ImageView aicImageArrowUp;

  /**
   * Same object as rootView, because bind fills it by casting the root rather than by a lookup.
   */
  @NonNull
  public final RelativeLayout aicLayout;

  @NonNull
  public final CardView aicNewCardView;

  @NonNull
  public final ProgressBar aicProgressBar;

  @NonNull
  public final RecyclerView aicRecyclerView;

  @NonNull
  public final SwipeRefreshLayout aicSwipeRefreshLayout;

  @NonNull
  public final TextView aicTextNewCards;

  private ActivityInboxContentBinding(@NonNull RelativeLayout rootView,
      @NonNull ActivityInboxEmptyBinding activityInboxEmpty, @NonNull ImageView aicImageArrowUp,
      @NonNull RelativeLayout aicLayout, @NonNull CardView aicNewCardView,
      @NonNull ProgressBar aicProgressBar, @NonNull RecyclerView aicRecyclerView,
      @NonNull SwipeRefreshLayout aicSwipeRefreshLayout, @NonNull TextView aicTextNewCards) {
    this.rootView = rootView;
    this.activityInboxEmpty = activityInboxEmpty;
    this.aicImageArrowUp = aicImageArrowUp;
    this.aicLayout = aicLayout;
    this.aicNewCardView = aicNewCardView;
    this.aicProgressBar = aicProgressBar;
    this.aicRecyclerView = aicRecyclerView;
    this.aicSwipeRefreshLayout = aicSwipeRefreshLayout;
    this.aicTextNewCards = aicTextNewCards;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInboxContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout params from a parent and is
    // left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInboxContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, so the root's layout params are built for that
    // parent while addView below decides attachment; attachToParent true needs a non-null parent,
    // or addView is called on null.
    View root = inflater.inflate(R.layout.activity_inbox_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInboxContentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.activity_inbox_empty;
      // Once this child is found, the nested bind checks that block's own children and throws with
      // their id if one is absent, so the failure may name an id from the empty-state layout.
      View activityInboxEmpty = ViewBindings.findChildViewById(rootView, id);
      if (activityInboxEmpty == null) {
        break missingId;
      }
      ActivityInboxEmptyBinding binding_activityInboxEmpty = ActivityInboxEmptyBinding.bind(activityInboxEmpty);

      id = R.id.aic_image_arrow_up;
      ImageView aicImageArrowUp = ViewBindings.findChildViewById(rootView, id);
      if (aicImageArrowUp == null) {
        break missingId;
      }

      // The root is reused for this field by a cast; a root that is not a RelativeLayout throws
      // ClassCastException here, before any later lookup runs.
      RelativeLayout aicLayout = (RelativeLayout) rootView;

      id = R.id.aic_new_card_view;
      CardView aicNewCardView = ViewBindings.findChildViewById(rootView, id);
      if (aicNewCardView == null) {
        break missingId;
      }

      id = R.id.aic_progressBar;
      ProgressBar aicProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (aicProgressBar == null) {
        break missingId;
      }

      id = R.id.aic_recycler_view;
      RecyclerView aicRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (aicRecyclerView == null) {
        break missingId;
      }

      id = R.id.aic_swipe_refresh_layout;
      SwipeRefreshLayout aicSwipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (aicSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.aic_text_new_cards;
      TextView aicTextNewCards = ViewBindings.findChildViewById(rootView, id);
      if (aicTextNewCards == null) {
        break missingId;
      }

      return new ActivityInboxContentBinding((RelativeLayout) rootView, binding_activityInboxEmpty,
          aicImageArrowUp, aicLayout, aicNewCardView, aicProgressBar, aicRecyclerView,
          aicSwipeRefreshLayout, aicTextNewCards);
    }
    // Reached only by a break, since the block ends in a return; id still holds the last id tried,
    // so a missing progress bar reports the resource name of R.id.aic_progressBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
