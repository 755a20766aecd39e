/*
 * Binds the debug_beacon_item card: a CardView root holding a ConstraintLayout with two TextViews,
 * two Buttons and a divider View. inflate builds the card, and bind checks the six descendants in
 * a fixed order, throwing a NullPointerException that names the first absent id. The
 * beaconCardView field and getRoot return the same CardView.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class DebugBeaconItemBinding implements ViewBinding {
  private final CardView rootView;

  public final ConstraintLayout beaconCardConstraint;

  public final Button beaconCardCopyBtn;

  public final TextView beaconCardMajorMinor;

  public final Button beaconCardTriggerBtn;

  public final TextView beaconCardUuid;

  /**
   * Aliases rootView. The root's id is never looked up, because findChildViewById skips rootView
   * itself.
   */
  public final CardView beaconCardView;

  /**
   * Typed as a plain View, so any view class under that id satisfies bind.
   */
  public final View idgDivider;

  private DebugBeaconItemBinding(CardView rootView,
      ConstraintLayout beaconCardConstraint, Button beaconCardCopyBtn,
      TextView beaconCardMajorMinor, Button beaconCardTriggerBtn,
      TextView beaconCardUuid, CardView beaconCardView,
      View idgDivider) {
    this.rootView = rootView;
    this.beaconCardConstraint = beaconCardConstraint;
    this.beaconCardCopyBtn = beaconCardCopyBtn;
    this.beaconCardMajorMinor = beaconCardMajorMinor;
    this.beaconCardTriggerBtn = beaconCardTriggerBtn;
    this.beaconCardUuid = beaconCardUuid;
    this.beaconCardView = beaconCardView;
    this.idgDivider = idgDivider;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static DebugBeaconItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing a parent with attachToParent false gives the card layout params derived from the
   * parent while leaving the attachment to the caller.
   */
  public static DebugBeaconItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.debug_beacon_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DebugBeaconItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.beacon_card_constraint;
      ConstraintLayout beaconCardConstraint = ViewBindings.findChildViewById(rootView, id);
      if (beaconCardConstraint == null) {
        break missingId;
      }

      id = R.id.beacon_card_copy_btn;
      Button beaconCardCopyBtn = ViewBindings.findChildViewById(rootView, id);
      if (beaconCardCopyBtn == null) {
        break missingId;
      }

      id = R.id.beacon_card_major_minor;
      TextView beaconCardMajorMinor = ViewBindings.findChildViewById(rootView, id);
      if (beaconCardMajorMinor == null) {
        break missingId;
      }

      id = R.id.beacon_card_trigger_btn;
      Button beaconCardTriggerBtn = ViewBindings.findChildViewById(rootView, id);
      if (beaconCardTriggerBtn == null) {
        break missingId;
      }

      id = R.id.beacon_card_uuid;
      TextView beaconCardUuid = ViewBindings.findChildViewById(rootView, id);
      if (beaconCardUuid == null) {
        break missingId;
      }

      // The cast happens between lookups, on the same rootView that is cast again at the return. A
      // root that is not a CardView throws ClassCastException here, before the divider is checked.
      CardView beaconCardView = (CardView) rootView;

      id = R.id.idg_divider;
      View idgDivider = ViewBindings.findChildViewById(rootView, id);
      if (idgDivider == null) {
        break missingId;
      }

      return new DebugBeaconItemBinding((CardView) rootView, beaconCardConstraint, beaconCardCopyBtn,
          beaconCardMajorMinor, beaconCardTriggerBtn, beaconCardUuid, beaconCardView, idgDivider);
    }
    // Reached only through a break, when id still holds the failing lookup. For example, a missing
    // copy button leaves id at beacon_card_copy_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
