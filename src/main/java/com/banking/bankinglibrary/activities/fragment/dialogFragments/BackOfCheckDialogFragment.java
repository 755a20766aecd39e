/*
 * Shows a dialog with back-of-check endorsement instructions that the user can close only with its
 * "got it" button. The factory stores a custom message in the arguments when one is given.
 * onCreate reads that message, or builds a default one when none was stored. onCreateView inflates
 * the layout, tints the alert icon and wires the button. onStart makes the window full-screen on
 * phones, focuses the button and makes an accessibility announcement. Pressing the button calls
 * the dismiss listener if one is set, otherwise posts a TutorialDismissedEvent to the default
 * EventBus, and then dismisses the dialog.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import app.support.AccessibilityHelper;
import app.support.ContextUtils;

import androidx.core.content.res.ResourcesCompat;

import events.TutorialDismissedEvent;

import org.greenrobot.eventbus.EventBus;

public class BackOfCheckDialogFragment extends DialogFragment {
    /**
     * Kept in a field so onStart, which runs after onCreateView, can give the button focus.
     */
    public View gotItButton;
    public String message;
    /**
     * Null unless a listener was given; when null, the button posts a TutorialDismissedEvent
     * instead. The listener lives only in this field, not in the arguments Bundle.
     */
    public BackDismissListener dismissListener;
    public interface BackDismissListener { void onDismiss(); }

    public static BackOfCheckDialogFragment newInstance(final String customMessage) {
        return newInstanceWithListener(customMessage, null);
    }

    /**
     * Only the message goes into the arguments. The fragment is made non-cancelable, so back
     * presses and touches outside do not close it.
     */
    public static BackOfCheckDialogFragment newInstanceWithListener(final String customMessage, final BackDismissListener listener) {
        final BackOfCheckDialogFragment backOfCheckDialogFragment = new BackOfCheckDialogFragment();
        backOfCheckDialogFragment.setDismissListener(listener);

        final Bundle args = new Bundle();
        // TextUtils.isEmpty is true for both null and "", so either one leaves the key out and
        // onCreate falls back to the default message.
        if (!TextUtils.isEmpty(customMessage)){
            args.putString("CUSTOM_TEXT", customMessage);
        }
        backOfCheckDialogFragment.setArguments(args);
        backOfCheckDialogFragment.setCancelable(false);
        return backOfCheckDialogFragment;
    }

    /**
     * A null listener is ignored, so any listener already set stays in place.
     */
    public final void setDismissListener(final BackDismissListener listener) {
        if (listener != null){
            dismissListener = listener;
        }
    }

    /**
     * commit() throws IllegalStateException if the manager has already saved its state, so call
     * this only while the host is active.
     */
    public void showDialog(final FragmentManager manager) {
        final FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, "BackOfCheckDialogFragment");
        ft.commit();
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        // Any cancel that still reaches the dialog is turned into a plain dismiss.
        this.dismiss();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = this.getArguments();
        // Assumes the arguments exist, which holds when the fragment is created through the
        // factory methods.
        if (args.containsKey("CUSTOM_TEXT")) {
            message = args.getString("CUSTOM_TEXT");
        } else {
            // The default message inserts the trimmed header string into the
            // print_mobile_deposit_only format.
            final String amount = Utils.getStringOrNull(R.string.IFF_Header_Text).trim();
            message = Utils.getFormattedString(R.string.print_mobile_deposit_only, amount);
        }
        // Runs in onCreate so the no-title Material style is set before the dialog is built.
        this.setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Material_Dialog);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final Context context = this.getActivity();

        final View layout = inflater.inflate(R.layout.misnap_check_back_tutorial_dialog, container, false);

        // Tints the transfer alert icon and shows it beside the endorsement header.
        final Drawable alertIcon = ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_alert_transfer_fee, null);
        // When the drawable is missing, the header is left without an icon instead of failing.
        if (alertIcon != null) {
            alertIcon.setColorFilter(androidx.core.content.ContextCompat.getColor(context, R.color.transfer_alert_icon), PorterDuff.Mode.SRC_ATOP);
            ((TextView) layout.findViewById(R.id.endorsement_header_id)).setCompoundDrawablesWithIntrinsicBounds(alertIcon, null, null, null);
        }

        ((TextView) layout.findViewById(R.id.mobile_deposit_text)).setText(message);

        gotItButton = layout.findViewById(R.id.btn_got_it);
        gotItButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The listener takes priority over the event bus, and only one of the two is
                // notified; in both cases the dialog is dismissed afterwards.
                if (getDismissListener(BackOfCheckDialogFragment.this) != null) {
                    getDismissListener(BackOfCheckDialogFragment.this).onDismiss();
                } else {
                    EventBus.getDefault().post(new TutorialDismissedEvent());
                }
                BackOfCheckDialogFragment.this.dismiss();
            }
        });

        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();

        // On tablets the dialog keeps its default size; on phones its window fills the screen.
        if (!ContextUtils.isTablet()) {
            final Dialog dialog = this.getDialog();
            if (dialog != null) {
                final Window window = dialog.getWindow();
                if (window != null) {
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                }
            }
        }

        if (gotItButton != null) {
            gotItButton.requestFocus();
        }

        // Announces the endorsement instruction for accessibility
        AccessibilityHelper.announceResource(ContextUtils.getContext(this.getActivity()), R.string.deposit_endorsement_required);
    }

    /**
     * Static accessor used by the button's click handler to read the current listener.
     */
    public static BackDismissListener getDismissListener(final BackOfCheckDialogFragment backOfCheckDialogFragment) {
        return backOfCheckDialogFragment.dismissListener;
    }
}
