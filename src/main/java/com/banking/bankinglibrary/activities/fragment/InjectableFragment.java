/*
 * Attaches Hilt dependency injection to the fragment hierarchy. On the first attach it wraps the
 * fragment's context with FragmentComponentManager, then injects fields once through the generated
 * component. getContext and the layout inflater then hand out that wrapped context. The injected
 * flag stops a second injection when both onAttach overloads run.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.BackStackActivity;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class InjectableFragment extends BackStackActivity {
    /**
     * Created on the first attach and kept for the fragment's life; getContext returns it.
     */
    public ContextWrapper componentContext2;
    public boolean injected = false;
    /**
     * Set from FragmentGetContextFix; when true, getContext still returns the wrapper after the
     * fragment's own context is gone.
     */
    public boolean contextInjected;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext2Wrapper = componentContext2;
        // Rejects a reattach to a different activity; the first attach passes because the wrapper
        // is still null.
        Preconditions.checkState(
                componentContext2Wrapper == null || FragmentComponentManager.findActivity(componentContext2Wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initComponentContext();
        inject();
    }

    private void initComponentContext() {
        if (componentContext2 == null) {
            componentContext2 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injected) {
            injected = true;
            // The subclass must implement GeneratedComponentManager and be a BankingBaseFragment,
            // or these casts throw ClassCastException.
            FragmentInjectionTarget injectionTarget = (FragmentInjectionTarget) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent();
            injectionTarget.injectFragmentFields((BankingBaseFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null after detach unless the fix flag keeps the wrapper available.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initComponentContext();
        return componentContext2;
    }

    // Hands out an inflater bound to the component context.
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
}
