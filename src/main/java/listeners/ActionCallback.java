package listeners;

/**
 * A component that listens to the action bar wrapper: menu items, actions and the home icon.
 */
public interface ActionCallback {
    /**
     * @return true if the item was handled, which stops the dispatch
     */
    boolean onMenuItemSelected(int itemId);

    /**
     * @return true if the action was handled, which stops the dispatch
     */
    boolean onAction(int actionId, Object notification);

    void onHomeIconChanged(int iconResId);
}
