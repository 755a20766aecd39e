/*
 * View binding for the accounts widget loading placeholder. Its LinearLayout root holds two
 * parallel sets of views, one suffixed First and one Second, plus a single divider, for thirteen
 * required children in all. Each set has a loading card, a shimmer layout, a constraint layout and
 * top, middle and bottom cards. inflate creates the layout and passes its root to bind. bind finds
 * every child by id and fails with a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.banking.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.card.MaterialCardView;

public final class AccountsWidgetLoadingViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialCardView accountsLoadingCardViewFirst;

  @NonNull
  public final MaterialCardView accountsLoadingCardViewSecond;

  /**
   * Bound from the id accountsLoadingViewShimmerLayoutFirst, and shimmerLayoutSecond from
   * accountsLoadingViewShimmerLayoutSecond; the field names drop part of the id.
   */
  @NonNull
  public final ShimmerFrameLayout shimmerLayoutFirst;

  @NonNull
  public final ShimmerFrameLayout shimmerLayoutSecond;

  /**
   * Bound from the id accountsWidgetLoadingViewLayoutFirst, and the Second field from the matching
   * Second id, so searching for the field name will not find the layout id.
   */
  @NonNull
  public final ConstraintLayout widgetLoadingLayoutFirst;

  @NonNull
  public final ConstraintLayout widgetLoadingLayoutSecond;

  @NonNull
  public final MaterialCardView bottomViewFirst;

  @NonNull
  public final MaterialCardView bottomViewSecond;

  /**
   * The divider is the only child typed as plain View, so a view of any class carrying that id
   * satisfies bind.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final MaterialCardView middleViewFirst;

  @NonNull
  public final MaterialCardView middleViewSecond;

  @NonNull
  public final MaterialCardView topViewFirst;

  @NonNull
  public final MaterialCardView topViewSecond;

  public AccountsWidgetLoadingViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView accountsLoadingCardViewFirst,
      @NonNull MaterialCardView accountsLoadingCardViewSecond,
      @NonNull ShimmerFrameLayout shimmerLayoutFirst,
      @NonNull ShimmerFrameLayout shimmerLayoutSecond,
      @NonNull ConstraintLayout widgetLoadingLayoutFirst,
      @NonNull ConstraintLayout widgetLoadingLayoutSecond,
      @NonNull MaterialCardView bottomViewFirst, @NonNull MaterialCardView bottomViewSecond,
      @NonNull View divider, @NonNull MaterialCardView middleViewFirst,
      @NonNull MaterialCardView middleViewSecond, @NonNull MaterialCardView topViewFirst,
      @NonNull MaterialCardView topViewSecond) {
    this.rootView = rootView;
    this.accountsLoadingCardViewFirst = accountsLoadingCardViewFirst;
    this.accountsLoadingCardViewSecond = accountsLoadingCardViewSecond;
    this.shimmerLayoutFirst = shimmerLayoutFirst;
    this.shimmerLayoutSecond = shimmerLayoutSecond;
    this.widgetLoadingLayoutFirst = widgetLoadingLayoutFirst;
    this.widgetLoadingLayoutSecond = widgetLoadingLayoutSecond;
    this.bottomViewFirst = bottomViewFirst;
    this.bottomViewSecond = bottomViewSecond;
    this.divider = divider;
    this.middleViewFirst = middleViewFirst;
    this.middleViewSecond = middleViewSecond;
    this.topViewFirst = topViewFirst;
    this.topViewSecond = topViewSecond;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountsWidgetLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets suitable layout parameters; inflation returns the
    // LinearLayout root, which is added to the parent afterwards only when attachToParent is true.
    View root = inflater.inflate(R.layout.accounts_widget_loading_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountsWidgetLoadingViewBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // Before each lookup, id is set to the id being searched for, so a break leaves it pointing at
    // the missing view. The block ends in a return only if all thirteen children are found.
    missingId: {
      id = R.id.accountsLoadingCardViewFirst;
      // findChildViewById searches the views beneath rootView and returns null when none has the
      // id, which is what triggers the break below.
      MaterialCardView accountsLoadingCardViewFirst = ViewBindings.findChildViewById(rootView, R.id.accountsLoadingCardViewFirst);
      if (accountsLoadingCardViewFirst == null) {
        break missingId;
      }

      // The lookup order fixes which id is reported: if both accountsLoadingCardViewSecond and
      // topViewFirst are absent, only accountsLoadingCardViewSecond appears in the message.
      id = R.id.accountsLoadingCardViewSecond;
      MaterialCardView accountsLoadingCardViewSecond = ViewBindings.findChildViewById(rootView, R.id.accountsLoadingCardViewSecond);
      if (accountsLoadingCardViewSecond == null) {
        break missingId;
      }

      id = R.id.accountsLoadingViewShimmerLayoutFirst;
      ShimmerFrameLayout shimmerLayoutFirst = ViewBindings.findChildViewById(rootView, R.id.accountsLoadingViewShimmerLayoutFirst);
      if (shimmerLayoutFirst == null) {
        break missingId;
      }

      id = R.id.accountsLoadingViewShimmerLayoutSecond;
      ShimmerFrameLayout shimmerLayoutSecond = ViewBindings.findChildViewById(rootView, R.id.accountsLoadingViewShimmerLayoutSecond);
      if (shimmerLayoutSecond == null) {
        break missingId;
      }

      id = R.id.accountsWidgetLoadingViewLayoutFirst;
      ConstraintLayout widgetLoadingLayoutFirst = ViewBindings.findChildViewById(rootView, R.id.accountsWidgetLoadingViewLayoutFirst);
      if (widgetLoadingLayoutFirst == null) {
        break missingId;
      }

      id = R.id.accountsWidgetLoadingViewLayoutSecond;
      ConstraintLayout widgetLoadingLayoutSecond = ViewBindings.findChildViewById(rootView, R.id.accountsWidgetLoadingViewLayoutSecond);
      if (widgetLoadingLayoutSecond == null) {
        break missingId;
      }

      id = R.id.bottomViewFirst;
      MaterialCardView bottomViewFirst = ViewBindings.findChildViewById(rootView, R.id.bottomViewFirst);
      if (bottomViewFirst == null) {
        break missingId;
      }

      id = R.id.bottomViewSecond;
      MaterialCardView bottomViewSecond = ViewBindings.findChildViewById(rootView, R.id.bottomViewSecond);
      if (bottomViewSecond == null) {
        break missingId;
      }

      id = R.id.divider;
      // Because this lookup is typed as View, any view with the divider id passes, whereas the
      // MaterialCardView lookups would fail with ClassCastException on a different class.
      View divider = ViewBindings.findChildViewById(rootView, R.id.divider);
      if (divider == null) {
        break missingId;
      }

      id = R.id.middleViewFirst;
      MaterialCardView middleViewFirst = ViewBindings.findChildViewById(rootView, R.id.middleViewFirst);
      if (middleViewFirst == null) {
        break missingId;
      }

      id = R.id.middleViewSecond;
      MaterialCardView middleViewSecond = ViewBindings.findChildViewById(rootView, R.id.middleViewSecond);
      if (middleViewSecond == null) {
        break missingId;
      }

      id = R.id.topViewFirst;
      MaterialCardView topViewFirst = ViewBindings.findChildViewById(rootView, R.id.topViewFirst);
      if (topViewFirst == null) {
        break missingId;
      }

      id = R.id.topViewSecond;
      MaterialCardView topViewSecond = ViewBindings.findChildViewById(rootView, R.id.topViewSecond);
      if (topViewSecond == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every child has been found, so a root of
      // another type surfaces here as ClassCastException and not as a missing-view error.
      return new AccountsWidgetLoadingViewBinding((LinearLayout) rootView,
          accountsLoadingCardViewFirst, accountsLoadingCardViewSecond, shimmerLayoutFirst,
          shimmerLayoutSecond, widgetLoadingLayoutFirst, widgetLoadingLayoutSecond, bottomViewFirst,
          bottomViewSecond, divider, middleViewFirst, middleViewSecond, topViewFirst,
          topViewSecond);
    }
    // getResourceName yields the id in package:type/entry form, giving the full resource name of
    // the first child that could not be found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
