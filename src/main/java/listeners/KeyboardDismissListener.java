package listeners;

/**
 * Told when the soft keyboard is about to be dismissed by Back or Enter in an input field.
 */
public interface KeyboardDismissListener {
    /**
     * @return true when the listener has handled the key and the keyboard must stay as it is
     */
    boolean onKeyboardDismissed();
}
