/*
 * Hilt-style base that gives a P2P fragment a wrapped context and hands it to the generated
 * component once. Either onAttach variant builds the wrapper if missing and then calls inject.
 * inject casts this object to reach the generated component, takes it as a P2PFragmentCallback and
 * passes itself as a P2PFragment to onP2PFragmentReady. getContext and onGetLayoutInflater return
 * context wrapped for this fragment.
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

public abstract class P2PFragmentBase extends BaseBankingFragment {
    public ContextWrapper p2PFragmentContext;
    /**
     * Taken from Hilt's get-context flag when the wrapper is built; when true, getContext still
     * returns the wrapper after detach.
     */
    public boolean contextRetained;
    /**
     * Set before the callback so a repeated attach doesn't call it twice.
     */
    public boolean p2PFragmentInjected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureP2PFragmentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.p2PFragmentContext;
        // Fails if the fragment is attached to a different activity than the one its existing
        // wrapper belongs to.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureP2PFragmentContext();
        inject();
    }

    private void ensureP2PFragmentContext() {
        if (this.p2PFragmentContext == null) {
            // Built once and reused on later attaches, which the check above relies on.
            this.p2PFragmentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextRetained = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!this.p2PFragmentInjected) {
            this.p2PFragmentInjected = true;
            ((P2PFragmentCallback) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).onP2PFragmentReady((P2PFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null once detached, unless the context is retained.
        if (super.getContext() == null && !this.contextRetained) {
            return null;
        }
        ensureP2PFragmentContext();
        return this.p2PFragmentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Cloning over a wrapper gives inflated views this fragment's context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
