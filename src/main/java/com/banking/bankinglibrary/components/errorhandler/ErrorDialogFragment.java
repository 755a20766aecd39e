/*
 * Shows an ErrorStatus as a non-cancelable alert with a single OK button. newInstance flattens the
 * status into fragment arguments and showDialog adds the fragment. onCreateDialog then rebuilds
 * the title, message and action from those arguments, and hands the action to the listener when OK
 * is tapped.
 */
package com.banking.bankinglibrary.components.errorhandler;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.Utils;

public class ErrorDialogFragment extends DialogFragment {

    /**
     * Kept only in this field, not in the arguments, so a fragment the system recreates has no
     * listener and OK only dismisses it.
     */
    public ErrorActionListener listener;

    public static ErrorDialogFragment newInstance(ErrorStatus errorStatus, ErrorActionListener listener) {
        ErrorDialogFragment errorDialogFragment = new ErrorDialogFragment();
        errorDialogFragment.setListener(listener);
        errorDialogFragment.setCancelable(false);
        if (errorStatus != null && errorStatus.getContainer() != null) {

            ErrorStatusContainer errorContainer = errorStatus.getContainer();

            Bundle args = new Bundle();
            // The title is resolved to text here rather than kept as a resource id. With no status
            // or container, no arguments are set and the dialog uses the backend-server-error
            // defaults.
            args.putString("extra_title", Utils.getStringOrNull(errorContainer.getTitleResId()));
            args.putString("extra_message", errorContainer.getMessage());
            args.putSerializable("extra_action", errorStatus.getAction());
            errorDialogFragment.setArguments(args);

        }
        return errorDialogFragment;
    }

    public final void setListener(ErrorActionListener listener) {
        this.listener = listener;
    }

    public void showDialog(FragmentManager fragmentManager, String tag) {

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        // Allows the add after the activity has saved its state; such a transaction can be lost if
        // that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // The default applies when the key is missing or holds null, so a container with no
        // message still shows the generic text.
        String title = args.getString("extra_title",
                getResources().getString(R.string.AlertTitle_BackendServerError));
        String message = args.getString("extra_message",
                getResources().getString(R.string.AlertMessage_BackendServerError));

        // Null when the arguments carry no action, and the listener then receives null.
        final ErrorStatus.Action action = (ErrorStatus.Action) args.getSerializable("extra_action");


        View customLayout = LayoutInflater.from(getActivity()).inflate(R.layout.confirmation_dialog_fragment_layout, null);

        ((TextView) customLayout.findViewById(R.id.message)).setText(message);


        FragmentActivity fragmentActivity = getActivity();

        final AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity);
        builder.setPositiveButton(Utils.getStringOrNull(R.string.AlertButton_OK), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                if (listener != null) {
                    listener.onAction(action);
                }
                dismiss();
            }
        });
        builder.setTitle(title);
        builder.setView(customLayout);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public interface ErrorActionListener {
        void onAction(ErrorStatus.Action action);
    }
}
