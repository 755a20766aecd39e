package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.banking.bankinglibrary.controller.BackStackActivity;

import hm.a_2;

import lm.f_2;

import om.c_2;
import om.d_2;
import om.e_2;

public abstract class InjectableFragment extends BackStackActivity {
    public ContextWrapper componentContext2;
    public boolean injected = false;
    public boolean contextInjected;

    /**
     * Both onAttach overloads run the same setup; the guards in initComponentContext and inject
     * keep a second pass from repeating it.
     */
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
        // Fails if a fragment already holding a component context is attached to a different
        // activity.
        d_2.c(
                componentContext2Wrapper == null || f_2.d(componentContext2Wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initComponentContext();
        inject();
    }

    /**
     * Builds the wrapped context only once; later calls keep the first one.
     */
    private void initComponentContext() {
        if (componentContext2 == null) {
            componentContext2 = f_2.b(super.getContext(), this);
            contextInjected = a_2.a(super.getContext());
        }
    }

    @Override
    public void inject() {
        // The flag is set before injecting, so a failure is not retried on the next attach.
        if (!injected) {
            injected = true;
            FragmentInjectionTarget injectionTarget = (FragmentInjectionTarget) ((c_2) e_2.a(this)).I0();
            injectionTarget.injectFragmentFields((BankingBaseFragment) e_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null before attach unless the context was already marked as injected.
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
        return inflater.cloneInContext(f_2.c(inflater, this));
    }
}
