/*
 * Shows a non-cancelable tutorial dialog whose tip text depends on the side argument. It has a
 * single OK button, which dismisses the dialog and then calls the FrontDismissListener if one is
 * set. The side travels in the arguments, while the listener is held in a field. onCreateDialog
 * reads the side and createDialog builds the dialog from an inflated layout.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;

import app.support.ContextUtils;

public class MisnapTutorialDialogFragment extends DialogFragment {
    private static final String HELP_SIDE = "help_side";
    /**
     * Null unless a listener was given; when null, pressing OK only closes the dialog.
     */
    public FrontDismissListener helpListener;
    public interface FrontDismissListener { void onDismiss(); }

    /**
     * helpSide 0 selects the auto tips text, and any other value selects the manual tips text.
     */
    public static MisnapTutorialDialogFragment newInstance(final int helpSide, final FrontDismissListener listener) {

        final MisnapTutorialDialogFragment dialog = new MisnapTutorialDialogFragment();
        dialog.setHelpListener(listener);

        final Bundle args = new Bundle();
        args.putInt(HELP_SIDE, helpSide);
        dialog.setArguments(args);

        return dialog;
    }

    /**
     * A null listener is ignored, so any listener already set stays in place.
     */
    public final void setHelpListener(final FrontDismissListener listener) {
        if (listener != null) {
            helpListener = listener;
        }
    }

    /**
     * Uses commit(), which throws if the manager has already saved its state.
     */
    public void showDialog(final FragmentManager manager) {
        final FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, "FrontOfCheckDialogFragment");
        ft.commit();
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Any cancel that still reaches the dialog is turned into a plain dismiss.
        this.dismiss();
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Bundle args = this.getArguments();
        // Assumes the arguments exist, which newInstance guarantees; if the key is absent, getInt
        // returns 0 and the auto tips are shown.
        final int side = args.getInt(HELP_SIDE);
        return createDialog(side);
    }

    public final Dialog createDialog(final int side) {
        final Context context = ContextUtils.getContext(this.getActivity());

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final LayoutInflater inflater = LayoutInflater.from(ContextUtils.getContext(this.getActivity()));
        final View layout = inflater.inflate(R.layout.misnap_tutorial_dialog, (ViewGroup) getView(), false);

        final TextView messageTextView = (TextView) layout.findViewById(R.id.misnap_tutorial_text);
        // For example, side 1 shows misnap_manual_tips.
        messageTextView.setText(side == 0 ? R.string.misnap_auto_tips : R.string.misnap_manual_tips);
        final Button button = (Button) layout.findViewById(R.id.misnap_tutorial_ok_btn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                 // dismiss this dialog before notifying the listener
                MisnapTutorialDialogFragment.this.dismiss();
                // The listener is read after the dismiss, and a null listener is skipped.
                if (getHelpListener(MisnapTutorialDialogFragment.this) != null) {
                    getHelpListener(MisnapTutorialDialogFragment.this).onDismiss();
                }
            }
        });

        // With a null title and a custom view, the layout is the dialog's only content.
        builder.setTitle(null);
        builder.setView(layout);
        // This turns off cancelling on the dialog object and on the fragment, whose own cancelable
        // flag would otherwise override the builder, so back does not reach onCancel.
        builder.setCancelable(false);
        this.setCancelable(false);

        return builder.create();
    }

    /**
     * Static accessor used by the OK button's click handler to read the current listener.
     */
    public static FrontDismissListener getHelpListener(final MisnapTutorialDialogFragment misnapTutorialDialogFragment) {
        return misnapTutorialDialogFragment.helpListener;
    }
}
