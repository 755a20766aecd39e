package app.managers;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;

/**
 * Holds the application component: the supplier runs once, on the first getInjector call.
 */
public final class ApplicationComponentHolder {
    private final ApplicationComponentManager manager;

    public ApplicationComponentHolder(ComponentSupplier supplier) {
        this.manager = new ApplicationComponentManager(supplier);
    }

    public Object getInjector() {
        return manager.generatedComponent();
    }
}
