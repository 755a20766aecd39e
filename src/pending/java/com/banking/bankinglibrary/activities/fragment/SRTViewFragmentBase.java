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
 * Base for SRTViewFragment that wraps the context once and injects a single time.
 */
public abstract class SRTViewFragmentBase extends BaseBankingFragment {
    public ContextWrapper srtViewFragmentContext;
    public boolean contextRetained;
    /**
     * Set before injecting so the second onAttach overload skips injection.
     */
    public boolean srtViewFragmentInjected = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureP2PFragmentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.srtViewFragmentContext;
        // Allows re-attach only to the activity the existing wrapper belongs to; null wrapper
        // means first attach.
        d_2.c(contextWrapper == null || f_2.d(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureP2PFragmentContext();
        inject();
    }

    /**
     * Only the first call builds the wrapper and records the retained flag.
     */
    private void ensureP2PFragmentContext() {
        if (this.srtViewFragmentContext == null) {
            this.srtViewFragmentContext = f_2.b(super.getContext(), this);
            this.contextRetained = a_2.a(super.getContext());
        }
    }

    @Override
    public void inject() {
        if (!this.srtViewFragmentInjected) {
            this.srtViewFragmentInjected = true;
            ((SRTViewFragmentInjector) ((c_2) e_2.a(this)).I0()).inject((SRTViewFragment) e_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // Detached and not retained yields null; otherwise the same wrapper every time.
        if (super.getContext() == null && !this.contextRetained) {
            return null;
        }
        ensureP2PFragmentContext();
        return this.srtViewFragmentContext;
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        // Cloned inflater carries the wrapped context into inflated views.
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        return onGetLayoutInflater.cloneInContext(f_2.c(onGetLayoutInflater, this));
    }
}
