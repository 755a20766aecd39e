package com.banking.bankinglibrary.activities.fragment.dialogFragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Dialog fragment used to display dialogs with title, text field and buttons in the bottom
 * Use {@link com.banking.bankinglibrary.activities.fragment.dialogFragments.TextInputDialogFragment.TextInputDialogBuilder} to configure
 * <p>
 * See Builder for configurable options
 */
public class TextInputDialogFragment extends DialogFragment implements TextView.OnEditorActionListener {

    /**
     * Text input listener that listens for text confirmation
     */
    public interface TextInputDialogListener {
        void onTextConfirmed(String text);

        void onCancelled();
    }

    /**
     * Dialog builder for text input dialog.
     */
    public static class TextInputDialogBuilder {

        public String title;
        public String positiveLabel;
        public String negativeLabel;
        public String hint;
        public int inputType;
        public InputFilter[] filters;
        public boolean cancelable;
        public TextInputDialogListener listener;
        public String defaultValue;

        public TextInputDialogBuilder(String title, TextInputDialogListener listener) {
            this.title = title;
            this.listener = listener;
        }

        public TextInputDialogFragment build() {
            return TextInputDialogFragment.buildInstance(this);
        }

        /**
         * Sets cancelable for the dialog fragment
         *
         * @param cancelable true if it is cancelable, otherwise false
         * @return TextInputDialogBuilder instance
         */
        public TextInputDialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Set's default value to display in the text view
         *
         * @param defaultValue default value to display in the text view
         * @return TextInputDialogBuilder instance
         */
        public TextInputDialogBuilder setDefaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        /**
         * Set's hint text for the text view
         *
         * @param hint hint to be displayed in the text view
         * @return TextInputDialogBuilder instance
         */
        public TextInputDialogBuilder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public TextInputDialogBuilder setFilters(InputFilter[] filters) {
            this.filters = filters;
            return this;
        }

        /**
         * Set's input type for the TextInputDialogFragment
         *
         * @param inputType input type for the text view used
         * @return TextInputDialogBuilder instance
         */
        public TextInputDialogBuilder setInputType(int inputType) {
            this.inputType = inputType;
            return this;
        }

        /**
         * Set's negative label for the TextInputDialog.
         *
         * @param negativeLabel label of the negative button
         */
        public TextInputDialogBuilder setNegativeLabel(String negativeLabel) {
            this.negativeLabel = negativeLabel;
            return this;
        }

        /**
         * Set's positive label for the TextInputDialog.
         *
         * @param positiveLabel label of the positive button
         */
        public TextInputDialogBuilder setPositiveLabel(String positiveLabel) {
            this.positiveLabel = positiveLabel;
            return this;
        }

    }

    public TextInputDialogListener listener;
    public InputFilter[] inputFilters;
    public int inputType;

    /**
     * Default constructor
     */
    public TextInputDialogFragment() {
        setRetainInstance(true);
    }

    /**
     * Sets list of filters for the text view
     *
     * @param inputFilters array of filters to be set
     */
    public final void setInputFilters(InputFilter[] inputFilters) {
        this.inputFilters = inputFilters;
    }

    /**
     * Set's input type for the text view
     *
     * @param inputType type of input needed
     */
    public final void setInputType(int inputType) {
        this.inputType = inputType;
    }

    /**
     * Builds an instance of text input dialog fragment from builder
     *
     * @param builder builder with all configuration parameters set
     * @return fully configured instance of TextInputDialogFragment
     */
    public static TextInputDialogFragment buildInstance(TextInputDialogBuilder builder) {
        // Listener, input type and filters live only in fields, not in the arguments bundle, so
        // they survive a rotation only because the instance is retained; a fragment recreated by
        // the system from its arguments alone would come back with no listener and defaults.
        TextInputDialogFragment mFragment = new TextInputDialogFragment();


        mFragment.setListener(builder.listener);
        mFragment.setInputType(builder.inputType);
        mFragment.setInputFilters(builder.filters);

        // Set parameters
        Bundle mArgs = new Bundle();
        mArgs.putString("TITLE", builder.title);
        mArgs.putString("POSITIVE_BUTTON_LABEL", builder.positiveLabel);
        mArgs.putString("NEGATIVE_BUTTON_LABEL", builder.negativeLabel);
        mArgs.putString("HINT", builder.hint);
        mArgs.putString("DEFAULT_VALUE", builder.defaultValue);

        // Title, labels, hint and default value go through arguments so onCreateDialog can read
        // them back; a null builder value is stored as a null entry, not left out.
        mFragment.setArguments(mArgs);
        mFragment.setCancelable(builder.cancelable);

        return mFragment;
    }

    /**
     * Returns string representation of the input text stored in the text view
     *
     * @return string representation of the input text stored in the text view
     */
    public final String getInputText() {
        // Before the dialog exists, or after it is gone, this returns an empty string rather than
        // reading a view.
        if (getDialog() != null) {
            TextInputEditText textInput = (TextInputEditText) getDialog().findViewById(R.id.text_input);
            return textInput.getText().toString();
        }
        return "";
    }

    /**
     * Set's TextInputDialogFragment listener
     *
     * @param listener {@link com.banking.bankinglibrary.activities.fragment.dialogFragments.TextInputDialogFragment.TextInputDialogListener} instance
     */
    public void setListener(TextInputDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // expecting title, positive label, negative label, hint and default value
        String title = getArguments().getString("TITLE", "");
        // getString returns the fallback only when the key is absent, but buildInstance always
        // puts every key, so a label never set arrives as null rather than as the resource string.
        String positiveButtonLabel = getArguments().getString("POSITIVE_BUTTON_LABEL", Utils.getStringOrNull(R.string.dialog_fragment_positive_button));
        String negativeButtonLabel = getArguments().getString("NEGATIVE_BUTTON_LABEL", Utils.getStringOrNull(R.string.dialog_fragment_negative_button));
        // Hint and default value are stored even when the builder left them null, so getString
        // returns null here and the isEmpty calls below would throw; callers must set both.
        String hint = getArguments().getString("HINT", "");
        String defaultValue = getArguments().getString("DEFAULT_VALUE", "");

        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        View titleView = layoutInflater.inflate(R.layout.confirmation_dialog_fragment_title_layout, null);
        View textInputView = layoutInflater.inflate(R.layout.dialog_fragment_text_input_layout, null);

        com.banking.bankinglibrary.tab.components.TextView titleTextView = (com.banking.bankinglibrary.tab.components.TextView) titleView.findViewById(R.id.title);
        titleTextView.setText(title);

        TextInputEditText textInput = (TextInputEditText) textInputView.findViewById(R.id.text_input);

        // Setting input type options
        if (inputType != 0) {
            textInput.setInputType(inputType);
        }
        if (inputFilters != null) {
            textInput.setFilters(inputFilters);
        }

        // Configuring hint
        if (!hint.isEmpty()) {
            textInput.setHint(hint);
        }

        // Setting default value to input
        if (!defaultValue.isEmpty()) {
            textInput.setText(defaultValue);
        }
        // Puts the cursor after any default text so typing appends; on empty text this is position
        // 0.
        textInput.setSelection(textInput.length());
        textInput.setOnEditorActionListener(this);

        return new AlertDialog.Builder(getActivity())
                .setCustomTitle(titleView)
                .setView(textInputView)
                .setPositiveButton(positiveButtonLabel, createPositiveListener())
                .setNegativeButton(negativeButtonLabel, createNegativeListener())
                .create();
    }

    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        // With a retained instance the dialog's dismiss message would fire on teardown during a
        // configuration change and close the dialog; clearing it keeps the dialog across rotation.
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * Creates new positive button listener tied into textInput listener
     *
     * @return new positive button listener
     */
    public final DialogInterface.OnClickListener createPositiveListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The listener is optional; the dialog is dismissed whether or not anyone is told.
                if (listener != null) {
                    listener.onTextConfirmed(getInputText());
                }
                dismiss();
            }
        };
    }

    /**
     * Creates negative button click listener
     *
     * @return negative button listener.
     */
    public final DialogInterface.OnClickListener createNegativeListener() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null) {
                    listener.onCancelled();
                }
                dismiss();
            }
        };
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // the key event is null when the action comes from an IME action button
        if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && 66 == event.getKeyCode())) {
            if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                return true;
            }
            if (listener != null) {
                listener.onTextConfirmed(getInputText());
            }
            dismiss();
            // Returning true consumes the action so the keyboard does not also handle it.
            return true;
        }

        // Other editor actions are left to default handling.
        return false;
    }
}
