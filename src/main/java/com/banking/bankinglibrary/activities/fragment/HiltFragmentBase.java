/*
 * Hooks a fragment into a Hilt-generated component. Each onAttach overload first builds, once, a
 * ContextWrapper tied to this fragment through FragmentComponentManager, then calls inject, which
 * the injected flag limits to a single run. getContext and onGetLayoutInflater then hand that
 * wrapped context to callers and to inflated views in place of the plain one.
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

public abstract class HiltFragmentBase extends BaseBankingFragment {

    /**
     * Wrapped fragment context, created once by ensureComponentContext and returned by getContext;
     * onAttach(Activity) checks its activity against the one being attached.
     */
    public ContextWrapper componentContext8;

    /**
     * Read from FragmentGetContextFix when the wrapper is made; when true, getContext keeps
     * returning the wrapper even after the base context becomes null.
     */
    public boolean disableContextCheck;

    /**
     * Both onAttach overloads call inject, so this flag makes the component inject the fragment
     * only once.
     */
    public boolean injected = false;

    @Override

    public void onAttach(Context context) {

        super.onAttach(context);

        ensureComponentContext();

        inject();

    }

    @Override

    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // A repeat attach passes only when the cached wrapper belongs to the same activity;
        // otherwise the state check fails with this message.
        Preconditions.checkState(
                componentContext8 == null
                        || FragmentComponentManager.findActivity(componentContext8) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        ensureComponentContext();

        inject();

    }

    private void ensureComponentContext() {

        // Only the first call builds the wrapper and reads the flag; later attaches reuse both.
        if (componentContext8 == null) {

            componentContext8 =

                    FragmentComponentManager.createContextWrapper(super.getContext(), this);

            disableContextCheck = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());

        }

    }

    @Override

    public void inject() {

        // Injection goes through the generated component, with this fragment cast to
        // AccountDetailsFragment for injectActivityFields.
        if (!injected) {

            injected = true;

            ((ActivityInjectionTarget) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())

                    .injectActivityFields(

                            (AccountDetailsFragment) UnsafeCasts.unsafeCast(this));

        }

    }

    @Override

    public Context getContext() {

        // Returns null before attach or after detach unless the fix is disabled; otherwise returns
        // the wrapper, creating it if needed.
        if (super.getContext() == null && !disableContextCheck) {

            return null;

        }

        ensureComponentContext();

        return componentContext8;

    }

    @Override

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {

        // Fragment views are inflated with a clone of the parent inflater whose context wraps the
        // parent's context with this fragment.
        LayoutInflater parentInflater = super.onGetLayoutInflater(savedInstanceState);

        return parentInflater

                .cloneInContext(

                        FragmentComponentManager.createContextWrapper(parentInflater, this));

    }

}
