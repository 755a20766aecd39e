package listeners;

/**
 * A screen that says whether it is the root of its task.
 */
public interface ActivityCallbacks {
    boolean isRootScreen();
}
