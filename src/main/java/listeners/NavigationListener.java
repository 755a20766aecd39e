package listeners;

/**
 * Told when a fragment starts and ends a navigation.
 */
public interface NavigationListener {
    void onNavigationStart();

    void onNavigationEnd();
}
