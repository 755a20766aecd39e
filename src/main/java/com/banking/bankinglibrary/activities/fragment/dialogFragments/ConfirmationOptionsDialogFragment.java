/*
 * Shows an alert dialog with up to three buttons: positive, neutral and negative. Callers
 * configure it through the nested Builder or through newInstanceWithEvents. Both store every
 * setting in the arguments Bundle, and onCreateDialog reads them back. createDialog adds a button
 * only when its label is non-empty. A button with an event posts that event to the shared cache,
 * and a button without one cancels the dialog. The title can be hidden, and the cancelable flag
 * controls both the fragment and touches outside the dialog.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogNeutralEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.Utils;

public class ConfirmationOptionsDialogFragment extends DialogFragment {

    /**
     * Collects the dialog settings and turns them into a fragment through build(). Only title,
     * positive and negative have setters; titleVisible, neutralLabel, neutralEvent and cancellable
     * are set by assigning the public fields.
     */
    public static class Builder {
        public String title;
        /**
         * Defaults to true; when false, the title view is hidden and the title text is ignored.
         */
        public boolean titleVisible = true;
        public String message;
        public String positiveLabel;
        public DialogConfirmationEvent positiveEvent;
        public String neutralLabel;
        public DialogNeutralEvent neutralEvent;
        public String negativeLabel;
        public DialogRejectionEvent negativeEvent;
        /**
         * Defaults to false, which blocks both the back key and touches outside the dialog.
         */
        public boolean cancellable = false;

        /**
         * The message is the only required setting, so it is taken in the constructor.
         */
        public Builder(final String message) {
            this.message = message;
        }

        public ConfirmationOptionsDialogFragment build() {
            return newInstance(this);
        }

        /**
         * Setters return this, so calls can be chained, for example new
         * Builder(msg).setTitle(t).setPositive("OK", e).build().
         */
        public Builder setNegative(final String label, final DialogRejectionEvent event) {
            negativeLabel = label;
            negativeEvent = event;
            return this;
        }

        public Builder setPositive(final String label, final DialogConfirmationEvent event) {
            positiveLabel = label;
            positiveEvent = event;
            return this;
        }

        public Builder setTitle(final String title) {
            this.title = title;
            return this;
        }

        /**
         * Static readers that newInstance uses to copy each field into the arguments.
         */
        public static String getTitle(final Builder builder) {
            return builder.title;
        }

        public static boolean isTitleVisible(final Builder builder) {
            return builder.titleVisible;
        }

        public static String getMessage(final Builder builder) {
            return builder.message;
        }

        public static String getPositiveLabel(final Builder builder) {
            return builder.positiveLabel;
        }

        public static DialogConfirmationEvent getPositiveEvent(final Builder builder) {
            return builder.positiveEvent;
        }

        public static String getNeutralLabel(final Builder builder) {
            return builder.neutralLabel;
        }

        public static DialogNeutralEvent getNeutralEvent(final Builder builder) {
            return builder.neutralEvent;
        }

        public static String getNegativeLabel(final Builder builder) {
            return builder.negativeLabel;
        }

        public static DialogRejectionEvent getNegativeEvent(final Builder builder) {
            return builder.negativeEvent;
        }

        public static boolean isCancellable(final Builder builder) {
            return builder.cancellable;
        }
    }

    /**
     * Argument keys shared by both factories and onCreateDialog.
     */
    private static final String TITLE = "ConfirmationDialogFragment_Title";
    private static final String TITLE_VISIBILITY = "ConfirmationDialogFragment_Title_VISIBILITY";
    private static final String MESSAGE = "ConfirmationDialogFragment_Message";
    private static final String POSITIVE_BTN_LABEL = "ConfirmationDialogFragment_PositiveLabel";
    private static final String POSITIVE_BTN_EVENT = "ConfirmationDialogFragment_Positive_Event";
    private static final String NEUTRAL_BTN_LABEL = "ConfirmationDialogFragment_NeutralLabel";
    private static final String NEUTRAL_BTN_EVENT = "ConfirmationDialogFragment_Neutral_Event";
    private static final String NEGATIVE_BTN_LABEL = "ConfirmationDialogFragment_NegativeLabel";
    private static final String NEGATIVE_BTN_EVENT = "ConfirmationDialogFragment_Negative_Event";
    private static final String IS_CANCELLABLE = "ConfirmationDialogFragment_is_Cancellable";

    /**
     * Leaves out the neutral button, the title-visibility flag and the cancellable flag.
     * onCreateDialog then uses its defaults: a visible title, and no cancelling by touching
     * outside. The fragment keeps the default DialogFragment cancelable flag, so the back key can
     * still close the dialog.
     */
    public static ConfirmationOptionsDialogFragment newInstanceWithEvents(final String title, final String message,
                                                                          final String positiveBtnLabel, final DialogConfirmationEvent positiveEvent,
                                                                          final String negativeBtnLabel, final DialogRejectionEvent negativeEvent) {
        final ConfirmationOptionsDialogFragment fragment = new ConfirmationOptionsDialogFragment();

        final Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putString(POSITIVE_BTN_LABEL, positiveBtnLabel);
        args.putParcelable(POSITIVE_BTN_EVENT, positiveEvent);
        args.putString(NEGATIVE_BTN_LABEL, negativeBtnLabel);
        args.putParcelable(NEGATIVE_BTN_EVENT, negativeEvent);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Copies every Builder field into the arguments, so the dialog can be rebuilt after
     * recreation.
     */
    public static ConfirmationOptionsDialogFragment newInstance(final Builder builder) {
        final ConfirmationOptionsDialogFragment fragment = new ConfirmationOptionsDialogFragment();

        final Bundle args = new Bundle();
        args.putString(TITLE, Builder.getTitle(builder));
        args.putBoolean(TITLE_VISIBILITY, Builder.isTitleVisible(builder));
        args.putString(MESSAGE, Builder.getMessage(builder));
        args.putString(POSITIVE_BTN_LABEL, Builder.getPositiveLabel(builder));
        args.putParcelable(POSITIVE_BTN_EVENT, Builder.getPositiveEvent(builder));
        args.putString(NEUTRAL_BTN_LABEL, Builder.getNeutralLabel(builder));
        args.putParcelable(NEUTRAL_BTN_EVENT, Builder.getNeutralEvent(builder));
        args.putString(NEGATIVE_BTN_LABEL, Builder.getNegativeLabel(builder));
        args.putParcelable(NEGATIVE_BTN_EVENT, Builder.getNegativeEvent(builder));
        args.putBoolean(IS_CANCELLABLE, Builder.isCancellable(builder));
        // Sets the fragment's back-key cancelling; the stored IS_CANCELLABLE flag separately
        // controls touches outside, in onCreateDialog.
        fragment.setCancelable(Builder.isCancellable(builder));
        fragment.setArguments(args);

        return fragment;
    }

    public void showDialog(final FragmentManager manager, final String tag) {
        // With a null manager nothing is shown, and no error is raised.
        if (manager != null) {
            final FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final String dialogTitle = getArguments().getString(TITLE);
        // Defaults to true when the key is absent, as it is with newInstanceWithEvents.
        final boolean dialogTitleVisible = getArguments().getBoolean(TITLE_VISIBILITY, true);
        final String dialogMessage = getArguments().getString(MESSAGE);
        final String positiveButtonLabel = getArguments().getString(POSITIVE_BTN_LABEL);
        final DialogConfirmationEvent positiveDialogEvent = getArguments().getParcelable(POSITIVE_BTN_EVENT);
        final String neutralButtonLabel = getArguments().getString(NEUTRAL_BTN_LABEL);
        final DialogNeutralEvent neutralDialogEvent = getArguments().getParcelable(NEUTRAL_BTN_EVENT);
        final String negativeButtonLabel = getArguments().getString(NEGATIVE_BTN_LABEL);
        final DialogRejectionEvent negativeDialogEvent = getArguments().getParcelable(NEGATIVE_BTN_EVENT);
        // Defaults to false when absent, so only a Builder with cancellable set to true allows
        // closing by touching outside.
        boolean cancellable = getArguments().getBoolean(IS_CANCELLABLE, false);

        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View alertDialogView = inflater.inflate(R.layout.confirmation_dialog_fragment_layout, null);
        final View alertDialogTitleView = inflater.inflate(R.layout.confirmation_dialog_fragment_title_layout, null);

        if (!dialogTitleVisible) {
            // The hidden title view is still passed to the builder as the custom title, so no
            // default title area takes its place.
            alertDialogTitleView.setVisibility(View.GONE);
        } else {
            final TextView dialogTitleTextView = (TextView) alertDialogTitleView.findViewById(R.id.title);
            dialogTitleTextView.setText(dialogTitle);
        }

        final TextView dialogMessageTextView = (TextView) alertDialogView.findViewById(R.id.message);
        dialogMessageTextView.setText(dialogMessage);

        Dialog dialog = createDialog(alertDialogTitleView
                                   , alertDialogView
                                   , positiveButtonLabel
                                   , neutralButtonLabel
                                   , negativeButtonLabel
                                   , positiveDialogEvent
                                   , neutralDialogEvent
                                   , negativeDialogEvent);

        // Applied to the created dialog because the builder does not set the touch-outside
        // behaviour.
        dialog.setCanceledOnTouchOutside(cancellable);
        return dialog;
    }

    /**
     * Builds the AlertDialog; each of the three buttons is handled the same way, independently of
     * the others.
     */
    public final Dialog createDialog(final View titleView
                              , final View messageView
                              , final String positiveLabel
                              , final String neutralLabel
                              , final String negativeLabel
                              , final DialogConfirmationEvent positiveEvent
                              , final DialogNeutralEvent neutralEvent
                              , final DialogRejectionEvent negativeEvent) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setView(messageView);

        builder.setCustomTitle(titleView);

        // An empty or null label means no button. A label with no event gives a button that
        // cancels the dialog. For example, setPositive("OK", null) shows OK, which simply cancels.
        if (!TextUtils.isEmpty(positiveLabel) && positiveEvent==null) {
            builder.setPositiveButton(positiveLabel, createCancelListener());
        } else if (!TextUtils.isEmpty(positiveLabel) && positiveEvent!=null) {
            builder.setPositiveButton(positiveLabel, createPositiveListener(positiveEvent));
        }

        // Same rule for the neutral button, which only a Builder with neutralLabel assigned can
        // produce.
        if (!TextUtils.isEmpty(neutralLabel) && neutralEvent==null) {
            builder.setNeutralButton(neutralLabel, createCancelListener());
        } else if (!TextUtils.isEmpty(neutralLabel) && neutralEvent!=null) {
            builder.setNeutralButton(neutralLabel, createNeutralListener(neutralEvent));
        }

        // Same rule for the negative button.
        if (!TextUtils.isEmpty(negativeLabel) && negativeEvent==null) {
            builder.setNegativeButton(negativeLabel, createCancelListener());
        } else if (!TextUtils.isEmpty(negativeLabel) && negativeEvent!=null) {
            builder.setNegativeButton(negativeLabel, createNegativeListener(negativeEvent));
        }

        return builder.create();
    }

    /**
     * Posts the confirmation event to the shared cache; AlertDialog closes itself after the click.
     */
    public final DialogInterface.OnClickListener createPositiveListener(final DialogConfirmationEvent event) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int arg1) {
                Utils.getSharedCache().post(event);
            }
        };
    }

    /**
     * Same as the positive listener, but posts a DialogNeutralEvent.
     */
    public final DialogInterface.OnClickListener createNeutralListener(final DialogNeutralEvent event) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int arg1) {
                Utils.getSharedCache().post(event);
            }
        };
    }

    /**
     * Same as the positive listener, but posts a DialogRejectionEvent.
     */
    public final DialogInterface.OnClickListener createNegativeListener(final DialogRejectionEvent event) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int arg1) {
                Utils.getSharedCache().post(event);
            }
        };
    }

    /**
     * Calls cancel() rather than dismiss(), so the dialog's cancel handling runs as if the user
     * had backed out. This works even when the fragment is non-cancelable, because that flag only
     * blocks user-triggered cancelling.
     */
    public final DialogInterface.OnClickListener createCancelListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int arg1) {
                dialog.cancel();
            }
        };
    }
}
