/*
 * The same lazy component pattern as the activity base, applied to fragments. The fragment's
 * component manager is created once, inject runs from onAttach, and a flag keeps a repeated attach
 * from injecting again. The view model factory is wrapped in the same way, so injected view models
 * can be created for the fragment.
 */
package com.banking.bankinglibrary.controller;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of the screens' fragments that builds the fragment's component from its activity's
 * component and injects the fragment when it is attached. Fragments with an injector of their own
 * override inject().
 */
public abstract class InjectedFragment extends BaseFragment implements GeneratedComponentManager<Object> {
    private final Object componentLock = new Object();
    /**
     * Volatile, for the double-checked creation in getComponentManager.
     */
    private volatile FragmentComponentManager componentManager;
    /**
     * Stays true after the first attach, so a fragment that is detached and attached again keeps
     * the members it already has.
     */
    private boolean injectedFragment = false;

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Called after super.onAttach, so the fragment already has the activity its component is
        // built from.
        inject();
    }

    public void inject() {
        if (!injectedFragment) {
            // The flag is set before the binding runs, so the binding runs once per fragment
            // instance.
            injectedFragment = true;
            ((ControllerBinder) generatedComponent()).injectBankingFragment((BaseBankingFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory for this fragment, built around the default one.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
