/*
 * Hilt-style base for the SRT view screen that wraps its context and runs injection one time. Both
 * onAttach variants build the context wrapper if it is missing, then call inject. inject casts
 * this object to reach the generated component and passes itself as an SRTViewFragment to
 * SRTViewFragmentInjector. getContext and onGetLayoutInflater hand out context wrapped for this
 * fragment.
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

public abstract class SRTViewFragmentBase extends BaseBankingFragment {
    public ContextWrapper srtViewFragmentContext;
    /**
     * Taken from Hilt's get-context flag when the wrapper is created; when true, getContext still
     * returns the wrapper after detach.
     */
    public boolean contextRetained;
    /**
     * Set before injecting so a second attach doesn't inject again.
     */
    public boolean srtViewFragmentInjected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureP2PFragmentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.srtViewFragmentContext;
        // Fails when a fragment with an existing wrapper is attached to a different activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureP2PFragmentContext();
        inject();
    }

    private void ensureP2PFragmentContext() {
        if (this.srtViewFragmentContext == null) {
            // Created once and reused afterwards, so the check above compares it with each new
            // activity.
            this.srtViewFragmentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextRetained = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!this.srtViewFragmentInjected) {
            this.srtViewFragmentInjected = true;
            ((SRTViewFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((SRTViewFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Null is returned once detached, unless the context is retained.
        if (super.getContext() == null && !this.contextRetained) {
            return null;
        }
        ensureP2PFragmentContext();
        return this.srtViewFragmentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned over a wrapper so views it creates carry this fragment's context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
