package listeners;

/**
 * Receives the actions raised by an action view of the action bar.
 */
public interface ActionListener {
    void notifyListeners(int actionId, Object notification);
}
