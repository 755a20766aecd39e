package listeners;

/**
 * An action view of the action bar that reports its actions to an {@link ActionListener}.
 */
public interface ActionViewItem {
    void setActionListener(ActionListener listener);

    void setVisibility(int visibility);

    void setEnabled(boolean enabled);
}
