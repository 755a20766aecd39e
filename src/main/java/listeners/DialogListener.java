package listeners;

/**
 * Told which button of a dialog the user pressed.
 */
public interface DialogListener {
    void onConfirm();

    void onCancel(int id);
}
