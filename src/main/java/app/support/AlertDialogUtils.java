package app.support;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * Alerts built from string resources.
 */
public final class AlertDialogUtils {

    private AlertDialogUtils() {
    }

    /** One OK button; listener, which may be null, gets its click. */
    public static void showAlert(Activity activity, int titleId, int messageId, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(android.R.string.ok, listener)
                .show();
    }
}
