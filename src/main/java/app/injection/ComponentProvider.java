package app.injection;

/**
 * The component owner as the generated activity and fragment bases see it; getComponent is
 * another name for getInjector.
 */
public interface ComponentProvider extends app.generated.ComponentProvider {
    default Object getComponent() {
        return getInjector();
    }
}
