/*
 * Each screen controller gets one component manager, created lazily by double-checked locking.
 * generatedComponent hands out that manager's component, and the listener registered in the
 * constructor calls inject as soon as the activity has a context. inject runs the binding only
 * once per instance. onCreate and onDestroy set up and clear the saved state holder that the view
 * model component reads, and the view model factory is wrapped so that injected view models can be
 * created.
 */
package com.banking.bankinglibrary.controller;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of every screen controller. It builds the activity's component from the retained one, which
 * outlives configuration changes, and injects the screen once a context is attached. Screens with
 * an injector of their own override inject().
 */
public abstract class InjectedActivity extends BaseActivity implements GeneratedComponentManager<Object> {
    private final Object componentLock = new Object();
    /**
     * The field is volatile, so a thread that sees it non-null also sees a fully built manager.
     */
    private volatile ActivityComponentManager componentHolder;
    private SavedStateHandleHolder savedStateHandleHolder;
    /**
     * Guards against injecting twice, for example when a subclass's override calls this inject
     * again.
     */
    private boolean injectedController = false;

    public InjectedActivity() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Runs during creation, when the activity's context becomes available, so the
                // injected members are ready for the rest of onCreate.
                inject();
            }
        });
    }

    public final ActivityComponentManager getComponentHolder() {
        if (componentHolder == null) {
            synchronized (componentLock) {
                if (componentHolder == null) {
                    componentHolder = new ActivityComponentManager(this);
                }
            }
        }
        return componentHolder;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentHolder().generatedComponent();
    }

    public void inject() {
        if (!injectedController) {
            // The flag is set before the binding runs, so a nested call to inject cannot inject
            // again.
            injectedController = true;
            ((ControllerBinding) generatedComponent()).inject((IFSActivityController) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model component reads its saved state through this holder.
        if (getApplication() instanceof GeneratedComponentManager) {
            // The holder is taken only when the application provides a generated component. A
            // holder that is invalid is given this activity's default creation extras.
            savedStateHandleHolder = getComponentHolder().getSavedStateHandleHolder();
            if (savedStateHandleHolder.isInvalid()) {
                savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate did not take a holder.
        if (savedStateHandleHolder != null) {
            savedStateHandleHolder.clear();
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory for this activity, built around the default one.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
