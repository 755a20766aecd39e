/*
 * Binds the activity_inbox layout, a ConstraintLayout root holding one FragmentContainerView,
 * named here as the navigation host. bind returns a binding only when that container is found
 * under the root, and otherwise throws with its resource name. Both inflate overloads defer to
 * bind.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obvora.R;

public final class ActivityInboxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView pulsateNavHostFragment;

  private ActivityInboxBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView pulsateNavHostFragment) {
    this.rootView = rootView;
    this.pulsateNavHostFragment = pulsateNavHostFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInboxBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no container-based layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives this layout's root. If attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_inbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInboxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Set before the lookup so the error path can report this id. The search covers only the
      // root's descendants, not the root.
      id = R.id.pulsate_nav_host_fragment;
      FragmentContainerView pulsateNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (pulsateNavHostFragment == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after the container
      // was found.
      return new ActivityInboxBinding((ConstraintLayout) rootView, pulsateNavHostFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
