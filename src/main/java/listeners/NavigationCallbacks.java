package listeners;

/**
 * A screen that prepares for a navigation and applies its transition.
 */
public interface NavigationCallbacks {
    void prepareForNavigation();

    void applyTransition();
}
