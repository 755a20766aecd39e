/*
 * Builds an e-bill enrollment form at runtime from the view model's tokens, stores each user edit
 * back into its token, validates the tokens and hands the assembled enrollment payload to the
 * listener on submit. createView inflates the layout, builds one view per token through
 * addFormElements and keeps the root weakly. onCreate then refills the views from a saved bundle,
 * so it must run after createView has set rootView. Tokens, not views, hold the form values:
 * getFormValues, validation and getSavedState read them, and each input's view id and its
 * container's tag both come from stableViewId of the token id, which is how restore and error
 * display find the views again.
 */
package com.banking.bankinglibrary.billpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.support.BillPayUtils;
import app.support.DateTimeUtils;
import app.theme.BrandingColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.DatePickerDialogFragment;
import com.banking.bankinglibrary.adapters.TextArrayAdapter;
import com.banking.bankinglibrary.components.ExpandedBottomSheetDialog;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.EBillEnrollmentViewModel;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class DynamicFormEBillEnrollmentHandler implements EBillEnrollmentView {
    /**
     * Held weakly, so a submit after the listener has been collected does nothing.
     */
    public WeakReference<EBillEnrollmentListener> listener;
    /**
     * Assigned at the end of createView; the caller must keep the returned view strongly, or
     * onCreate and showValidationError lose their view lookups.
     */
    public WeakReference<View> rootView;
    public EBillEnrollmentViewModel viewModel;
    /**
     * Stays at this default unless createView shows the billing-cycle row, a bundle restores it,
     * or the user picks from the sheet; buildEnrollmentData sends its name().
     */
    public EBillEnrollmentViewModel.BillingCycleEnum billingCycle = EBillEnrollmentViewModel.BillingCycleEnum.MONTHLY;
    /**
     * Created lazily by showSheet; dismissDialog dereferences it directly, which holds because its
     * only caller, optionSelectListener, runs from inside a shown sheet.
     */
    public WeakReference<ExpandedBottomSheetDialog> bottomSheet;

    /**
     * Non-null only when createView showed the billing-cycle row, hence the null checks before
     * every use.
     */
    public TextView billingCycleValue;

    /**
     * Bundle key shared by getSavedState and onCreate; the value is the enum name(), matching
     * valueOf on restore.
     */
    public final String billingCycleKey = "BILLING_CYCLE_KEY";
    /**
     * createView shows the billing-cycle row only when the attempt count equals this value.
     */
    public final int billingCycleOption = 1;
    public final String logTag = "DynamicFormEBillEnrollmentHandler";


    /**
     * Dropdown inputs are made non-focusable, so a tap does not open the list by itself; this
     * opens it explicitly.
     */
    public View.OnClickListener dropDownClickListener = view -> {
        if (view instanceof AutoCompleteTextView) {
            AutoCompleteTextView textView = (AutoCompleteTextView) view;
            textView.showDropDown();
        }
    };

    /**
     * Items are the enum toString() strings from getBillingCycleOptions, so fromString must accept
     * that form for the pick to map back onto an enum value.
     */
    public TextArrayAdapter.TextArrayListener optionSelectListener = new TextArrayAdapter.TextArrayListener() {
        @Override
        public void onItemClick(Object item) {
            billingCycle = EBillEnrollmentViewModel.BillingCycleEnum.fromString(item.toString());
            if (billingCycleValue != null) {
                billingCycleValue.setText(item.toString());
            }
            dismissDialog();
        }
    };

    /**
     * Values come from the tokens, which the watchers keep current, not from reading the views;
     * validation stops the submit at the first invalid element.
     */
    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (validateForm() && listener.get() != null) {
                listener.get().onSubmit(buildEnrollmentData(getFormValues()));
            }
        }
    };

    public DynamicFormEBillEnrollmentHandler(WeakReference<EBillEnrollmentListener> listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle) {
        // rootView is dereferenced without a check on the reference itself, so createView must
        // have run first.
        if (rootView.get() != null) {
            ConcurrentHashMap<String, String> formData;
            try {
                billingCycle = EBillEnrollmentViewModel.BillingCycleEnum.valueOf(bundle.getString(billingCycleKey));
                // Raw cast of the map written by getSavedState; a value of another type falls to
                // the catch and only the billing cycle restore before it takes effect.
                formData = (ConcurrentHashMap) bundle.getSerializable("EBILL_ENROLLMENT_FORM_DATA");
            } catch (ClassCastException exception) {
                Utils.logDebug(logTag, "Bundle should contain serializable user input values map");
                formData = null;
            }
            if (billingCycleValue != null) {
                billingCycleValue.setText(billingCycle.toString());
            }

            if (formData != null) {
                View viewGroup = rootView.get();
                for (EBillEnrollmentViewModel.EnrollmentToken element : viewModel.getTokens2()) {
                    if (formData.containsKey(element.getTokenId())) {
                        // The token is updated before its view, and the view's setText then fires
                        // the attached watcher, which rewrites the token from the view text (phone
                        // text loses separators, zip text loses dashes).
                        element.setUserValue(formData.get(element.getTokenId()));
                        switch (element.getFormElementType()) {
                            case AMOUNT:
                            case DATE:
                            case EMAIL:
                            case PASSWORD:
                            case PHONE:
                            case PRE_AUTH_TOKEN:
                            case ZIP:
                            case OTHER:
                            case MULTIPLE_CHOICE_ANSWER_TEXT:
                                ((TextInputEditText) viewGroup.findViewById(stableViewId(element.getTokenId()))).setText(element.getUserValue());
                                break;
                            case DROPDOWN:
                            case RADIO_BUTTON:
                            case MULTIPLE_CHOICE:
                                ((AutoCompleteTextView) viewGroup.findViewById(stableViewId(element.getTokenId()))).setText(element.getUserValue(), false);
                                break;
                            case CHECKBOX:
                            case TERMS_AND_CONDITIONS:
                                CheckBox checkBox = (CheckBox) viewGroup.findViewById(stableViewId(element.getTokenId()));
                                boolean checked = false;
                                try {
                                    // parseBoolean gives true only for "true" in any case; null or
                                    // any other text leaves the box unchecked.
                                    checked = Boolean.parseBoolean(element.getUserValue());
                                } catch (Exception exception) {
                                    // leaves the checkbox unchecked
                                }
                                // Triggers CheckedChangeListener, which stores "true" or "false"
                                // and validates a checked box.
                                checkBox.setChecked(checked);
                                break;
                        }
                    }
                }
            }
        }
        // The caller's bundle is emptied even when the root view was already gone and nothing was
        // restored.
        bundle.clear();
    }

    @Override
    public View createView(Activity activity, BillPayEBillEnrollmentData data) {
        // A fresh view model per call, so any earlier token values are discarded.
        viewModel = new EBillEnrollmentViewModel(data.getEnrollmentContainer());
        CoordinatorLayout rootView = (CoordinatorLayout) LayoutInflater.from(activity)
                .inflate(R.layout.ebill_enrollment_dynamic_form_layout, null);
        TextView payeeNameView = rootView.findViewById(R.id.ebill_enrollment_payee_name);
        TextView payeeEnrollmentInfoView = rootView.findViewById(R.id.ebill_enrollment_info);
        payeeNameView.setText(data.getAccountId());
        payeeEnrollmentInfoView.setText(Utils.getStringOrNull(R.string.ebill_enrollment_form_enrollment_info_desc));

        // Billing Cycle
        if (data.getAttemptCount() == billingCycleOption) {
            // The row and its separator are only made visible here; the click opens the
            // billing-cycle bottom sheet.
            LinearLayout billingCycleLayout = rootView.findViewById(R.id.ebill_billing_cycle);
            View billingCycleSeparator = rootView.findViewById(R.id.ebill_billing_cycle_separator);
            billingCycleLayout.setVisibility(View.VISIBLE);
            billingCycleLayout.setOnClickListener(new BillingCycleClickListener(activity));
            billingCycleSeparator.setVisibility(View.VISIBLE);

            // The cycle comes from the view model only when this row is shown; otherwise the field
            // keeps its default or restored value.
            billingCycle = viewModel.getBillingCycle2();
            billingCycleValue = rootView.findViewById(R.id.ebill_billing_cycle_value);
            billingCycleValue.setText(billingCycle.toString());
        }

        LinearLayout formContainer = rootView.findViewById(R.id.ebill_enrollment_form);
        // Submit button
        Button submitButton = rootView.findViewById(R.id.ebill_enrollment_form_submit_button);
        submitButton.setOnClickListener(submitClickListener);

        // Views are added in token order, so token order is on-screen order.
        addFormElements(activity, formContainer, viewModel);
        this.rootView = new WeakReference<>(rootView);
        // The local rootView variable is still a strong reference here, so get() cannot be null at
        // this point.
        return this.rootView.get();
    }

    @Override
    public Bundle getSavedState() {
        // Restored by onCreate; storing name() rather than toString() is what lets valueOf read it
        // back.
        Bundle bundle = new Bundle();
        bundle.putString(billingCycleKey, billingCycle.name());
        bundle.putSerializable("EBILL_ENROLLMENT_FORM_DATA", getFormValues());
        return bundle;
    }

    public final void addFormElements(Activity activity, LinearLayout container, EBillEnrollmentViewModel viewModel) {
        // Only the listed types get a view; any other type is skipped, yet still counts in
        // getFormValues and validation.
        for (EBillEnrollmentViewModel.EnrollmentToken element : viewModel.getTokens2()) {
            switch (element.getFormElementType()) {
                case HELP_TEXT:
                case RESTRICT_TEXT:
                case INSTRUCTION_TEXT:
                case TC_URL:
                    addTextOnlyElement(activity, container, element);
                    break;
                case DATE:
                case EMAIL:
                case PHONE:
                case ZIP:
                case PASSWORD:
                case PRE_AUTH_TOKEN:
                case AMOUNT:
                case OTHER:
                case MULTIPLE_CHOICE_ANSWER_TEXT:
                    addTextField(activity, container, element);
                    break;
                case DROPDOWN:
                case MULTIPLE_CHOICE:
                case RADIO_BUTTON:
                    addDropdownField(activity, container, element);
                    break;
                case TERMS_AND_CONDITIONS:
                case CHECKBOX:
                    addCheckboxField(activity, container, element);
                    break;
            }
        }
    }

    public final void dismissDialog() {
        if (bottomSheet.get() != null) {
            bottomSheet.get().dismiss();
        }
    }

    public final List<String> getBillingCycleOptions() {
        // One string per enum constant, in declaration order, as shown in the sheet.
        List<String> result = new ArrayList<>();
        for (EBillEnrollmentViewModel.BillingCycleEnum billingCycleEnum : EBillEnrollmentViewModel.BillingCycleEnum.values()) {
            result.add(billingCycleEnum.toString());
        }
        return result;
    }

    public final EBillEnrollmentData buildEnrollmentData(ConcurrentHashMap<String, String> values) {
        // The payload comes from the shared BillPayUtils container, not from the view model, and
        // is changed in place.
        EBillEnrollmentData payload = BillPayUtils.getEBillEnrollmentContainer().getEBillEnrollmentData();
        payload.setBillingCycle(this.billingCycle.name());
        // getFormValues holds one entry per view-model token, so this is empty only when there are
        // no tokens.
        if (!values.isEmpty()) {
            for (EBillEnrollmentData.Token token : payload.getTokens()) {
                List<EBillEnrollmentData.Value> value = new ArrayList<>();
                EBillEnrollmentData.Value responseValue = new EBillEnrollmentData.Value();
                // Matched by token id; a payload token with no entry gets a single value of null.
                // For example, values {"T1" to "12345"} give token T1 the response list ["12345"].
                responseValue.setValue(values.get(token.getTokenId()));
                value.add(responseValue);
                token.setResponseValue(value);
            }
        }
        return payload;
    }

    public final ConcurrentHashMap<String, String> getFormValues() {
        ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();
        // Later tokens with the same id overwrite earlier ones.
        for (EBillEnrollmentViewModel.EnrollmentToken element : viewModel.getTokens2()) {
            values.put(element.getTokenId(), element.getUserValue());
        }
        return values;
    }

    public final int stableViewId(String string) {
        // A null id maps to the same number as an empty id. String.hashCode is fixed by the
        // language, so the same token id yields the same view id after the activity is recreated,
        // which onCreate's findViewById relies on; tokens whose ids share a hash share a view id.
        string = string == null ? "" : string;
        return string.hashCode();
    }

    public final void addDropdownField(Activity activity, LinearLayout container, EBillEnrollmentViewModel.EnrollmentToken element) {
        final int id = stableViewId(element.getTokenId());
        @SuppressLint("InflateParams") TextInputLayout dropdownInputLayout = (TextInputLayout) LayoutInflater.from(activity)
                .inflate(R.layout.ebill_enrollment_form_dropdown_text_input_template, container, false);
        // The tag is an Integer, found later by showValidationError through findViewWithTag, which
        // compares with equals.
        dropdownInputLayout.setTag(id);
        dropdownInputLayout.setHintEnabled(true);
        dropdownInputLayout.setHintAnimationEnabled(true);
        dropdownInputLayout.setHint(element.getDisplayLabel());
        dropdownInputLayout.setErrorEnabled(false);

        final int textInputId = stableViewId(element.getTokenId());

        AutoCompleteTextView textInputDropdown = dropdownInputLayout.findViewById(R.id.drop_down_text_input);
        // DropdownAdapter never filters, so the full option list stays visible whatever text the
        // field holds.
        textInputDropdown.setAdapter(new DropdownAdapter(activity, R.layout.dropdown_item_layout, 
                R.id.dropdown_text, element.getDisplayValues()));
        textInputDropdown.setId(textInputId);
        textInputDropdown.setClickable(true);
        textInputDropdown.setFocusable(false);
        textInputDropdown.setTextIsSelectable(false);
        textInputDropdown.setOnClickListener(dropDownClickListener);

        // The submitted value is the chosen display text itself.
        textInputDropdown.addTextChangedListener(new ValueTextWatcher(element));

        container.addView(dropdownInputLayout);
    }

    public final void showBillingCycleSheet(final Activity activity) {
        // Rebuilt on each tap; showSheet reuses the dialog while it is still referenced.
        View layout = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_with_title, null);
        TextView sheetTitle = layout.findViewById(R.id.bottom_sheet_title);
        sheetTitle.setBackgroundColor(BrandingColors.getDialogHeaderColor());
        sheetTitle.setText(Utils.getStringOrNull(R.string.ebill_enrollment_form_billing_cycle_label));
        RecyclerView sheetContent = layout.findViewById(R.id.bottom_sheet_content);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(sheetContent.getContext(),
                ((LinearLayoutManager) layoutManager).getOrientation());
        sheetContent.setHasFixedSize(true);
        sheetContent.setLayoutManager(layoutManager);
        sheetContent.addItemDecoration(dividerItemDecoration);
        // Selection runs optionSelectListener, which sets the cycle, updates the row and dismisses
        // the sheet.
        sheetContent.setAdapter(new TextArrayAdapter(getBillingCycleOptions(), R.layout.list_row_text_item, R.id.text, optionSelectListener));
        showSheet(layout, activity);
    }

    public final void addCheckboxField(Activity activity, LinearLayout container, EBillEnrollmentViewModel.EnrollmentToken element) {
        final int id = stableViewId(element.getTokenId());
        @SuppressLint("InflateParams") LinearLayout checkboxContainer = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.ebill_enrollment_form_checkbox_template, container, false);
        // showValidationError looks up this container by tag, then the checkbox_input_error view
        // inside it.
        checkboxContainer.setTag(id);

        CheckBox checkBox = checkboxContainer.findViewById(R.id.checkbox_input);
        checkBox.setId(stableViewId(element.getTokenId()));
        // Lets links built from the label be tapped inside the checkbox text.
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
        checkBox.setText(BillPayUtils.buildTermsAndConditionsLink(element.getDisplayLabel()));
        checkBox.setOnCheckedChangeListener(new CheckedChangeListener(element));

        container.addView(checkboxContainer);
    }

    public final void addTextField(Activity activity, LinearLayout container, EBillEnrollmentViewModel.EnrollmentToken element) {
        final int id = stableViewId(element.getTokenId());
        @SuppressLint("InflateParams") TextInputLayout textInputLayout = (TextInputLayout) LayoutInflater.from(activity)
                .inflate(R.layout.ebill_enrollment_form_text_input_template, container, false);
        textInputLayout.setTag(id);
        textInputLayout.setHintEnabled(true);
        textInputLayout.setHintAnimationEnabled(true);
        textInputLayout.setHint(element.getDisplayLabel());
        textInputLayout.setErrorEnabled(false);

        final int textInputId = stableViewId(element.getTokenId());

        TextInputEditText textInput = textInputLayout.findViewById(R.id.text_input);
        textInput.setId(textInputId);
        ValueTextWatcher valueTextWatcher = new ValueTextWatcher(element);
        // Added for every text type first; DATE, PHONE and ZIP remove it below and use their own
        // handling.
        textInput.addTextChangedListener(valueTextWatcher);
        textInput.setOnFocusChangeListener(new FocusChangeListener(element));
        switch (element.getFormElementType()) {
            case AMOUNT:
                textInput.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL
                        | InputType.TYPE_CLASS_NUMBER);
                break;
            case EMAIL:
                textInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        | InputType.TYPE_CLASS_TEXT);
                break;
            case DATE:
                // Not focusable, so no keyboard appears; the value is set only through the picker.
                // If the activity is not a FragmentActivity, no picker is attached and the field
                // cannot be filled.
                textInput.setClickable(true);
                textInput.setFocusable(false);
                textInput.setTextIsSelectable(false);
                // Removed so that DateSetListener's setText of the friendly text does not
                // overwrite the MM/dd/yyyy value it stores.
                textInput.removeTextChangedListener(valueTextWatcher);
                if (activity instanceof FragmentActivity) {
                    FragmentActivity fragmentActivity = (FragmentActivity)activity;
                    textInput.setOnClickListener(new DateClickListener(fragmentActivity, textInputId, element));
                }
                break;
            case PASSWORD:
                textInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
                textInputLayout.setPasswordVisibilityToggleEnabled(true);
                break;
            case PHONE:
                textInput.setInputType(InputType.TYPE_CLASS_PHONE);
                textInput.setKeyListener(DigitsKeyListener.getInstance("0123456789-() "));
                // Counts separators too: "(555) 123-4567" is exactly 14 characters.
                textInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
                textInput.removeTextChangedListener(valueTextWatcher);
                textInput.addTextChangedListener(new PhoneTextWatcher(element));
                break;
            case ZIP:
                textInput.setInputType(InputType.TYPE_CLASS_TEXT);
                textInput.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
                textInput.removeTextChangedListener(valueTextWatcher);
                // ZipTextWatcher stores the value without dashes and adds the dash itself.
                textInput.addTextChangedListener(new ZipTextWatcher(element));
                break;
            case OTHER:
            default:
                textInput.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
        }
        container.addView(textInputLayout);
    }

    public final void addTextOnlyElement(Activity activity, LinearLayout container, EBillEnrollmentViewModel.EnrollmentToken element) {
        @SuppressLint("InflateParams") TextView textView = (TextView) LayoutInflater.from(activity)
                .inflate(R.layout.ebill_enrollment_form_text_template, container, false);
        // Only TC_URL labels become a tappable link; the other text-only types show the label as
        // plain text.
        if (element.getFormElementType() == BillPayType.EnrollmentFormElementType.TC_URL) {
            textView.setText(BillPayUtils.buildTermsAndConditionsLink(element.getDisplayLabel()));
            textView.setClickable(true);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            textView.setText(element.getDisplayLabel());
        }
        container.addView(textView);
    }

    /**
     * For a checkbox, "false" gives "" and "true" gives "true", so an unchecked required box fails
     * the required check in validateForm.
     */
    public final String getElementValue(EBillEnrollmentViewModel.EnrollmentToken element) {
        // a checkbox only counts as filled in when it is checked
        return element.getFormElementType() != BillPayType.EnrollmentFormElementType.CHECKBOX
                && element.getFormElementType() != BillPayType.EnrollmentFormElementType.TERMS_AND_CONDITIONS ? element.getUserValue()
                : !TextUtils.isEmpty(element.getUserValue()) && element.getUserValue().equals(String.valueOf(true)) ? element.getUserValue() : "";
    }

    public final void showSheet(View view, Activity activity) {
        // A new dialog is made only when none exists or the old one was collected; otherwise the
        // same dialog gets the new content.
        if (bottomSheet == null || bottomSheet.get() == null) {
            bottomSheet = new WeakReference<>(new ExpandedBottomSheetDialog(activity));
        }
        if (bottomSheet.get() != null) {
            bottomSheet.get().setContentView(view);
            bottomSheet.get().show();
        }
    }

    public final void showValidationError(EBillEnrollmentViewModel.EnrollmentToken element, String error, boolean cleanUp) {
        View viewGroup = rootView.get();
        if (viewGroup != null) {
            // Text-only elements carry no tag and so are never found here.
            View viewWithTag = viewGroup.findViewWithTag(stableViewId(element.getTokenId()));
            if (viewWithTag != null) {
                switch (element.getFormElementType()) {
                    case CHECKBOX:
                    case TERMS_AND_CONDITIONS:
                        // Checkbox containers use a separate error TextView; any other tagged
                        // container is cast to TextInputLayout in the default branch.
                        TextView errorView = ((LinearLayout) viewWithTag).findViewById(R.id.checkbox_input_error);
                        if (!cleanUp) {
                            errorView.setVisibility(View.VISIBLE);
                            errorView.setText(error);
                        } else {
                            errorView.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        TextInputLayout inputLayout = (TextInputLayout)viewWithTag;
                        // cleanUp true hides the error; false shows the given message.
                        if (!cleanUp) {
                            inputLayout.setErrorEnabled(true);
                            inputLayout.setError(error);
                        }
                        else {
                            inputLayout.setErrorEnabled(false);
                        }
                        break;
                }
            }
        }
    }

    public final boolean validateForm() {
        // The loop ends at the first failing element, so later elements keep whatever error state
        // they had; for example, with tokens A, B and C where B is required and empty, B shows the
        // required error and C is not checked.
        boolean formIsValid = true;
        for (EBillEnrollmentViewModel.EnrollmentToken element : viewModel.getTokens2()) {
            // A required element must be non-empty first. An optional empty element is accepted
            // and any old error on it is cleared.
            if (element.isResponseRequired() && TextUtils.isEmpty(getElementValue(element))) {
                showValidationError(element, Utils.getStringOrNull(R.string.ebill_enrollment_form_validation_required), false);
                formIsValid = false;
            } else if (TextUtils.isEmpty(getElementValue(element))) {
                // An empty optional element passes, and any earlier error on it is cleared.
                showValidationError(element, "", true);
            } else {
                // Reached only with a non-empty value, so the patterns in validateElement never
                // see an empty or null string.
                formIsValid = validateElement(element);
            }
            if (!formIsValid) {
                break;
            }
        }
        return formIsValid;
    }

    public final boolean validateElement(EBillEnrollmentViewModel.EnrollmentToken element) {
        boolean isValid = true;
        String errorMessage = "";
        switch (element.getFormElementType()) {
            case AMOUNT:
                // Digits with an optional fraction of at least one digit: "12.50" passes, while
                // "12." and ".5" fail.
                isValid = Pattern.matches("^[0-9]\\d*(\\.\\d+)?$", element.getUserValue());
                errorMessage = !isValid ?
                        Utils.getStringOrNull(R.string.ebill_enrollment_form_validation_invalid_amount) : "";
                break;
            case PHONE:
                // Digits only, as PhoneTextWatcher strips separators: ten digits not starting with
                // 0 or 1, or eleven digits starting with 1. "5551234567" passes, "0551234567"
                // fails.
                isValid = Pattern.matches("^(?!0.)([1][0-9]{10}|(?!1.)[0-9]{10})$", element.getUserValue());
                errorMessage = !isValid ?
                        Utils.getStringOrNull(R.string.ebill_enrollment_form_validation_invalid_phone) : "";
                break;
            case ZIP:
                // Five or nine digits with no dash; ZipTextWatcher stores "12345-6789" as
                // "123456789", which passes.
                isValid = Pattern.matches("^[0-9]{5}(?:[0-9]{4})?$", element.getUserValue());
                errorMessage = !isValid ?
                        Utils.getStringOrNull(R.string.ebill_enrollment_form_validation_invalid_zip) : "";
                break;
            case EMAIL:
                isValid = Pattern.matches("^([a-zA-Z0-9_.-])+@(([a-zA-Z0-9-])+\\.)+([a-zA-Z0-9]{2,4})+$", element.getUserValue());
                errorMessage = !isValid ?
                        Utils.getStringOrNull(R.string.ebill_enrollment_form_validation_invalid_email) : "";
                break;
            case DATE:
            case OTHER:
            default:
                break;
        }
        // A valid element clears its error, since cleanUp equals isValid; DATE, OTHER and checkbox
        // types always pass here.
        showValidationError(element, errorMessage, isValid);
        return isValid;
    }

    /**
     * Checking a box validates it, which clears any required error; unchecking only stores "false"
     * and leaves the error to the next submit.
     */
    public class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        public EBillEnrollmentViewModel.EnrollmentToken element;

        public CheckedChangeListener(EBillEnrollmentViewModel.EnrollmentToken element) {
            this.element = element;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            element.setUserValue(String.valueOf(isChecked));
            if (isChecked) {
                validateElement(element);
            }
        }
    }

    /**
     * Validates when the field loses focus, but only if it holds a value; empty required fields
     * are reported only on submit.
     */
    public class FocusChangeListener implements View.OnFocusChangeListener {
        public EBillEnrollmentViewModel.EnrollmentToken element;

        public FocusChangeListener(EBillEnrollmentViewModel.EnrollmentToken element) {
            this.element = element;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (!hasFocus && !TextUtils.isEmpty(element.getUserValue())) {
                validateElement(element);
            }
        }
    }

    /**
     * Stores the raw text; for dropdowns this is the selected display text.
     */
    public class ValueTextWatcher implements TextWatcher {

        public EBillEnrollmentViewModel.EnrollmentToken element;

        public ValueTextWatcher(EBillEnrollmentViewModel.EnrollmentToken element) {
            this.element = element;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            element.setUserValue(editable.toString());
        }
    }

    public class ZipTextWatcher implements TextWatcher {
        public EBillEnrollmentViewModel.EnrollmentToken element;

        public ZipTextWatcher(EBillEnrollmentViewModel.EnrollmentToken element) {
            this.element = element;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The stored value never contains a dash, whatever the field shows.
            element.setUserValue(editable.toString().replaceAll("-", ""));
            // Inserting the dash re-enters afterTextChanged; that nested call sees the dash and
            // stops. For example, typing "123456" stores "123456", the field becomes "12345-6",
            // and the nested call stores "123456" again.
            if (!editable.toString().contains("-")) {
                if (editable.length() > 5) {
                    editable.insert(5, "-");
                }
            }
        }
    }

    public class PhoneTextWatcher extends PhoneNumberFormattingTextWatcher {
        public EBillEnrollmentViewModel.EnrollmentToken element;

        public PhoneTextWatcher(EBillEnrollmentViewModel.EnrollmentToken element) {
            this.element = element;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The platform formatter updates the visible text first; the token then gets the text
            // with separators stripped.
            super.afterTextChanged(editable);
            element.setUserValue(PhoneNumberUtils.stripSeparators(editable.toString()));
        }
    }

    public class DateClickListener implements View.OnClickListener {

        public FragmentActivity fragmentActivity;
        public EBillEnrollmentViewModel.EnrollmentToken element;
        public int viewId;

        public DateClickListener(FragmentActivity fragmentActivity, int viewId, EBillEnrollmentViewModel.EnrollmentToken element) {
            this.fragmentActivity = fragmentActivity;
            this.viewId = viewId;
            this.element = element;
        }

        @Override
        public void onClick(View view) {
            // A new dialog fragment is created on every tap, each with its own listener for this
            // element.
            final DatePickerDialogFragment dialogFragment = new DatePickerDialogFragment();
            dialogFragment.setDateSetListener(new DateSetListener(fragmentActivity, viewId, element));
            dialogFragment.show(fragmentActivity.getSupportFragmentManager(), DatePickerDialogFragment.class.getSimpleName());
        }
    }

    public class DateSetListener implements DatePickerDialog.OnDateSetListener {
        public EBillEnrollmentViewModel.EnrollmentToken element;
        public Activity activity;
        public int viewId;

        public DateSetListener(Activity activity, int viewId, EBillEnrollmentViewModel.EnrollmentToken element) {
            this.activity = activity;
            this.viewId = viewId;
            this.element = element;
        }

        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int day) {
            // The picker's month is zero-based, as GregorianCalendar expects, so it passes through
            // unchanged; month index 0 is formatted as "01".
            final Date date = new GregorianCalendar(year, month, day).getTime();
            final String outputFormat = DateTimeUtils.getLocalDatePattern(Utils.getAppContext(), "EEE, MMM d");
            final String userFriendlyDate = DateTimeUtils.formatDate(date, outputFormat);
            // The stored value uses a fixed MM/dd/yyyy format, while the field shows a locale
            // pattern built from "EEE, MMM d".
            element.setUserValue(DateTimeUtils.formatDate(date, "MM/dd/yyyy"));
            {
                // Found through the whole activity, so the form must be attached to it when the
                // date is picked.
                TextInputEditText dateTextInput = activity.findViewById(viewId);
                dateTextInput.setText(userFriendlyDate);
            }
        }
    }

    public class DropdownAdapter extends ArrayAdapter<String> {

        public DropdownAdapter(Context context, int resource, int textViewResourceId, List<String> objects) {
            super(context, resource, textViewResourceId, objects);
        }

        @Override
        public Filter getFilter() {
            // Filtering yields no results and publishes nothing, so typed or restored text never
            // narrows the adapter's list.
            return new Filter() {
                @Override
                public Filter.FilterResults performFiltering(CharSequence charSequence) {
                    return null;
                }

                @Override
                public void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
                }
            };
        }
    }

    public class BillingCycleClickListener implements View.OnClickListener {

        public Activity activity;

        public BillingCycleClickListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // Each tap builds a fresh sheet content from the enum values.
            showBillingCycleSheet(activity);
        }
    }
}
