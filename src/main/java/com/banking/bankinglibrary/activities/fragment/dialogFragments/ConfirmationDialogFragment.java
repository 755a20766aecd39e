/*
 * Shows a non-cancelable alert dialog with one button, a custom title view, a message and an
 * optional icon. Pressing the button posts a Parcelable DialogConfirmationEvent to the shared
 * cache. The factories put every setting into the arguments Bundle, and onCreateDialog reads them
 * back, so the dialog can be rebuilt after the fragment is recreated. The factories differ only in
 * where the icon and the button label come from.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.Utils;

import app.support.ContextUtils;

public class ConfirmationDialogFragment extends DialogFragment {

    /**
     * Argument keys; each factory and onCreateDialog must use the same keys.
     */
    private static final String TITLE = "ConfirmationDialogFragment_Title";
    private static final String MESSAGE = "ConfirmationDialogFragment_Message";
    private static final String BUTTON = "ConfirmationDialogFragment_Button";
    private static final String EVENT = "ConfirmationDialogFragment_Event";
    private static final String ICON = "ConfirmationDialogFragment_Icon";

    // for when the icon should be something other than the default one
    public static ConfirmationDialogFragment newInstanceWithIcon(final String title, final int icon, final String message,
                                                                 final DialogConfirmationEvent event) {
        // The button label is always the OK string resource here. The event may be null, in which
        // case the button only closes the dialog.
        final ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();

        final Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putInt(ICON, icon);
        args.putParcelable(EVENT, event);
        args.putString(BUTTON, Utils.getStringOrNull(R.string.AlertButton_OK));
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Looks up the default icon id from the application context and passes it to
     * newInstanceWithIcon.
     */
    public static ConfirmationDialogFragment newInstanceWithDefaultIcon(final String title, final String message,
                                                                        final DialogConfirmationEvent event) {
        // Uses the default dialog icon
        return newInstanceWithIcon(title, Utils.getDefaultDialogIcon(ContextUtils.getAppContext()), message, event);
    }

    /**
     * Like newInstanceWithDefaultIcon, but the button shows the caller's label instead of OK.
     */
    public static ConfirmationDialogFragment newInstanceWithButton(final String title, final String message,
                                                                   final String buttonText, final DialogConfirmationEvent event) {
        final ConfirmationDialogFragment fragment = new ConfirmationDialogFragment();

        // Uses the default dialog icon
        int defaultIconId = Utils.getDefaultDialogIcon(ContextUtils.getAppContext());

        final Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putInt(ICON, defaultIconId);
        args.putString(MESSAGE, message);
        args.putParcelable(EVENT, event);
        args.putString(BUTTON, buttonText);
        fragment.setArguments(args);

        return fragment;
    }

    public void showDialog(final FragmentManager manager, final String tag) {
        final FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss does not throw when state is already saved, but the added dialog
        // can then be lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Assumes the arguments were set by one of the factories; a fragment created without them
        // would fail here.
        final String dialogTitle = this.getArguments().getString(ConfirmationDialogFragment.TITLE);
        final int dialogIcon = this.getArguments().getInt(ConfirmationDialogFragment.ICON);
        final String dialogMessage = this.getArguments().getString(ConfirmationDialogFragment.MESSAGE);
        final String buttonText = this.getArguments().getString(ConfirmationDialogFragment.BUTTON);
        final DialogConfirmationEvent dialogEvent =
                this.getArguments().getParcelable(ConfirmationDialogFragment.EVENT);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent because the AlertDialog hosts these views.
        View alertDialogView = inflater.inflate(R.layout.confirmation_dialog_fragment_layout, null);
        View alertDialogTitleView = inflater.inflate(R.layout.confirmation_dialog_fragment_title_layout, null);
        TextView dialogTitleTextView = (TextView)alertDialogTitleView.findViewById(R.id.title);
        dialogTitleTextView.setText(dialogTitle);
        TextView dialogMessageTextView = (TextView)alertDialogView.findViewById(R.id.message);
        dialogMessageTextView.setText(dialogMessage);

        final AlertDialog.Builder builder = this.createBuilder(alertDialogTitleView, alertDialogView, buttonText, dialogEvent);
        // Sets the fragment as non-cancelable, to match the builder's setCancelable(false), so the
        // back key does not close the dialog.
        this.setCancelable(false);

        // A resource id of 0 or less means no icon; the default icon lookup may return such a
        // value.
        if (dialogIcon > 0) {
            builder.setIcon(dialogIcon);
        }

        return builder.create();
    }

    /**
     * Builds the dialog with the custom title, the message view and a single positive button wired
     * to createConfirmListener.
     */
    public final AlertDialog.Builder createBuilder(final View titleView, final View messageView, final String buttonText, final DialogConfirmationEvent event) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());

        builder.setCustomTitle(titleView)
                .setView(messageView)
                .setCancelable(false)
                .setPositiveButton(buttonText, this.createConfirmListener(event));

        return builder;
    }

    /**
     * Returns a listener that posts the event to the shared cache when it is non-null. AlertDialog
     * closes itself after a button click, so a null event just closes the dialog.
     */
    public final DialogInterface.OnClickListener createConfirmListener(final DialogConfirmationEvent event) {

        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int arg1) {
                if (event != null) {
                    Utils.getSharedCache().post(event);
                }
            }
        };
    }
}
