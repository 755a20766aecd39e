package app.generated;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Implemented by the application and by each injected activity and fragment: getInjector hands out
 * the component that owns it, and Hilt's managers reach the same component through
 * generatedComponent.
 */
public interface ComponentProvider extends GeneratedComponentManager<Object> {
    Object getInjector();

    @Override
    default Object generatedComponent() {
        return getInjector();
    }
}
