/*
 * Base Application that owns the app-wide Dagger component and injects itself while onCreate runs.
 */
package app.di;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import dagger.hilt.internal.GeneratedComponentManager;

import com.banking.IFSApplication;

import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Builds the app component lazily on first generatedComponent call and injects the application
 * exactly once.
 */
public abstract class InjectedApplication extends Application implements GeneratedComponentManager<Object> {
    /**
     * The supplier runs only when the manager first needs the component. It builds
     * DaggerAppComponent with this application as the context module.
     */
    public final ApplicationComponentManager componentHolder = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerAppComponent.builder().contextModule(new ApplicationContextModule(InjectedApplication.this)).build();
        }
    });
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentHolder().generatedComponent();
    }

    public final ApplicationComponentManager getComponentHolder() {
        return this.componentHolder;
    }

    public void injectOnce() {
        if (!this.injected) {
            // The flag is set before inject runs, so a nested injectOnce call made during
            // injection returns at once instead of injecting twice.
            this.injected = true;
            ((ApplicationInjector) generatedComponent()).inject((IFSApplication) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onCreate() {
        // Injection runs before super.onCreate, so injected fields are set before
        // Application.onCreate runs and before any subclass code that follows its own super call.
        injectOnce();
        super.onCreate();
    }
}
