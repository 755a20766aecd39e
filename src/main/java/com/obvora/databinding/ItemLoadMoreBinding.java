/*
 * Binds a row whose root is a RelativeLayout holding a CardView, a ProgressBar and a nested
 * RelativeLayout, which bind resolves by ID in that order. Both inflate overloads read
 * R.layout.item_load_more and pass the tree to bind. bind stops at the first ID it cannot find and
 * throws with that ID's resource name, so callers never get a partly filled binding.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class ItemLoadMoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RelativeLayout mainLayout;

  @NonNull
  public final ProgressBar progressBar2;

  @NonNull
  public final RelativeLayout relativeLayout2;

  /**
   * mainLayout and relativeLayout2 share a type, so swapping them here or in bind's call would
   * still compile; keep both orders in step with the fields.
   */
  private ItemLoadMoreBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView,
      @NonNull RelativeLayout mainLayout, @NonNull ProgressBar progressBar2,
      @NonNull RelativeLayout relativeLayout2) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.mainLayout = mainLayout;
    this.progressBar2 = progressBar2;
    this.relativeLayout2 = relativeLayout2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLoadMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_load_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLoadMoreBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its ID.
    int id;
    missingId: {
      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // Unlike the other fields, mainLayout is the root itself, taken by cast rather than by ID.
      // The cast leaves id at R.id.cardView, which does no harm because every break comes right
      // after a fresh assignment to id.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.progressBar2;
      ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView, id);
      if (progressBar2 == null) {
        break missingId;
      }

      id = R.id.relativeLayout2;
      RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout2 == null) {
        break missingId;
      }

      // Reaching this line means all three IDs resolved and the root cast succeeded.
      return new ItemLoadMoreBinding((RelativeLayout) rootView, cardView, mainLayout, progressBar2,
          relativeLayout2);
    }
    // For example, if progressBar2 is absent, id was last set to R.id.progressBar2 before the
    // break. The message then ends with that ID's resource name, even though cardView was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
