package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.BaseBankingFragment;

import hm.a_2;

import lm.f_2;

import om.c_2;
import om.d_2;
import om.e_2;

/**
 * Abstract base class that performs Hilt injection for
 * instances of DispAttributionFragment.
 */
public abstract class HiltDispAttributionBaseFragment extends BaseBankingFragment {

    /**
     * Makes injection run once even though both onAttach overloads call inject.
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
        // Rejects attaching to a different activity, because the cached wrapper is bound to the
        // first one.
        d_2.c(contextWrapper == null || f_2.d(contextWrapper) == activity,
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
        // Created on the first attach and kept for the fragment's lifetime.
        if (contextWrapper == null) {
            contextWrapper =
                f_2.b(super.getContext(), this);
                usesHiltContext = a_2.a(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!injectionDone) {
            injectionDone = true;
            DispAttributionCallback injector =
                    (DispAttributionCallback) ((c_2) e_2.a(this)).I0();

            DispAttributionFragment injectable = (DispAttributionFragment) e_2.a(this);
            // The cast assumes the concrete subclass is DispAttributionFragment.
            injector.onAttributionChanged(injectable);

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

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment receive the component context.
        return layoutInflater.cloneInContext(
            f_2.c(layoutInflater, this)
        );
    }
}
