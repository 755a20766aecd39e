/*
 * Hilt-style base for the payment error screen that wraps the fragment's context and runs field
 * injection once. Both onAttach variants create the context wrapper on first need and then call
 * inject. inject asks the generated component, reached by casting this object, to inject it as a
 * P2PErrorFragment through P2PErrorFragmentInjector. getContext and onGetLayoutInflater hand out
 * context wrapped for this fragment, so lookups and inflated views see its scope.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.DataContainerActivity;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class P2PErrorFragmentBase extends DataContainerActivity {
    public ContextWrapper p2PErrorFragmentContext;
    /**
     * Read from Hilt's get-context flag when the wrapper is made; when true, getContext keeps
     * returning the wrapper after detach.
     */
    public boolean contextRetained;
    /**
     * Guards inject so a second attach doesn't inject again.
     */
    public boolean p2PErrorFragmentInjected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureP2PFragmentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.p2PErrorFragmentContext;
        // Fails when the fragment is attached again to an activity other than the one its wrapper
        // was made for.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureP2PFragmentContext();
        inject();
    }

    private void ensureP2PFragmentContext() {
        if (this.p2PErrorFragmentContext == null) {
            // Made once; later attaches reuse it, which is why the check above compares
            // activities.
            this.p2PErrorFragmentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextRetained = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!this.p2PErrorFragmentInjected) {
            this.p2PErrorFragmentInjected = true;
            ((P2PErrorFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectErrorFragment((P2PErrorFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Once detached, null is returned unless the context is retained.
        if (super.getContext() == null && !this.contextRetained) {
            return null;
        }
        ensureP2PFragmentContext();
        return this.p2PErrorFragmentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned over a wrapper so views it creates get this fragment's context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
