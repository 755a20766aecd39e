/*
 * Gives a fragment Hilt-style injection. Each onAttach overload lazily creates a ContextWrapper
 * bound to this fragment and then calls inject. The injected flag keeps the component call to one
 * run, which passes the fragment, cast to BusinessTransferFragment, to handleEvent. getContext and
 * onGetLayoutInflater expose the wrapper rather than the raw context.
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

public abstract class HiltFragmentBaseAlt extends BaseBankingFragment {

    /**
     * Cached wrapper built on first attach, returned by getContext and used by onAttach(Activity)
     * to detect a change of activity.
     */
    public ContextWrapper componentContext9;

    /**
     * Copied from FragmentGetContextFix at wrapper creation; when set, getContext still returns
     * the wrapper after the base context is gone.
     */
    public boolean disableContextCheck;

    /**
     * Set before the component call, so the second onAttach call and any later one skip injection.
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

        // Re-attaching to a different activity than the cached wrapper's fails this state check.
        Preconditions.checkState(
                componentContext9 == null
                        || FragmentComponentManager.findActivity(componentContext9) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        ensureComponentContext();

        inject();

    }

    private void ensureComponentContext() {

        // The wrapper and the flag are computed only when no wrapper exists yet.
        if (componentContext9 == null) {

            componentContext9 =

                    FragmentComponentManager.createContextWrapper(super.getContext(), this);

            disableContextCheck = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());

        }

    }

    @Override

    public void inject() {

        // The component is cast to EventHandler, and the fragment to BusinessTransferFragment, for
        // the handleEvent call.
        if (!injected) {

            injected = true;

            ((EventHandler) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())

                    .handleEvent((BusinessTransferFragment) UnsafeCasts.unsafeCast(this));

        }

    }

    @Override

    public Context getContext() {

        // When the base context is null and the fix is enabled, callers get null; otherwise they
        // get the wrapper.
        if (super.getContext() == null && !disableContextCheck) {

            return null;

        }

        ensureComponentContext();

        return componentContext9;

    }

    @Override

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {

        // The returned inflater clones the parent one with a context that also wraps this
        // fragment.
        LayoutInflater parentInflater = super.onGetLayoutInflater(savedInstanceState);

        return parentInflater

                .cloneInContext(

                        FragmentComponentManager.createContextWrapper(parentInflater, this));

    }

}
