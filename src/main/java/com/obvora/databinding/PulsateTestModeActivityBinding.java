/*
 * Wraps the pulsate_test_mode_activity layout. inflate builds the view tree and hands its root to
 * bind, which looks up the one required child, pulsateNavHostFragment, and returns a binding
 * holding the root and that child. bind can also be called on its own with a tree inflated
 * elsewhere. Either way the root must be a ConstraintLayout and the child must be present, or no
 * binding is built.
 */
package com.obvora.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.obvora.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PulsateTestModeActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView pulsateNavHostFragment;

  private PulsateTestModeActivityBinding(@NonNull ConstraintLayout rootView,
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
  public static PulsateTestModeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PulsateTestModeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the XML layout parameters are resolved against it. false keeps the
    // returned view as the layout's own root, which bind needs. Attaching is then done by hand,
    // and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.pulsate_test_mode_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PulsateTestModeActivityBinding bind(@NonNull View rootView) {
    // A missing view leaves the block with its id set for the error message.
    int id;
    missingId: {
      id = R.id.pulsate_nav_host_fragment;
      FragmentContainerView pulsateNavHostFragment = ViewBindings.findChildViewById(rootView, id);
      if (pulsateNavHostFragment == null) {
        break missingId;
      }

      // This cast throws a ClassCastException if the root is not a ConstraintLayout, even though
      // the child was found.
      return new PulsateTestModeActivityBinding((ConstraintLayout) rootView, pulsateNavHostFragment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
