/*
 * Injects a DispAttributionFragment once, when it is attached, and gives it a wrapped component
 * context through getContext and its layout inflater. Both onAttach overloads call
 * ensureComponentContext before inject, so the wrapper exists before the generated component is
 * looked up. If both overloads run, injectionDone keeps injection to a single pass. contextWrapper
 * and usesHiltContext are set together, only once, and are then read by getContext. The concrete
 * instance must be a DispAttributionFragment and a GeneratedComponentManager, because inject casts
 * this to both.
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

/**
 * Abstract base class that performs Hilt injection for
 * instances of DispAttributionFragment.
 */
public abstract class HiltDispAttributionBaseFragment extends BaseBankingFragment {

    public boolean injectionDone = false;

    public ContextWrapper contextWrapper;
    public boolean usesHiltContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The check passes on the first attach, when the wrapper is still null, and on a re-attach
        // to the same activity; a re-attach to a different activity fails with this message.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                        "onAttach called multiple times with different Context!"
                        + " Hilt Fragments should not be retained."
            );
        ensureComponentContext();
        inject();
    }

    /**
     * Creates the component context wrapper once.
     */
    private void ensureComponentContext() {
        if (contextWrapper == null) {
            // The wrapper is built from super.getContext() rather than the overriding getContext,
            // which calls this method again and would recurse while contextWrapper is still null.
            contextWrapper =
                FragmentComponentManager.createContextWrapper(super.getContext(), this);
                // Read once along with the wrapper; getContext uses it to decide whether to return
                // null while the fragment is detached.
                usesHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injectionDone) {
            // The flag is set before the component lookup, so a failing lookup or cast is not
            // tried again on a later attach.
            injectionDone = true;
            DispAttributionCallback injector =
                    (DispAttributionCallback) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent();

            DispAttributionFragment injectable = (DispAttributionFragment) UnsafeCasts.unsafeCast(this);
            // Injection goes through onAttributionChanged of the component, after it is cast to
            // DispAttributionCallback.
            injector.onAttributionChanged(injectable);

        }
    }

    @Override
    public Context getContext() {
        // Returns null while detached, unless usesHiltContext is set
        if(super.getContext() == null  && !usesHiltContext){
            return null;
        }
        // When the flag is set, this also creates the wrapper lazily if getContext is called
        // before onAttach.
        ensureComponentContext();
        return this.contextWrapper;

    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper is made around the inflater on each call, so every view it inflates sees
        // the component context rather than the bare activity.
        return layoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(layoutInflater, this)
        );
    }
}
