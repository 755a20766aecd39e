package app.factories;

/**
 * Marks the classes whose static methods provide the app component's bindings.
 */
public interface ProviderFactory {
}
