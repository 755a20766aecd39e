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
 * Base fragment that injects dependencies into {@link TransferDetailFragment}.
 */
public abstract class InjectableFragment2 extends BaseBankingFragment {
   
    public boolean injectionDone = false;
    public ContextWrapper componentContext7;
    public boolean hiltInjected;
   
    // Creates the component context once
    private void getComponentContext() {
        // The wrapper and the injection flag are computed once and then reused on later attaches.
        if (componentContext7 == null) {
            componentContext7 = f_2.b(super.getContext(), this);
            hiltInjected = a_2.a(super.getContext());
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
        // The assertion requires that a re-attach wraps the same activity; retained fragments
        // break this.
        d_2.c(componentContext7 == null || f_2.d(componentContext7) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        getComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return (layoutInflater).cloneInContext(f_2.c(layoutInflater, this));
    }

    @Override
    public Context getContext() {
        // Returns null only when not attached and not injected; otherwise it returns the component
        // wrapper.
        if (super.getContext() == null && !hiltInjected) {
            return null;
        }
        getComponentContext();
        return componentContext7;
    }

    @Override
    public void inject() {
        // The flag makes injection run at most once even though both onAttach overloads call it.
        if (!injectionDone) {
            injectionDone = true;
            ((TransferDetailCallback) ((c_2) e_2.a(this)).I0()).onTransferDetailSelected((TransferDetailFragment) e_2.a(this));
        }
    }
}
