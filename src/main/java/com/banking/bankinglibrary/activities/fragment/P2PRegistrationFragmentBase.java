/*
 * Hilt-style base for the registration screen that wraps its context and has the generated
 * component inject it once. Each onAttach variant creates the context wrapper when it is missing
 * and then calls inject. inject casts this object to reach the generated component and hands
 * itself, as a P2PRegistrationFragment, to P2PRegistrationFragmentInjector. getContext and
 * onGetLayoutInflater return context wrapped for this fragment, so inflated views and lookups use
 * its scope.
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

public abstract class P2PRegistrationFragmentBase extends BaseBankingFragment {
    public ContextWrapper p2PRegistrationFragmentContext;
    /**
     * Read from Hilt's get-context flag when the wrapper is created; when true, getContext keeps
     * giving the wrapper after detach.
     */
    public boolean contextRetained;
    /**
     * Set before injecting so a repeated attach injects only once.
     */
    public boolean p2PRegistrationFragmentInjected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureP2PFragmentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.p2PRegistrationFragmentContext;
        // Fails when the fragment is reattached to an activity other than the one its wrapper was
        // built for.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureP2PFragmentContext();
        inject();
    }

    private void ensureP2PFragmentContext() {
        if (this.p2PRegistrationFragmentContext == null) {
            // Created only once, so later attaches keep the first wrapper, hence the activity
            // check above.
            this.p2PRegistrationFragmentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextRetained = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!this.p2PRegistrationFragmentInjected) {
            this.p2PRegistrationFragmentInjected = true;
            ((P2PRegistrationFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((P2PRegistrationFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // After detach, null is returned unless the context is retained.
        if (super.getContext() == null && !this.contextRetained) {
            return null;
        }
        ensureP2PFragmentContext();
        return this.p2PRegistrationFragmentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The cloned inflater uses a wrapper so inflated views get this fragment's context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
