/*
 * Makes the fragment take part in Hilt injection: onAttach builds one component context wrapper
 * and then runs inject, and getContext and onGetLayoutInflater hand that wrapper out, so the
 * fragment and the views it inflates resolve through it. The wrapper is created lazily once in
 * getComponentContext and is reused, and injectionDone makes inject a one-shot call whichever
 * onAttach overload runs first.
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
 * Base fragment that injects dependencies into {@link TransferDetailFragment}.
 */
public abstract class HiltTransferDetailBaseFragment extends BaseBankingFragment {
   
    /**
     * Set before the injection call, so a second onAttach, or an injection that calls back into
     * inject, does not run it twice.
     */
    public boolean injectionDone = false;
    public ContextWrapper componentContext7;
    public boolean hiltInjected;
   
    // Creates the component context once
    private void getComponentContext() {
        if (componentContext7 == null) {
            componentContext7 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read once, together with creating the wrapper; getContext uses it to decide whether
            // to return null before attach.
            hiltInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        getComponentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext7 = this.componentContext7;
        // A wrapper left from an earlier attach must belong to the same activity, so a retained
        // fragment re-attached to a new activity fails this state check.
        Preconditions.checkState(componentContext7 == null || FragmentComponentManager.findActivity(componentContext7) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        getComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone shares the base inflater's settings but uses the component wrapper as its
        // context.
        return (layoutInflater).cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public Context getContext() {
        // Before attach, super.getContext() is null, and the fragment then reports no context
        // unless hiltInjected is true.
        if (super.getContext() == null && !hiltInjected) {
            return null;
        }
        getComponentContext();
        return componentContext7;
    }

    @Override
    public void inject() {
        if (!injectionDone) {
            // Resolves the generated component through this fragment, casts it to
            // TransferDetailCallback and passes this fragment, cast to TransferDetailFragment, to
            // onTransferDetailSelected.
            injectionDone = true;
            ((TransferDetailCallback) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).onTransferDetailSelected((TransferDetailFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
