package app.managers;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

/**
 * Entry point through which a service builds its own component from the application component.
 */
public interface ServiceComponentHolder {
    /** Implemented by the application component. */
    interface BuilderEntryPoint extends ServiceComponentManager.ServiceComponentBuilderEntryPoint {
    }
}
