/*
 * Binds a row whose root is a ConstraintLayout holding two included cards and an ImageButton. bind
 * resolves the date card, then the talk-content card, then the button. It hands each card's view
 * to InboxCardDateBinding.bind or InboxCardTalkContentBinding.bind, so a row binds only if both
 * nested layouts bind completely. Both inflate overloads read R.layout.inbox_card_talk_parent and
 * end in bind.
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

public final class InboxCardTalkParentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is a nested binding, not a view; reach the date card's children through it.
   */
  @NonNull
  public final InboxCardDateBinding cardDate;

  @NonNull
  public final InboxCardTalkContentBinding cardTalkContent;

  @NonNull
  public final ImageButton imageButtonDelete;

  @NonNull
  public final ConstraintLayout mainLayout;

  private InboxCardTalkParentBinding(@NonNull ConstraintLayout rootView,
      @NonNull InboxCardDateBinding cardDate, @NonNull InboxCardTalkContentBinding cardTalkContent,
      @NonNull ImageButton imageButtonDelete, @NonNull ConstraintLayout mainLayout) {
    this.rootView = rootView;
    this.cardDate = cardDate;
    this.cardTalkContent = cardTalkContent;
    this.imageButtonDelete = imageButtonDelete;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InboxCardTalkParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InboxCardTalkParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.inbox_card_talk_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InboxCardTalkParentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its ID.
    int id;
    missingId: {
      id = R.id.card_date;
      View cardDate = ViewBindings.findChildViewById(rootView, id);
      if (cardDate == null) {
        break missingId;
      }
      // The nested bind runs before card_talk_content is looked up. If the date card lacks
      // text_date or its root is not a CardView, the exception comes from there and the later
      // lookups never run.
      InboxCardDateBinding binding_cardDate = InboxCardDateBinding.bind(cardDate);

      id = R.id.card_talk_content;
      View cardTalkContent = ViewBindings.findChildViewById(rootView, id);
      if (cardTalkContent == null) {
        break missingId;
      }
      // All 36 lookups of the talk-content card run here, before image_button_delete is checked. A
      // view missing inside that card is reported by the inner class, naming the inner ID rather
      // than card_talk_content.
      InboxCardTalkContentBinding binding_cardTalkContent = InboxCardTalkContentBinding.bind(cardTalkContent);

      id = R.id.image_button_delete;
      ImageButton imageButtonDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageButtonDelete == null) {
        break missingId;
      }

      // mainLayout and rootView are the same object. The cast comes after every lookup, so a
      // missing ID is reported before a wrong root type.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      return new InboxCardTalkParentBinding((ConstraintLayout) rootView, binding_cardDate,
          binding_cardTalkContent, imageButtonDelete, mainLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
