/*
 * Runs the same attach-and-inject flow as the other base fragment, but here the generated
 * component is used as a SettingsFragmentCallback whose applySettings receives this fragment. A
 * ContextWrapper is built lazily on the first onAttach or getContext call and then reused, and
 * injection runs once per instance.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.BaseBankingFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class SettingsInjectableFragment extends BaseBankingFragment {

  /** Context wrapper handed out by getContext(), created once per attach. */
  public ContextWrapper contextWrapper;

  /**
   * Read from the host context when the wrapper is built; true lets getContext return the wrapper
   * after the host context is gone.
   */
  public boolean disableGetContextFix;

  /**
   * Flips to true on the first inject call and is not reset here, so the two onAttach overloads
   * inject only once between them.
   */
  public boolean injected = false;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    inject();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Rejects attaching to a different activity, since the existing wrapper would still point at
    // the old one.
    Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initContextWrapper();
    inject();
  }

  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  /** Injects dependencies into this fragment only once. */
  @Override
  public void inject() {
    if (!injected) {
      injected = true;
      ((SettingsFragmentCallback) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).applySettings((SettingsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // A new wrapper is made over the inflater on each call; it is not the cached contextWrapper.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
