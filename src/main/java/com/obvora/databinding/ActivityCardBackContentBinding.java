/*
 * Binds the activity_card_back_content layout: a scroll view, three buttons and a linear
 * background container under a ConstraintLayout root. bind checks the five child views in order,
 * breaking to a shared exception on the first null, and only then casts the root. The inflate
 * overloads differ only in whether a parent supplies layout params and receives the view.
 * ActivityCardBackFragmentBinding.bind calls bind here for its included content.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class ActivityCardBackContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ScrollView backCardScrollView;

  @NonNull
  public final Button buttonLeft;

  @NonNull
  public final Button buttonMid;

  @NonNull
  public final Button buttonRight;

  @NonNull
  public final LinearLayout mainBackground;

  /**
   * The root itself under a second name; bind fills it from the same cast as rootView.
   */
  @NonNull
  public final ConstraintLayout mainLayout;

  private ActivityCardBackContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ScrollView backCardScrollView, @NonNull Button buttonLeft,
      @NonNull Button buttonMid, @NonNull Button buttonRight,
      @NonNull LinearLayout mainBackground, @NonNull ConstraintLayout mainLayout) {
    this.rootView = rootView;
    this.backCardScrollView = backCardScrollView;
    this.buttonLeft = buttonLeft;
    this.buttonMid = buttonMid;
    this.buttonRight = buttonRight;
    this.mainBackground = mainBackground;
    this.mainLayout = mainLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardBackContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Calling with no parent gives an unattached root whose XML layout_ attributes are not applied
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardBackContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation, so bind always gets this layout's root.
    // Attaching afterwards needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_card_back_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardBackContentBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment precedes its lookup so that, if the break is taken, id holds the first
    // absent view's id, for example R.id.button_mid when only that button is missing.
    missingId: {
      id = R.id.back_card_scroll_view;
      ScrollView backCardScrollView = ViewBindings.findChildViewById(rootView, id);
      if (backCardScrollView == null) {
        break missingId;
      }

      id = R.id.button_left;
      Button buttonLeft = ViewBindings.findChildViewById(rootView, id);
      if (buttonLeft == null) {
        break missingId;
      }

      id = R.id.button_mid;
      Button buttonMid = ViewBindings.findChildViewById(rootView, id);
      if (buttonMid == null) {
        break missingId;
      }

      id = R.id.button_right;
      Button buttonRight = ViewBindings.findChildViewById(rootView, id);
      if (buttonRight == null) {
        break missingId;
      }

      id = R.id.main_background;
      LinearLayout mainBackground = ViewBindings.findChildViewById(rootView, id);
      if (mainBackground == null) {
        break missingId;
      }

      // Cast after all child lookups succeed, so a root of the wrong type raises
      // ClassCastException only when every child was present.
      ConstraintLayout mainLayout = (ConstraintLayout) rootView;

      return new ActivityCardBackContentBinding((ConstraintLayout) rootView, backCardScrollView,
          buttonLeft, buttonMid, buttonRight, mainBackground, mainLayout);
    }
    // getResourceName maps the failing id to its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
