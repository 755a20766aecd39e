package listeners;

/**
 * A screen that shows the confirmation or the cancellation that one of its fragments reports.
 */
public interface DialogCallback {
    void showConfirmation(String title, String message);

    void onDialogCancel();
}
