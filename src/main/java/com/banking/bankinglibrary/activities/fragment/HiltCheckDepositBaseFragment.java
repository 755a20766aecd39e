package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.RemoteDepositBaseActivity;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Abstract base class that performs Hilt injection for
 * instances of CheckDepositConfirmationFragment.
 */
public abstract class HiltCheckDepositBaseFragment extends RemoteDepositBaseActivity {

    /**
     * Makes inject run once even though both onAttach overloads call it.
     */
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

        // The fragment must not be attached again to a different activity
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
        // The wrapper is built from the first base context and never rebuilt for a later attach.
        if (contextWrapper == null) {
            contextWrapper =
                FragmentComponentManager.createContextWrapper(super.getContext(), this);
            usesHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Injects this fragment once through the generated component.
     */
    @Override
    public void inject() {
        if (!injectionDone) {
            injectionDone = true;
            // The component is obtained through UnsafeCasts.unsafeCast(this); the cast assumes the concrete
            // subclass is CheckDepositConfirmationFragment.
            CheckDepositConfirmationInjector injector =
                    (CheckDepositConfirmationInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent();

            CheckDepositConfirmationFragment injectable = (CheckDepositConfirmationFragment) UnsafeCasts.unsafeCast(this);
            injector.inject(injectable);

        }
    }

    @Override
    public Context getContext() {

        // Returns null while detached, unless usesHiltContext is set
        if(super.getContext() == null  && !usesHiltContext){
              return null;
        }
        ensureComponentContext();
        return this.contextWrapper;

    }

    /**
     * Returns a LayoutInflater bound to the component context.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloned inflaters use the component context, so inflated views resolve it instead of the
        // activity.
        return layoutInflater.cloneInContext(
            FragmentComponentManager.createContextWrapper(layoutInflater, this)
        );
    }
}
