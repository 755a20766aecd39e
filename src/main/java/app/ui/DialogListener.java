package app.ui;

/**
 * Receives the buttons of the dialogs that DialogFactory builds: the action code of the pressed
 * button (101 logout, 103 acknowledged message, 106 call), and the request to dismiss the dialog.
 */
public interface DialogListener {
    void onActionClicked(int actionCode);

    void dismissDialog();
}
