/*
 * Adds Hilt injection to a BaseBankingFragment. Both onAttach overloads wrap the host context once
 * through FragmentComponentManager and then call inject. inject asks the fragment's component, as
 * a PinPromptListener, to bindPinPrompt this fragment cast to TransferAmountFragment. Both casts
 * throw if they do not hold. getContext and onGetLayoutInflater hand out the wrapped context so
 * that inflated views resolve through the component.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.banking.bankinglibrary.controller.BaseBankingFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltTransferAmountBaseFragment extends BaseBankingFragment {
    /**
     * Created lazily once and reused on every later attach.
     */
    public ContextWrapper componentContext5;
    public boolean usesInjectedContext;
    /**
     * Keeps injection to a single run even when both onAttach overloads are called for one attach.
     */
    public boolean injected = false;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }
    
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = componentContext5;
        // Throws if the fragment is attached again to a different activity than the one its
        // existing wrapper was built from.
        Preconditions.checkState(
            componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! "
                + "Hilt Fragments should not be retained."
        );
        ensureComponentContext();
        inject();
    }
    
    private void ensureComponentContext() {
        if (componentContext5==null) {
            componentContext5 = FragmentComponentManager.createContextWrapper(
                super.getContext(), this);
            // When true, getContext keeps returning the wrapper even after the host context is
            // gone.
            usesInjectedContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(
                super.getContext());
        }
    }
    
    @Override
    public void inject() {
        if (!injected) {
            injected = true;
            ((PinPromptListener) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
                .bindPinPrompt((TransferAmountFragment) UnsafeCasts.unsafeCast(this));
        }
    }
    
    @Override
    @Nullable
    public Context getContext() {
        // Returns null after detach only when usesInjectedContext is false.
        if (super.getContext() == null && !usesInjectedContext) {
            return null;
        }
        ensureComponentContext();
        return componentContext5;
    }
    
    @Override
    @NonNull
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater2 = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater so views inflated by this fragment see the component-wrapped
        // context.
        return inflater2.cloneInContext(FragmentComponentManager.createContextWrapper(inflater2, this));
    }
}
