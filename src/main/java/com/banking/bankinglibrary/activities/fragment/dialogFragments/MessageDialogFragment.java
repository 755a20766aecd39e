/*
 * Shows a message dialog with an optional title and up to three buttons, each of which dismisses
 * the dialog and posts its own event through Utils.getSharedCache(). MessageDialogBuilder collects
 * the texts and events in public fields, and build() packs them into the fragment's arguments
 * Bundle under fixed keys while setting cancelability directly on the fragment. onCreateView later
 * reads the same keys back to fill the inflated layout, so a key renamed on one side must be
 * renamed on the other. show() then adds the finished fragment under a fixed tag.
 */
package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogNeutralEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Class which represents one message confirmation dialog.
 */
public class MessageDialogFragment extends DialogFragment {

    /**
     * Returns the confirm button's handler, which requests dismissal of this dialog before posting
     * aEvent through Utils.getSharedCache(). The negative and neutral factories below follow the
     * same order with their own event types, so the three buttons differ only in which event
     * object is posted.
     */
    public final View.OnClickListener createPositiveClickListener(final DialogConfirmationEvent aEvent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialogFragment.this.dismiss();
                Utils.getSharedCache().post(aEvent);

            }
        };
    }

    public final View.OnClickListener createNegativeClickListener(final DialogRejectionEvent aEvent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialogFragment.this.dismiss();
                Utils.getSharedCache().post(aEvent);
            }
        };
    }

    public final View.OnClickListener createNeutralClickListener(final DialogNeutralEvent aEvent) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialogFragment.this.dismiss();
                Utils.getSharedCache().post(aEvent);
            }
        };
    }

    public void show(final FragmentManager fm) {
        // beginTransaction() and commitAllowingStateLoss() are called as they stand; the fragment is added under a
        // fixed tag, so showing two at once gives two fragments with the same tag.
        final FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(this, "MCWDialogFragment");
        transaction.commitAllowingStateLoss();
    }

    /**
     * Cancelling the dialog only dismisses it and posts no event. The dialog can be cancelled only
     * when build() passed a cancelable value of true to setCancelable.
     */
    @Override
    public void onCancel(final DialogInterface dialog) {
        dismiss();
    }

    /**
     * For built of dialog.
     */
    public static class MessageDialogBuilder {

        public String title;
        public String message;
        public String positiveLabel;
        public DialogConfirmationEvent positiveEvent;
        public String negativeLabel;
        public DialogRejectionEvent negativeEvent;

        public String neutralLabel;
        public DialogNeutralEvent neutralEvent;
        /**
         * Has no setter method, so assign it directly before build(). Left at its default of
         * false, the built dialog cannot be cancelled.
         */
        public boolean cancelable;

        public MessageDialogBuilder(final String message) {
            this.message = message;
        }

        /**
         * Each call creates a new fragment with a fresh Bundle, so one builder can produce several
         * dialogs. Labels or events left unset are stored as null and later hide the matching
         * button.
         */
        public MessageDialogFragment build() {

            MessageDialogFragment mFragment = new MessageDialogFragment();

            Bundle mArgs = new Bundle();

            mArgs.putString("MCW_TITLE", title);
            mArgs.putString("MCW_MESSAGE", message);
            mArgs.putString("MCW_POSITIVE_LABEL", positiveLabel);
            // putParcelable requires the event types to be Parcelable, which lets the events be
            // rebuilt from the arguments when the framework recreates the fragment.
            mArgs.putParcelable("MCW_POSITIVE_EVENT", positiveEvent);
            mArgs.putString("MCW_NEGATIVE_LABEL", negativeLabel);
            mArgs.putParcelable("MCW_NEGATIVE_EVENT", negativeEvent);
            mArgs.putString("MCW_NEUTRAL_LABEL", neutralLabel);
            mArgs.putParcelable("MCW_NEUTRAL_EVENT", neutralEvent);

            mFragment.setArguments(mArgs);
            mFragment.setCancelable(cancelable);

            return mFragment;
        }

        /**
         * Each button setter stores its label and event as a pair, because a button is shown only
         * when both are present. Every setter returns the builder so calls can be chained.
         */
        public MessageDialogBuilder setNegativeButton(String label,
                                                      DialogRejectionEvent event) {
            negativeLabel = label;
            negativeEvent = event;
            return this;
        }

        public MessageDialogBuilder setNeutralButton(String label,
                                                     DialogNeutralEvent event) {
            neutralLabel = label;
            neutralEvent = event;
            return this;
        }

        public MessageDialogBuilder setPositiveButton(String label,
                                                      DialogConfirmationEvent event) {
            positiveLabel = label;
            positiveEvent = event;
            return this;
        }

        public MessageDialogBuilder setTitle(String aTitle) {
            title = aTitle;
            return this;
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // STYLE_NO_TITLE removes the window's own title bar, leaving the title view in
        // mcw_dialog_layout as the only place the title appears.
        setStyle(DialogFragment.STYLE_NO_TITLE,
                android.R.style.Theme_Holo_Light_Dialog);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {

        // Reads back the values build() stored. A key missing from the Bundle yields null here,
        // and the checks below treat null the same as an empty label.
        String mTitle = getArguments().getString("MCW_TITLE");
        String mMessage = getArguments().getString("MCW_MESSAGE");
        String mPLabel = getArguments().getString("MCW_POSITIVE_LABEL");
        DialogConfirmationEvent mPEvent = getArguments().getParcelable(
                "MCW_POSITIVE_EVENT");
        String mNLabel = getArguments().getString("MCW_NEGATIVE_LABEL");
        DialogRejectionEvent mNEvent = getArguments().getParcelable(
                "MCW_NEGATIVE_EVENT");
        String mNeutralLabel = getArguments().getString("MCW_NEUTRAL_LABEL");
        DialogNeutralEvent mNeutralEvent = getArguments().getParcelable(
                "MCW_NEUTRAL_EVENT");

        final View mainView = inflater.inflate(R.layout.mcw_dialog_layout,
                container, false);

        final TextView titleView = (TextView) mainView
                .findViewById(R.id.mcw_popup_title);
        // An empty or null title hides the title view with GONE so it takes no space. For example,
        // a builder given only a message shows just the message and any buttons.
        if (!TextUtils.isEmpty(mTitle)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(mTitle);
        } else {
            titleView.setVisibility(View.GONE);
        }

        final TextView messageView = (TextView) mainView
                .findViewById(R.id.mcw_popup_text);
        messageView.setText(mMessage);

        final Button negBtn = (Button) mainView
                .findViewById(R.id.mcw_popup_cancel_btn);
        // The negative button appears only with both a non-empty label and a non-null event. For
        // example, label "No" with a null event keeps it GONE. The positive and neutral buttons
        // below follow the same rule.
        if (TextUtils.isEmpty(mNLabel) || mNEvent == null) {
            negBtn.setVisibility(View.GONE);
        } else {
            negBtn.setVisibility(View.VISIBLE);
            negBtn.setText(mNLabel);
            negBtn.setClickable(true);
            negBtn.setOnClickListener(createNegativeClickListener(mNEvent));
        }
        final Button posBtn = (Button) mainView
                .findViewById(R.id.mcw_popup_confirm_btn);
        if (TextUtils.isEmpty(mPLabel) || mPEvent == null) {
            posBtn.setVisibility(View.GONE);
        } else {
            posBtn.setVisibility(View.VISIBLE);
            posBtn.setText(mPLabel);
            posBtn.setClickable(true);
            posBtn.setOnClickListener(createPositiveClickListener(mPEvent));

        }
        final Button neutralBtn = (Button) mainView
                .findViewById(R.id.mcw_popup_neutral_btn);
        if (TextUtils.isEmpty(mNeutralLabel) || mNeutralEvent == null) {
            neutralBtn.setVisibility(View.GONE);
        } else {
            neutralBtn.setVisibility(View.VISIBLE);
            neutralBtn.setText(mNeutralLabel);
            neutralBtn.setClickable(true);
            neutralBtn
                    .setOnClickListener(createNeutralClickListener(mNeutralEvent));

        }

        return mainView;
    }
}
