package app.managers;

/**
 * Builds the application component when it is first asked for.
 */
public interface ComponentSupplier extends dagger.hilt.android.internal.managers.ComponentSupplier {
}
