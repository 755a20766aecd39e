/*
 * Binds a card row whose ConstraintLayout root holds a delete image button and two included
 * layouts, each wrapped in its own binding. bind finds each included view by ID and passes it to
 * that layout's own bind, so the returned object also gives typed access to the nested content and
 * date views. Inflating follows the same path through bind.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class InboxCardCampaignParentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding, not a view; its own fields give access to the card content's children.
   */
  @NonNull
  public final InboxCardCampaignContentBinding cardContent;

  @NonNull
  public final InboxCardDateBinding cardDate;

  @NonNull
  public final ImageButton imageButtonDelete;

  @NonNull
  public final ConstraintLayout mainLayout;

  @NonNull
  public static InboxCardCampaignParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxCardCampaignParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inbox_card_campaign_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InboxCardCampaignParentBinding bind(@NonNull View rootView) {
    // Looks up each child view; the first missing one is reported below.
    int id;
    missingId: {
      id = R.id.card_content;
      View cardContent = ViewBindings.findChildViewById(rootView, id);
      if (cardContent == null) {
        break missingId;
      }
      // The nested bind runs immediately. If the content view lacks one of its required children,
      // that bind throws its own NullPointerException naming the inner ID, and the checks after
      // this line never run.
      InboxCardCampaignContentBinding binding_cardContent = InboxCardCampaignContentBinding.bind(cardContent);

      id = R.id.card_date;
      View cardDate = ViewBindings.findChildViewById(rootView, id);
      if (cardDate == null) {
        break missingId;
      }
      InboxCardDateBinding binding_cardDate = InboxCardDateBinding.bind(cardDate);

      id = R.id.image_button_delete;
      ImageButton imageButtonDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonDelete == null) {
        break missingId;
      }

      // The root cast comes after all lookups, so a missing child is reported before a wrong root
      // type would be.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      return new InboxCardCampaignParentBinding((ConstraintLayout) rootView, binding_cardContent,
          binding_cardDate, imageButtonDelete, mainLayout);
    }
    // Only failed outer lookups reach this point; failures inside the nested bind calls throw from
    // there instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private InboxCardCampaignParentBinding(@NonNull ConstraintLayout rootView,
      @NonNull InboxCardCampaignContentBinding cardContent,
      @NonNull InboxCardDateBinding cardDate, @NonNull ImageButton imageButtonDelete,
      @NonNull ConstraintLayout mainLayout) {
    this.rootView = rootView;
    this.cardContent = cardContent;
    this.cardDate = cardDate;
    this.imageButtonDelete = imageButtonDelete;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
