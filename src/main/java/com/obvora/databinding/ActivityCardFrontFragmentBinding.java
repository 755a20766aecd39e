/*
 * Binds the activity_card_front_fragment layout: a coordinator root with a top action bar, a
 * toolbar, a category label, a back arrow and an included content area holding a list. bind
 * resolves the included view first and delegates to ActivityCardFrontContentBinding.bind. It then
 * checks each remaining view in order, casting the root midway for parentLayout. The first null
 * lookup breaks to a single exception that reports that view's resource name. The inflate
 * overloads create the view tree and defer to bind.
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

public final class ActivityCardFrontFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Nested binding through which the content's RecyclerView is reached.
   */
  @NonNull
  public final ActivityCardFrontContentBinding activityCardFrontContent;

  @NonNull
  public final TextView categoryTextview;

  @NonNull
  public final ImageView menuBackArrow;

  /**
   * Refers to the root itself, filled by cast rather than lookup.
   */
  @NonNull
  public final CoordinatorLayout parentLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout topActionBar;

  private ActivityCardFrontFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ActivityCardFrontContentBinding activityCardFrontContent,
      @NonNull TextView categoryTextview, @NonNull ImageView menuBackArrow,
      @NonNull CoordinatorLayout parentLayout, @NonNull Toolbar toolbar,
      @NonNull ConstraintLayout topActionBar) {
    this.rootView = rootView;
    this.activityCardFrontContent = activityCardFrontContent;
    this.categoryTextview = categoryTextview;
    this.menuBackArrow = menuBackArrow;
    this.parentLayout = parentLayout;
    this.toolbar = toolbar;
    this.topActionBar = topActionBar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCardFrontFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes get no container to apply to, and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCardFrontFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root, not the parent, goes to bind. Adding it to
    // parent afterwards needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_card_front_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCardFrontFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.activity_card_front_content;
      // A missing list inside the included layout makes the nested bind throw with
      // R.id.recyclerView's name, before the category label is checked.
      View activityCardFrontContent = ViewBindings.findChildViewById(rootView, id);
      if (activityCardFrontContent == null) {
        break missingId;
      }
      ActivityCardFrontContentBinding binding_activityCardFrontContent = ActivityCardFrontContentBinding.bind(activityCardFrontContent);

      id = R.id.category_textview;
      TextView categoryTextview = ViewBindings.findChildViewById(rootView, id);
      if (categoryTextview == null) {
        break missingId;
      }

      id = R.id.menu_back_arrow;
      ImageView menuBackArrow = ViewBindings.findChildViewById(rootView, id);
      if (menuBackArrow == null) {
        break missingId;
      }

      // findChildViewById skips the root, so it is cast. A non-CoordinatorLayout root throws
      // ClassCastException before the toolbar lookup.
      CoordinatorLayout parentLayout = (CoordinatorLayout) rootView;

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

      return new ActivityCardFrontFragmentBinding((CoordinatorLayout) rootView,
          binding_activityCardFrontContent, categoryTextview, menuBackArrow, parentLayout, toolbar,
          topActionBar);
    }
    // Reached only after a break, with id set to the view that was not found. getResourceName
    // formats it as package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
