/*
 * Builds an amount picker for a cash withdrawal screen from six preset buttons and a numeric
 * "other amount" editor, and reports each choice by posting an AmountSelectedEvent to the shared
 * cache. The constructor inflates the layout and reads the withdrawal maximum. onFinishInflate
 * then sizes the editor and shows, labels or hides presets against that maximum. Both input paths
 * share selectedId (-1 means no preset chosen) and editorActive: a preset click clears and
 * disables the editor, while OpenEditorListener clears the presets and enables it. editorActive is
 * saved and restored so an open editor reopens after recreation.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.PushNotificationConditionEditorFragment.MaxDigitsInputFilter;
import com.banking.bankinglibrary.utils.Utils;

import app.support.AmountFormatter;
import app.support.MobileCashUtils;

import androidx.core.content.ContextCompat;

import events.AmountSelectedEvent;

import java.util.HashMap;
import java.util.Map;

public class MCWAmountView extends LinearLayout {

    /**
     * Maps each preset value to its button id. setAmount and isPresetAmount look amounts up here,
     * so only the exact float values 20, 40, 60, 80, 100 and 200 count as presets.
     */
    public static final Map<Float, Integer> amountIdsByValue = new HashMap<>();

    static {

        amountIdsByValue.put(20f, R.id.dollar20);
        amountIdsByValue.put(40f, R.id.dollar40);
        amountIdsByValue.put(60f, R.id.dollar60);
        amountIdsByValue.put(80f, R.id.dollar80);
        amountIdsByValue.put(100f, R.id.dollar100);
        amountIdsByValue.put(200f, R.id.dollar200);

    }

    public OpenEditorListener editorClickListener;

    public EditTextWithEventListener editText;

    public View amountLayout;

    public Context context;

    /**
     * Set in the constructor from the converter. onFinishInflate uses it to size the editor filter
     * and to decide which presets and rows appear.
     */
    public int maxAmount;

    public MobileCashUtils converter = new MobileCashUtils();

    /**
     * View id of the highlighted preset button, or -1 when none is selected. hasSelection tests
     * for a value above -1.
     */
    public int selectedId;

    /**
     * True while the typed-amount editor is open. It is persisted across recreation under
     * "EditorActive".
     */
    public boolean editorActive;

    public static final int []presetAmounts = {20, 40, 60, 80, 100, 200};

    public MCWAmountView(Context context, AttributeSet attrs) {

        super(context, attrs);

        this.context = context;
        inflateLayout(context);
        maxAmount = converter.getMaxWithdrawalAmount();
        selectedId = -1;
    }

    public void setAmount(float amount) {

        if (isPresetAmount(amount)) {
            View view = findViewById(amountIdsByValue.get(amount));
            // Cleared before the simulated click so AmountClickListener treats the button as newly
            // chosen rather than toggling it off. The click then styles the button and posts an
            // AmountSelectedEvent.
            selectedId = -1;
            view.callOnClick();
            highlightSelected();

        } else if (0 < amount) {

            // A positive non-preset amount goes into the editor, which is made visible. Zero or
            // negative amounts fall through to resetAmount.
            selectedId = -1;
            clearAmountSelection();
            setAmountEditorText(amount);
            amountLayout.setVisibility(VISIBLE);

        } else {

            resetAmount();
        }
    }

    public void resetAmount() {

        selectedId = -1;
        clearAmountSelection();
        setAmountEditorText(0);

        // Reopening the editor also runs commitTypedAmount, so an active editor posts the zeroed
        // amount after a reset.
        if (editorActive && null != editorClickListener) {
            editorClickListener.onClick(findViewById(R.id.mcw_amnt_row));
        }
    }

    @Override
    public void onFinishInflate() {

        super.onFinishInflate();

        amountLayout = findViewById(R.id.mcw_amnt_layout);

        editText = (EditTextWithEventListener) findViewById(R.id.mcw_amnt_edit);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);

        // The editor accepts as many digits as maxAmount has, e.g. a maximum of 500 allows three
        // digits. This relies on maxAmount having been set by the constructor.
        int amountLength = Integer.toString(maxAmount).length();

        editText.setFilters(new InputFilter[] { new MaxDigitsInputFilter(amountLength) });
        editText.addTextChangedListener(new LeadingZeroWatcher());
        setAmountEditorText(0);

        setupPresetButtons();

        // Under a maximum of 120 the other-amount row and editor are hidden and no editor listener
        // is created, so editorClickListener stays null.
        if (hasLowLimit()) {

            hideOtherAmountViews();

        } else {

            View row = findViewById(R.id.mcw_amnt_row);
            editorClickListener = new OpenEditorListener();

            row.setOnClickListener(editorClickListener);

            if (editorActive) {
                editorClickListener.onClick(row);
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {

        if (state instanceof Bundle) {

            Bundle bundle = (Bundle)state;

            Parcelable superState = bundle.getParcelable("SuperclassState");
            super.onRestoreInstanceState(superState);

            editorActive = bundle.getBoolean("EditorActive", false);

            // A saved open editor is reopened through the same listener a row tap uses. That
            // listener re-enables the field, shows the keyboard and posts the typed amount.
            if (editorActive) {

                View row = findViewById(R.id.mcw_amnt_row);
                editorClickListener.onClick(row);
            }

        } else {

            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {

        // Wraps the parent's state in a Bundle together with the editor flag.
        // onRestoreInstanceState unwraps the same two keys.
        Bundle bundle = new Bundle();

        Parcelable superState = super.onSaveInstanceState();
        bundle.putParcelable("SuperclassState", superState);
        bundle.putBoolean("EditorActive", editorActive);

        return bundle;
    }

    public final void setupPresetButtons() {

        // Presets are capped at 200 even for a higher maximum. Example: a maximum of 60 gives
        // buttonsMax 60, which is under 80, so the second button row is hidden.
        int buttonsMax = Math.min(maxAmount, 200);
        boolean isLowLimit = isLowLimit(buttonsMax);

        if (isLowLimit) {

            hideSecondRow();
        }

        AmountClickListener listener = new AmountClickListener();

        for (int preset : presetAmounts) {
            setupPresetButton(buttonsMax, listener, preset);
        }
    }

    public final void inflateLayout(Context context) {

        LayoutInflater inflater =
            (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.mcw_amount_layout, this);
    }

    public final boolean isPresetAmount(float amount) {

        // Looks up the boxed float key, so 20.5 or any value not in the map returns false.
        return null != amountIdsByValue.get(amount);
    }

    public final boolean hasLowLimit() {

        return 120 > maxAmount;
    }

    public final void hideOtherAmountViews() {

        findViewById(R.id.mcw_other_amt).setVisibility(GONE);
        findViewById(R.id.mcw_amnt_layout).setVisibility(GONE);
    }

    public final boolean hasSelection() {

        return -1 < selectedId;
    }

    public final void highlightSelected() {

        if (hasSelection()) {

            findViewById(selectedId)
                .setBackground(ContextCompat.getDrawable(context, R.drawable.mcw_amount_select));
        }
    }

    public final void setupPresetButton(final int buttonsMax,
                                   final AmountClickListener listener,
                                   final int amount) {

        TextView buttonView = findPresetButton(amount);
        buttonView.setVisibility(VISIBLE);

        // Presets within the cap get a label and a click listener, and amounts above the cap that
        // are under 100 are hidden. With buttonsMax 60, the 80 button is hidden while 20, 40 and
        // 60 stay active.
        if (amount <= buttonsMax) {

            setButtonLabel(amount, buttonView);
            buttonView.setOnClickListener(listener);

        } else {

            if (isBelowMax(amount)) {

                buttonView.setVisibility(GONE);
            }
        }
    }

    public final void hideSecondRow() {

        findViewById(R.id.mcw_amnt_row_2).setVisibility(GONE);
    }

    public final TextView findPresetButton(int amount) {

        // Resolves the button by resource name, e.g. amount 40 gives "id/dollar40". getIdentifier
        // yields 0 when no such id exists.
        String id = "id/dollar" + amount;

        int resId = getResources().getIdentifier(id, null, context.getPackageName());
        TextView view = (TextView)findViewById(resId);

        return view;
    }

    public final boolean isBelowMax(int amount) {

        return 100 > amount;
    }

    public final boolean isLowLimit(int amount) {

        return 80 > amount;
    }

    public final void setButtonLabel(final int amount, final TextView buttonView) {

        // Uses the same name-based lookup for the label string, e.g. "string/mcw_dollars_100". The
        // converter formats that resource into the button text.
        String resName = "string/mcw_dollars_" + amount;

        int resId = getResources().getIdentifier(resName, null, context.getPackageName());

        String amountText = converter.formatAmountResource(resId);
        buttonView.setText(amountText);
    }

    public final String getSelectedAmountText(final int id) {

        String s;

        // Each preset id maps to its own label string before currency formatting.
        if (id == R.id.dollar20) {

            s = Utils.getStringOrNull(R.string.mcw_dollars_20);

        } else if (id == R.id.dollar40) {

            s = Utils.getStringOrNull(R.string.mcw_dollars_40);

        } else if (id == R.id.dollar60) {

            s = Utils.getStringOrNull(R.string.mcw_dollars_60);

        } else if (id == R.id.dollar80) {

            s = Utils.getStringOrNull(R.string.mcw_dollars_80);

        } else if (id == R.id.dollar100) {

            s = Utils.getStringOrNull(R.string.mcw_dollars_100);

        } else if (id == R.id.dollar200) {

            s = Utils.getStringOrNull(R.string.mcw_dollars_200);

        } else {

            // Any other id, including -1 for no selection, falls back to "0.0", so a deselecting
            // click still posts a zero amount.
            s = Float.toString(0f);
        }

        return AmountFormatter.formatCurrency(s);
    }

    public final void submitSelectedAmount() {

        String s = getSelectedAmountText(selectedId);

        hasSelection();

        // Posts through the shared cache, the same channel commitTypedAmount uses, so listeners
        // receive preset and typed amounts alike as formatted currency text.
        AmountSelectedEvent event = new AmountSelectedEvent(s);
        Utils.getSharedCache().post(event);
    }

    public final void clearAmountSelection() {

        // Resets all six presets to the unselected background and text colour. AmountClickListener
        // then restyles the chosen one.
        Drawable bgUnselected = ContextCompat.getDrawable(context, R.drawable.mcw_amount_unselect);
        int textUnselected = ContextCompat.getColor(context, R.color.mcw_amount_text);

        applyButtonStyle(R.id.dollar20, bgUnselected, textUnselected);
        applyButtonStyle(R.id.dollar40, bgUnselected, textUnselected);
        applyButtonStyle(R.id.dollar60, bgUnselected, textUnselected);
        applyButtonStyle(R.id.dollar80, bgUnselected, textUnselected);
        applyButtonStyle(R.id.dollar100, bgUnselected, textUnselected);
        applyButtonStyle(R.id.dollar200, bgUnselected, textUnselected);
    }

    public final void applyButtonStyle(int id,
                                  Drawable background,
                                  int textColor) {

        TextView view = (TextView)findViewById(id);
        view.setBackground(background);
        view.setTextColor(textColor);
    }

    private void setAmountEditorText(float amount) {

        String s = AmountFormatter.formatAmount(Float.toString(amount));

        // Drop the cents from the formatted amount
        s = s.substring(0, s.length() - 3);
        editText.setText(s);
        // Moves the cursor after the last digit so further typing appends.
        editText.setSelection(s.length());
    }

    public final void commitTypedAmount() {

        String typed = editText.getText().toString();
        // The typed text is parsed and written back, normalising the editor, before the same
        // amount is posted as currency text.
        float amount = converter.parseAmount(typed);

        setAmountEditorText(amount);

        AmountSelectedEvent event = new AmountSelectedEvent(AmountFormatter.formatCurrency(Float.toString(amount)));
        Utils.getSharedCache().post(event);
    }

    public final void requestGridFocus() {

        findViewById(R.id.mcw_amnt_grid).requestFocus();
    }

    /**
     * Opens the typed-amount editor: it clears presets, enables and focuses the field, shows the
     * keyboard and attaches an EditorListener. It ends by posting the current typed amount through
     * commitTypedAmount.
     */
    public class OpenEditorListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            if (null != editText) {

                clearAmountSelection();
                selectedId = -1;
                amountLayout.setVisibility(VISIBLE);
                editorActive = true;

                editText.setClickable(true);
                editText.setEnabled(true);
                editText.requestFocus();

                InputMethodManager methodManager =
                    (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                methodManager.showSoftInput(editText, 0);

                EditorListener editorListener = new EditorListener();
                editText.setOnFocusChangeListener(editorListener);
                editText.setOnEditorActionListener(editorListener);
                editText.setEventListener(editorListener);
                commitTypedAmount();
            }
        }
    }

    /**
     * Handles a preset tap. A different button is selected and styled, while tapping the selected
     * one again deselects it. Either way the editor is hidden, disabled, stripped of its listeners
     * and zeroed, focus moves to the grid, and the resulting amount is posted.
     */
    public class AmountClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            clearAmountSelection();

            if ((null != view) && (selectedId != view.getId())) {

                selectedId = view.getId();

                if (null != context) {

                    applyButtonStyle(selectedId,
                        ContextCompat.getDrawable(context, R.drawable.mcw_amount_select),
                        ContextCompat.getColor(context, R.color.white));
                }

            } else {

                selectedId = -1;
            }

            if (null != editText) {

                if (View.INVISIBLE != amountLayout.getVisibility()) {

                    // INVISIBLE rather than GONE keeps the editor's space in the layout.
                    amountLayout.setVisibility(View.INVISIBLE);
                }

                editorActive = false;
                editText.setClickable(false);
                editText.setEnabled(false);
                // Detaching the listeners stops the following focus move to the grid from
                // committing a typed amount over the preset choice.
                editText.setOnFocusChangeListener(null);
                editText.setOnEditorActionListener(null);
                editText.setEventListener(null);

                setAmountEditorText(0);
            }

            requestGridFocus();
            submitSelectedAmount();
        }
    }

    /**
     * Drives the commit of a typed amount: any path that moves focus off the field ends in
     * onFocusChange, which calls commitTypedAmount.
     */
    public class EditorListener implements View.OnFocusChangeListener,
        TextView.OnEditorActionListener,
        EditTextWithEventListener.KeyPreImeListener {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {

            if (!hasFocus) {

                commitTypedAmount();
            }
        }

        @Override
        public boolean onKey(EditText view, int keyCode, KeyEvent event) {

            // On release of the back key the grid takes focus, which blurs the editor and commits
            // its value. Returning false leaves the key for normal handling.
            if ((null != view)
                && (null != event)
                && KeyEvent.KEYCODE_BACK == event.getKeyCode()
                && KeyEvent.ACTION_UP == event.getAction()){

                requestGridFocus();
            }

            return false;
        }

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {

            // An editor action hides the keyboard and moves focus, again committing through
            // onFocusChange.
            if (null != view) {

                InputMethodManager methodManager =
                    (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                methodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                requestGridFocus();
            }

            return false;
        }
    }

    /**
     * Strips leading zeroes once a non-zero digit follows them.
     */
    public class LeadingZeroWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            CharSequence sequence = editable.toString();

            int i = 0;
            boolean hasLeadingZeroes = false;
            boolean hasNonZeroDigits = false;

            // Stop at the first non-zero digit, leaving i pointing at it
            while ((sequence.length() > i) && !hasNonZeroDigits) {

                char c = sequence.charAt(i);

                if (Character.isDigit(c)) {

                    if ('0' == c) {

                        i++;
                        hasLeadingZeroes = true;

                    } else {

                        hasNonZeroDigits = true;
                    }

                } else {

                    i++;
                }
            }

            // Example: "007" stops with i at 2, so the text becomes "7". "000" has no non-zero
            // digit and is left alone. Non-digits before the first non-zero digit are skipped and
            // dropped as well. Rewriting the editable reruns this watcher, which then finds no
            // leading zero and stops.
            if (hasLeadingZeroes && hasNonZeroDigits) {

                String value = editable.subSequence(i, editable.length()).toString();
                editable.delete(0, editable.length()).append(value);
            }
        }
    }
}
