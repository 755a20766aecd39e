package listeners;

/**
 * A screen whose action bar its fragments drive.
 */
public interface ActionBarCallbacks {
    void setActionBarTitle(String title);

    void setHomeButtonVisible(boolean visible);

    /**
     * @return true if the action item was handled
     */
    boolean onActionItemSelected(int id);
}
