package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;

import app.theme.BrandingColors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.DropDownItemAdapter;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.BaseErrorHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeUpdateInfoObj;
import com.banking.bankinglibrary.tab.components.TextView;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.Utils;
import app.lookup.ServiceLocator;
import app.data.AppSession;
import app.support.BillPayUtils;
import app.support.ViewAnimationUtils;
import tracking.AnalyticsTracker;
import alerts.PayeeOption;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Pattern;

/**
 * Fragment is used to allow user to edit payee details. The address of
 * a managed payee is read-only. Managed payee's nickname and account number are editable.
 * Nickname, account number, and all address fields of an unmanaged payee are editable.
 */
public class BillPayEditPayeeDetailsFragment extends BaseBankingFragment {

    private static final String TAG = "BillPayEditPayeeDetailsFragment";

    private static final String PARCEL_SELECTED_PAYEE = "selected_payee";

    private static final String EDITING_PAYEE = "editing_payee";

    /**
     * Accepts five or nine digits only, checked after dashes are removed. For example,
     * "12345-6789" becomes "123456789" and matches, "12345" matches, and "1234" or "123456" fail.
     */
    private static final String ZIP_CODE_REGEX = "^[0-9]{5}(?:[0-9]{4})?$";

    /**
     * Accepts the digits left after separators are stripped. Eleven digits must start with 1, as
     * in "15551234567". Ten digits must start with neither 0 nor 1, as in "5551234567". Anything
     * starting with 0 is rejected by the leading lookahead, so "0551234567" fails.
     */
    private static final String PHONE_REGEX = "^(?!0.)([1][0-9]{10}|(?!1.)[0-9]{10})$";
    /**
     * Parceled payee to edit.
     */
    private Payee payee;

    /**
     * Payee view model used to bind payee details to views.
     */
    private PayeeOption payeeModel;

    private TextView headerText;

    private TextInputLayout accountNumberLayout;
    private TextInputEditText accountNumberEditText;
    private TextInputLayout confirmAccountNumberLayout;
    private TextInputEditText confirmAccountNumberEditText;
    private TextInputLayout nameLayout;
    private TextInputEditText nameEditText;
    private TextInputLayout nicknameLayout;
    private LinearLayout managedAddressLayout;
    private TextInputEditText nicknameEditText;
    private TextInputLayout address1Layout;
    private TextInputEditText address1EditText;
    private TextInputLayout address2Layout;
    private TextInputEditText address2EditText;
    private TextInputLayout cityLayout;
    private TextInputEditText cityEditText;
    private TextInputLayout stateLayout;
    private AutoCompleteTextView stateTextView;
    private TextInputLayout zipLayout;
    private TextInputEditText zipEditText;
    private TextInputLayout phoneLayout;
    private TextInputEditText phoneEditText;

    private FloatingActionButton submitButton;

    /**
     * Find views within layout and binds fields to source data.
     *
     * @param root Root view.
     */
    private void bindViews(View root) {

        headerText = root.findViewById(R.id.bill_pay_payee_header_text);

        accountNumberLayout = root.findViewById(R.id.edit_payee_account_number_layout);
        confirmAccountNumberLayout = root.findViewById(R.id.edit_payee_confirm_account_number_layout);
        nicknameLayout = root.findViewById(R.id.edit_payee_nickname_layout);
        managedAddressLayout = root.findViewById(R.id.bill_pay_managed_payee_address_layout);
        nameLayout = root.findViewById(R.id.edit_payee_name_layout);
        address1Layout = root.findViewById(R.id.edit_payee_address1_layout);
        address2Layout = root.findViewById(R.id.edit_payee_address2_layout);
        cityLayout = root.findViewById(R.id.edit_payee_address_city_layout);
        stateLayout = root.findViewById(R.id.edit_payee_address_state_layout);
        zipLayout = root.findViewById(R.id.edit_payee_address_zip_layout);
        phoneLayout = root.findViewById(R.id.edit_payee_address_phone_layout);

        accountNumberEditText = root.findViewById(R.id.edit_payee_account_number_editText);
        confirmAccountNumberEditText = root.findViewById(R.id.edit_payee_confirm_account_number_editText);
        nicknameEditText = root.findViewById(R.id.edit_payee_nickname_editText);
        nameEditText = root.findViewById(R.id.edit_payee_name_editText);
        address1EditText = root.findViewById(R.id.edit_payee_address1_editText);
        address2EditText = root.findViewById(R.id.edit_payee_address2_editText);
        cityEditText = root.findViewById(R.id.edit_payee_address_city_editText);
        stateTextView = root.findViewById(R.id.edit_payee_address_state_textView);
        zipEditText = root.findViewById(R.id.edit_payee_address_zip_editText);
        phoneEditText = root.findViewById(R.id.edit_payee_address_phone_editText);

        // Set FloatingActionButton (FAB) click listener.
        submitButton = root.findViewById(R.id.edit_payee_fab_btn);
        // Submitting validates every field, then saves the edits and sends the update.
        submitButton.setOnClickListener(fabClickListener);
        submitButton.setBackgroundTintList(ColorConfig.buttonTextColors(BrandingColors.getButtonColor()));

        // Views must be found before binding, because binding sets their text and attaches
        // listeners.
        bindFieldsToPayee();
    }

    /**
     * Reads payee data from intent extras.
     */
    private void readPayeeFromIntent() {
        Intent extras = getHostIntent();

        // Without this extra, payee stays null and loadPayeeDetails skips binding the views.
        if (extras.hasExtra(EDITING_PAYEE)) {
            payee = extras.getParcelableExtra(EDITING_PAYEE);
        }
    }

    /**
     * Initializes view-model. Expects a payee parcel from host.
     */
    private void loadPayeeDetails() {
        // Views are bound only when a payee exists, because every binding step reads payeeModel.
        if (payee != null) {
            // Load view-model from parcel.
            payeeModel = new PayeeOption(payee);
            bindViews(fragmentView);
        } else {
            Utils.logDebug(TAG, "No payee data provided.");
        }
    }

    /**
     * Sends request to update payee.
     */
    private void sendPayeeUpdate() {
        // The request is built from payee after savePayeeEdits has written the field values into
        // it.
        startLoadingRequest(new BillPayPayeeUpdateInfoObj(payee));
    }

    /**
     * Updates confirm account number view if account number has been amended.
     * <p>
     * This animates the view in or out based on various criteria:
     * - original account number is changed and hidden.
     * - original account number is reverted to its original value after change.
     */
    private void refreshConfirmAccountField() {

        // If the account number has been changed but the confirm field is hidden, show it.
        if (accountNumberChanged() && (confirmAccountNumberLayout.getVisibility() == View.GONE)) {
            // Lets the confirm field take focus by touch once it is shown.
            confirmAccountNumberEditText.setFocusableInTouchMode(true);
            // Show confirm account number field.
            ViewAnimationUtils.fadeIn(confirmAccountNumberLayout, 700, 10.0F);
        }
        // If the account number is not changed and the confirm field is visible, hide it.
        else if (!accountNumberChanged() && (confirmAccountNumberLayout.getVisibility() == View.VISIBLE)) {
            // Clears the confirm text when the number is reverted, so an old confirm value cannot
            // be compared against a later edit. This setText fires the confirm watcher, which
            // refreshes the submit button.
            confirmAccountNumberEditText.setText("");
            confirmAccountNumberLayout.setErrorEnabled(false);

            // Hide confirm account number field.
            ViewAnimationUtils.fadeOut(confirmAccountNumberLayout, 700);
        }

    }

    /**
     * Refreshes submit button enabled state.
     */
    private void refreshSubmitButton() {
        // Submit is enabled exactly when some field differs from the loaded values.
        submitButton.setEnabled(hasPendingChanges());
    }

    /**
     * Calls parent method and applies custom logic for backing out of edit payee screen.
     * @param keyCode Key code.
     * @param event Key event.
     * @return True if event has been handled.
     */
    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        boolean handled;
        
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_HOME) {

            // Finish host when back or home hardware button is pressed.
            finishHost();
            // The host is finished, yet false is returned, so the event still continues through
            // the normal handling.
            handled = false;
        } else {
            handled = super.handleKeyEvent(keyCode, event);
        }
        return handled;
    }

    /**
     * Handles parsed network message based on the status in {@code msg.arg1}
     * and the service type in {@code msg.arg2}.
     *
     * @param msg Network response message.
     */
    @Override
    public void handleNetworkMessage(Message msg) {

        // Any loading dialog is closed before the response is handled, whatever the status.
        dismissDialog();

        switch (msg.arg1) {

            // Success status.
            case 2002:
                switch (msg.arg2) {
                    // Payee update service.
                    case 1088:

                        // Get updated payee from response and replace on global list.
                        payee = BillPayUtils.getBillPayPayeeContainer().getPayee();
                        BillPayUtils.replacePayee(payee);
                        AnalyticsTracker.track(IfsAppEvent.TRACK_EDIT_PAYEE_SUCCESS);

                        // Set result intent data.
                        Intent resultIntent = new Intent();
                        // The caller receives the updated payee under the same key it used to pass
                        // the payee in.
                        resultIntent.putExtra(EDITING_PAYEE, payee);

                        // Finish activity with result.
                        getActivity().setResult(Activity.RESULT_OK, resultIntent);
                        finishHost();
                        break;
                }
                break;

            default:
                // Every status other than 2002 is handled by the base class. A 2002 with any other
                // service code does nothing here.
                super.handleNetworkMessage(msg);
                break;
        }

    }

    /**
     * Displays error dialog with custom error status.
     *
     * @param msg Error message.
     */
    @Override
    public void handleErrorMessage(Message msg) {

        dismissDialog();

        // Retrieve error data from session
        ErrorDataContainer error = AppSession.getInstance().getError(msg.arg2);

        // Retrieve ErrorStatus object from ErrorHandler
        ErrorStatus errorStatus = ServiceLocator.lookup(BaseErrorHandler.class).toErrorStatus(NetworkEventListener.Status.fromCode(msg.arg1), error);


        // A session timeout leaves the screen through handleBack and shows no error dialog.
        if (ErrorStatus.Action.SESSION_TIMEOUT == errorStatus.getAction()) {
            handleBack(2);
            return;
        }

        // Build error dialog fragment.
        if (msg.arg2 == 1088) {

            // Display dialog with error messaging and finish activity on action.
            ErrorDialogFragment
                    .newInstance(errorStatus, new RetryActionListener(1088))
                    .show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());

        } else {
            ErrorDialogFragment
                    .newInstance(errorStatus, null)
                    .show(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class.getSimpleName());
        }
    }

    /**
     * Listener for when error dialog action is requested.
     */
    public class RetryActionListener implements ErrorDialogFragment.ErrorActionListener {

        private final int actionCode;

        RetryActionListener(int actionCode) {
            this.actionCode = actionCode;
        }

        @Override
        public void onAction(ErrorStatus.Action action) {

            // Any action from the dialog finishes the host when the code is 1088. The action value
            // itself is not checked.
            if (actionCode == 1088) {
                finishHost();
            }

        }
    }

    /**
     * Called when the Fragment's activity has been created and this
     * fragment's view hierarchy instantiated.  It can be used to do final
     * initialization once these pieces are in place, such as retrieving
     * views or restoring state.  It is also useful for fragments that use
     * {@link #setRetainInstance(boolean)} to retain their instance,
     * as this callback tells the fragment when it is fully associated with
     * the new activity instance.  This is called after {@link #onCreateView}
     * and before {@link #onViewStateRestored(Bundle)}.
     *
     * @param savedInstanceState If the fragment is being re-created from
     *                           a previous saved state, this is the state.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restore selected payee from saved-instance state.
        if (savedInstanceState != null) {
            // Saved state takes precedence over the intent, so a recreated fragment keeps the
            // payee it held, including any edits savePayeeEdits already wrote into it.
            payee = savedInstanceState.getParcelable(PARCEL_SELECTED_PAYEE);
        } else {
            readPayeeFromIntent();
        }

        // Assign data to view model and bind to view.
        loadPayeeDetails();

        // Disable submit payee edits button.
        submitButton.setEnabled(false);
        AnalyticsTracker.trackState(IfsAppState.TRACK_EDIT_PAYEE);
    }

    /**
     * Called to have the fragment instantiate its user interface
     * view.  This will be
     * called between {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate fragment layout.
        fragmentView = inflater.inflate(R.layout.bill_pay_edit_payee_details_fragment, container, false);

        return fragmentView;
    }

    /**
     * Called to ask the fragment to save its current dynamic state, so it
     * can later be reconstructed in a new instance of its process is
     * restarted.  If a new instance of the fragment later needs to be
     * created, the data you place in the Bundle here will be available
     * in the Bundle given to {@link #onCreate(Bundle)},
     * {@link #onCreateView}, and {@link #onActivityCreated(Bundle)}.
     * <p>
     * <p>This corresponds to {@link Activity#onSaveInstanceState(Bundle)
     * Activity.onSaveInstanceState(Bundle)} and most of the discussion there
     * applies here as well.
     *
     * @param outState Bundle in which to place your saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keeps the payee, including any edits already saved into it, across recreation.
        outState.putParcelable(PARCEL_SELECTED_PAYEE, payee);
    }

    /**
     * Hides alternate address fields (name, address, phone, etc) and just shows
     * managed address fields.
     */
    private void showManagedLayoutOnly() {
        // Display managed section and hide the editable address fields.
        managedAddressLayout.setVisibility(View.VISIBLE);
        // Managed payees have a read-only address, so the editable address fields are hidden.
        nameLayout.setVisibility(View.GONE);
        address1Layout.setVisibility(View.GONE);
        address2Layout.setVisibility(View.GONE);
        cityLayout.setVisibility(View.GONE);
        stateLayout.setVisibility(View.GONE);
        zipLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.GONE);
    }

    /**
     * Binds layout fields to view-model properties.
     */
    private void bindFieldsToPayee() {

        // Set header and account number.
        headerText.setText(payeeModel.getName());

        // Listen for text changed events so we can refresh state of submit button.
        accountNumberEditText.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_account_number_editText));
        accountNumberEditText.setOnFocusChangeListener(new FieldFocusListener(R.id.edit_payee_account_number_editText));
        // The watcher is attached before the text is set, so this setText already runs
        // refreshConfirmAccountField and refreshSubmitButton with the loaded value. Since that
        // value equals the model, nothing counts as changed yet.
        accountNumberEditText.setText(payeeModel.getAccountNumber());
        // Places the cursor after the loaded text. The length comes from the model value just set.
        accountNumberEditText.setSelection(payeeModel.getAccountNumber().length());

        // Confirm account doesn't display unless account number has been amended.
        confirmAccountNumberEditText.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_confirm_account_number_editText));
        confirmAccountNumberEditText.setOnFocusChangeListener(new FieldFocusListener(R.id.edit_payee_confirm_account_number_editText));

        // Set nickname.
        nicknameEditText.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_nickname_editText));
        nicknameEditText.setText(payeeModel.getPayeeNickName());

        // Payee types other than managed or unmanaged leave the address sections at their layout
        // defaults.
        switch (payeeModel.getPayeeType()) {
            case MANAGED:
                // Display managed section and hide the editable address fields.
                showManagedLayoutOnly();
                break;
            case UNMANAGED:
                // Display all of the unmanaged fields and hide the managed section.
                showUnmanagedFields();
                break;
            default:
                break;
        }
    }

    /**
     * Populates and exposes all unmanaged payee fields to user.
     */
    private void showUnmanagedFields() {

        // Hide the managed address layout.
        managedAddressLayout.setVisibility(View.GONE);
        // For unmanaged payees the hint marks the account number as optional, matching
        // validateField.
        accountNumberLayout.setHint(getString(R.string.edit_payee_account_number_label) + " " +
                getString(R.string.edit_payee_optional_label));

        // Show name, address, and telephone fields.
        nameLayout.setVisibility(View.VISIBLE);
        nameEditText.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_name_editText));
        nameEditText.setOnFocusChangeListener(new FieldFocusListener(R.id.edit_payee_name_editText));
        nameEditText.setText(payeeModel.getPayeeNameForEditing());

        // Address fields.
        address1Layout.setVisibility(View.VISIBLE);
        address1EditText.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_address1_editText));
        address1EditText.setOnFocusChangeListener(new FieldFocusListener(R.id.edit_payee_address1_editText));
        address1EditText.setText(payeeModel.getAddress1());

        address2Layout.setVisibility(View.VISIBLE);
        address2EditText.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_address2_editText));
        // Address line 2 is optional, so it gets no focus validation.
        address2EditText.setText(payeeModel.getAddress2());


        cityLayout.setVisibility(View.VISIBLE);
        cityEditText.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_address_city_editText));
        cityEditText.setOnFocusChangeListener(new FieldFocusListener(R.id.edit_payee_address_city_editText));
        cityEditText.setText(payeeModel.getCity());

        // State drop-down.
        stateLayout.setVisibility(View.VISIBLE);
        stateTextView.setClickable(true);
        // Without focus, a tap runs the click listener and opens the list instead of bringing up
        // the keyboard for typing.
        stateTextView.setFocusable(false);
        stateTextView.setTextIsSelectable(false);
        applyDropDownArrow(stateTextView);
        stateTextView.setOnClickListener(dropDownClickListener);
        // The adapter lists states by name. The saved value is converted to a code in
        // savePayeeEdits.
        stateTextView.setAdapter(new DropDownItemAdapter(getActivity(), R.layout.dropdown_item_layout, R.id.dropdown_text, BillPayUtils.getStateNames()));
        stateTextView.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_address_state_textView));
        // The model holds a state code, which is shown here by name.
        String stateName = BillPayUtils.getStateName(payeeModel.getState());
        stateTextView.setText(stateName);


        zipLayout.setVisibility(View.VISIBLE);
        // Only digits and dashes can be typed, so the pattern check sees only those characters.
        zipEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
        zipEditText.addTextChangedListener(new FieldTextWatcher(R.id.edit_payee_address_zip_editText));
        zipEditText.setOnFocusChangeListener(new FieldFocusListener(R.id.edit_payee_address_zip_editText));
        zipEditText.setText(payeeModel.getPostalCode());

        phoneLayout.setVisibility(View.VISIBLE);
        // Restricts input to digits and the characters the phone formatter inserts.
        phoneEditText.setKeyListener(DigitsKeyListener.getInstance("0123456789-() "));
        // A formatting watcher is used instead of FieldTextWatcher, so the phone field also
        // refreshes the submit button as it is reformatted.
        phoneEditText.addTextChangedListener(new PhoneFormatWatcher());
        phoneEditText.setOnFocusChangeListener(new FieldFocusListener(R.id.edit_payee_address_phone_editText));
        // The stored number is shown formatted. Separators are stripped again when it is compared
        // or saved.
        phoneEditText.setText(Utils.formatPhoneNumber(payeeModel.getPhoneNumber()));
    }

    /**
     * Validates all fields within the form.
     *
     * @return True if all fields are valid.
     */
    private boolean validateAll() {
        // Field validations differ for managed and unmanaged payees.
        switch (payeeModel.getPayeeType()) {

            case MANAGED:

                // Account number.
                if (!validateField(R.id.edit_payee_account_number_editText) ||
                        !validateField(R.id.edit_payee_confirm_account_number_editText)) {
                    return false;
                }
                break;

            case UNMANAGED:

                // Account number.
                if (!validateField(R.id.edit_payee_account_number_editText) ||
                        !validateField(R.id.edit_payee_confirm_account_number_editText)) {
                    return false;
                }
                // Name.
                if (!validateField(R.id.edit_payee_name_editText)) {
                    return false;
                }
                // Address 1.
                if (!validateField(R.id.edit_payee_address1_editText)) {
                    return false;
                }
                // City.
                if (!validateField(R.id.edit_payee_address_city_editText)) {
                    return false;
                }
                // State.
                if (!validateField(R.id.edit_payee_address_state_textView)) {
                    return false;
                }
                // ZIP.
                if (!validateField(R.id.edit_payee_address_zip_editText)) {
                    return false;
                }
                // Phone.
                if (!validateField(R.id.edit_payee_address_phone_editText)) {
                    return false;
                }

                break;
        }

        return true;
    }

    /**
     * Validates a specific field.
     *
     * @param fieldId Field raw-resource ID.
     * @return True if field is valid.
     */
    private boolean validateField(int fieldId) {

        // [Account Number]
        if (fieldId == R.id.edit_payee_account_number_editText) {

            // Field is REQUIRED for managed payees.
            if (payee.getPayeeType().equalsIgnoreCase(Payee.PayeeType.MANAGED.toString()) &&
                    TextUtils.isEmpty(accountNumberEditText.getText().toString())) {
                accountNumberLayout.setErrorEnabled(true);
                accountNumberLayout.setError(
                        Utils.getStringOrNull(R.string.bill_pay_edit_payee_field_is_required));
                return false;
            }

            // Field is OPTIONAL for unmanaged payees.
            accountNumberLayout.setErrorEnabled(false);

            // [Confirm Account Number]
        } else if (fieldId == R.id.edit_payee_confirm_account_number_editText) {
            // Confirm field must match when the account number has been amended and changes are pending.
            if (!confirmAccountNumberMatches() && hasPendingChanges()) {

                // Show field before displaying error.
                if (confirmAccountNumberLayout.getVisibility() == View.GONE) {
                    // The error is shown on a hidden field by fading it in first.
                    ViewAnimationUtils.fadeIn(confirmAccountNumberLayout, 700, 10.0F);
                }

                // Show error message.
                confirmAccountNumberLayout.setErrorEnabled(true);
                confirmAccountNumberLayout.setError(Utils.getStringOrNull(R.string.bill_pay_edit_payee_account_number_match));
                return false;

            } else {
                // Clear out error message from confirm field.
                confirmAccountNumberLayout.setErrorEnabled(false);
            }

            // [Payee Name]
        } else if (fieldId == R.id.edit_payee_name_editText) {
            // Name is REQUIRED.
            if (TextUtils.isEmpty(nameEditText.getText().toString())) {
                nameLayout.setErrorEnabled(true);
                nameLayout.setError(Utils.getStringOrNull(R.string.bill_pay_edit_payee_field_is_required));
                return false;
            }
            // Name is valid.
            nameLayout.setErrorEnabled(false);
            // [Nickname]
        } else if (fieldId == R.id.edit_payee_nickname_editText) {
            // Nickname is OPTIONAL.
            // [Address Line 1]
        } else if (fieldId == R.id.edit_payee_address1_editText) {
            // Address is REQUIRED.
            if (TextUtils.isEmpty(address1EditText.getText().toString())) {
                address1Layout.setErrorEnabled(true);
                address1Layout.setError(Utils.getStringOrNull(R.string.bill_pay_edit_payee_field_is_required));
                return false;
            }
            address1Layout.setErrorEnabled(false);
            // [Address Line 2]
        } else if (fieldId == R.id.edit_payee_address2_editText) {
            // Address 2 is OPTIONAL
            // [City]
        } else if (fieldId == R.id.edit_payee_address_city_editText) {
            // City is REQUIRED
            if (TextUtils.isEmpty(cityEditText.getText().toString())) {
                cityLayout.setErrorEnabled(true);
                cityLayout.setError(Utils.getStringOrNull(R.string.bill_pay_edit_payee_field_is_required));
                return false;
            }
            cityLayout.setErrorEnabled(false);
            // [State]
        } else if (fieldId == R.id.edit_payee_address_state_textView) {
            // State is REQUIRED
            if (TextUtils.isEmpty(stateTextView.getText().toString())) {
                stateLayout.setErrorEnabled(true);
                stateLayout.setError(Utils.getStringOrNull(R.string.bill_pay_edit_payee_field_is_required));
                return false;
            }
            stateLayout.setErrorEnabled(false);
            // [Zip]
        } else if (fieldId == R.id.edit_payee_address_zip_editText) {
            // Zip is REQUIRED
            if (TextUtils.isEmpty(zipEditText.getText().toString())) {
                zipLayout.setErrorEnabled(true);
                zipLayout.setError(Utils.getStringOrNull(R.string.bill_pay_edit_payee_field_is_required));
                return false;
            }
            // Dashes are removed before matching, so both "12345-6789" and "123456789" are checked
            // as nine digits.
            String zip = zipEditText.getText().toString().replaceAll("-", "");
            if (!Pattern.matches(ZIP_CODE_REGEX, zip)) {
                zipLayout.setErrorEnabled(true);
                zipLayout.setError(Utils.getStringOrNull(R.string.bill_pay_edit_payee_address_invalid_zip));
                return false;
            }
            zipLayout.setErrorEnabled(false);
            // [Phone]
        } else if (fieldId == R.id.edit_payee_address_phone_editText) {
            // Phone is optional, but if present, must be formatted correctly.
            if (!TextUtils.isEmpty(phoneEditText.getText().toString())) {
                // Spaces, dashes and parentheses from formatting are removed before matching the
                // pattern.
                String unformatted = PhoneNumberUtils.stripSeparators(phoneEditText.getText().toString());
                if (!Pattern.matches(PHONE_REGEX, unformatted)) {
                    phoneLayout.setErrorEnabled(true);
                    phoneLayout.setError(Utils.getStringOrNull(R.string.bill_pay_edit_payee_address_invalid_phone));
                    return false;
                }
            }
            phoneLayout.setErrorEnabled(false);
        }
        return true;
    }

    /**
     * Returns true if account number has changed during a revision.
     *
     * @return True if account number has changed.
     */
    private boolean accountNumberChanged() {
        // Compares against the model's value from load time, not against earlier edits.
        return !payeeModel.getAccountNumber().equals(accountNumberEditText.getText().toString());
    }

    /**
     * Determines if the confirm account number field is properly fed or not.
     *
     * @return True if confirm account properly fed.
     */
    private boolean confirmAccountNumberMatches() {

        String primaryAccountNumber = accountNumberEditText.getText().toString();
        String confirmAccountNumber = confirmAccountNumberEditText.getText().toString();

        // When re-submitting, the confirm field could have remained populated from previous attempt. Ensure it matches primary.
        return !(accountNumberChanged() && (TextUtils.isEmpty(confirmAccountNumber) &&
                !TextUtils.isEmpty(primaryAccountNumber) || !primaryAccountNumber.equalsIgnoreCase(confirmAccountNumber)));
    }

    /**
     * Returns true if editing properties of the payee have been modified.
     *
     * @return True if payee properties have been changed.
     */
    private boolean hasPendingChanges() {

        String primaryAccountNumber = accountNumberEditText.getText().toString();
        String nickname = nicknameEditText.getText().toString();

        // The payee type is compared as a string, ignoring case, while other methods use the
        // model's enum.
        if (payee.getPayeeType().equalsIgnoreCase(Payee.PayeeType.MANAGED.toString())) {

            // If either the account number, or nickname has been amended, the payee has pending changes.
            return !payeeModel.getAccountNumber().equals(primaryAccountNumber) ||
                    !payeeModel.getPayeeNickName().equals(nickname);

        } else if (payee.getPayeeType().equalsIgnoreCase(Payee.PayeeType.UNMANAGED.toString())) {
            // Unmanaged payees also compare name, address, state, zip and phone.
            return !isUnmanagedUnchanged();
        }

        // Unknown payee type: no pending changes.
        return false;
    }

    /**
     * Compares fields of unmanaged payee and determines if any properties have been
     * modified from their original values.
     *
     * @return True if nothing has changed since load.
     */
    private boolean isUnmanagedUnchanged() {

        String primaryAccountNumber = accountNumberEditText.getText().toString();
        String name = nameEditText.getText().toString();
        String nickname = nicknameEditText.getText().toString();
        String address1 = address1EditText.getText().toString();
        String address2 = address2EditText.getText().toString();
        String city = cityEditText.getText().toString();
        String state = stateTextView.getText().toString();
        // Dashes are removed so the auto-inserted "12345-6789" compares equal to a stored
        // "123456789".
        String zip = zipEditText.getText().toString().replaceAll("-","");
        // Formatting added by the phone watcher is stripped before comparing, so a reformatted but
        // unchanged number does not count as an edit.
        String phone = PhoneNumberUtils.stripSeparators(phoneEditText.getText().toString());

        return (payeeModel.getAccountNumber().equals(primaryAccountNumber) &&
                payeeModel.getPayeeNameForEditing().equals(name) &&
                payeeModel.getPayeeNickName().equals(nickname) &&
                payeeModel.getAddress1().equals(address1) &&
                payeeModel.getAddress2().equals(address2) &&
                payeeModel.getCity().equals(city) &&
                payeeModel.getState().equals(BillPayUtils.getStateCodeFromName(state)) &&
                payeeModel.getPostalCode().equals(zip) &&
                payeeModel.getPhoneNumber().equals(phone));
    }



    /**
     * Sets the modified properties of this payee.
     */
    private void savePayeeEdits() {

        String primaryAccountNumber = accountNumberEditText.getText().toString();
        String nickname = nicknameEditText.getText().toString();

        // Account number and nickname are written for every payee type. The address fields are
        // written only for unmanaged payees.
        payee.setAccountNumber(primaryAccountNumber);
        payee.setPayeeNickName(nickname);

        if (payeeModel.getPayeeType().equals(Payee.PayeeType.UNMANAGED)) {

            String name = nameEditText.getText().toString();
            String address1 = address1EditText.getText().toString();
            String address2 = address2EditText.getText().toString();
            String city = cityEditText.getText().toString();
            String state = stateTextView.getText().toString();
            String zip = zipEditText.getText().toString();
            String phone = phoneEditText.getText().toString();

            // Save view model to payee.
            payee.setPayeeName(name);
            payee.getAddress().setAddress1(address1);
            payee.getAddress().setAddress2(address2);
            payee.getAddress().setCity(city);

            // Save state to its code equivalent.
            payee.getAddress().setState(BillPayUtils.getStateCodeFromName(state));
            // The stored zip and phone have dashes and separators removed, the same form the
            // change check compares against.
            payee.getAddress().setPostalCode(zip.replaceAll("-",""));
            payee.setPayeePhoneNumber(PhoneNumberUtils.stripSeparators(phone));
        }
    }

    /**
     * Listener for focus events on editable text-fields. Use this listener to validate field
     * when user loses focus.
     */
    private class FieldFocusListener implements View.OnFocusChangeListener {

        private int fieldId;

        /**
         * Constructor.
         * @param fieldId Field raw-res id.
         */
        FieldFocusListener(int fieldId) {
            this.fieldId = fieldId;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // A field is validated only when it loses focus, not while typing.
            if (!hasFocus) {
                // Validate field
                validateField(fieldId);
            }
        }
    }

    /**
     * Listener for editable text-field events. Use this to dynamically refresh the submit button when a
     * editable text-field has changed.
     */
    private class FieldTextWatcher implements TextWatcher {

        /* Resource ID of the watched field. */
        private int fieldId;

        FieldTextWatcher(int fieldId) {
            this.fieldId = fieldId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (fieldId == R.id.edit_payee_account_number_editText) {
                refreshConfirmAccountField();
            } else if (fieldId == R.id.edit_payee_address_zip_editText){
                // Inserting the dash fires afterTextChanged again on this same field. The
                // contains("-") check is what stops that second pass from inserting another dash.
                // For example, typing a sixth digit turns "123456" into "12345-6".
                if(!s.toString().contains("-")&&s.length() > 5){
                    s.insert(5, "-");
                }
            }
            refreshSubmitButton();
        }
    }

    /**
     * Listener interface for capturing 'submit edits to payee' user action.
     */
    private View.OnClickListener fabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Send payee update request if all fields are valid.
            if (validateAll()) {
                // The edits must be copied into payee first, because the request is built from
                // payee.
                savePayeeEdits();
                sendPayeeUpdate();
            }

        }
    };

    /**
     * Listener interface for capturing user action to display drop-down list.
     */
    private View.OnClickListener dropDownClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Only drop-down fields open the list. Other views are ignored.
            if (v instanceof AutoCompleteTextView) {
                AutoCompleteTextView dropdown = (AutoCompleteTextView) v;
                dropdown.showDropDown();
            }
        }
    };

    /**
     * Adds a drop-down arrow icon to the end of the field.
     *
     * @param field Address field.
     */
    private void applyDropDownArrow(AutoCompleteTextView field) {

        // Resize the icon and add as a drawable end of the text-view.
        Bitmap dropDownBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.drop_down_arrow_icon)).getBitmap();

        int size = getResources().getInteger(R.integer.drop_down_arrow_icon_dimension);
        // The arrow is scaled to a square of the configured size, keeping quality with filtering.
        Drawable drawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(dropDownBitmap, size, size, true));
        // The tint applies only to this scaled copy.
        drawable.setTint(getResources().getColor(R.color.bill_pay_text_secondary_color));

        // Add drawable to the end of the text field.
        field.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    private class PhoneFormatWatcher extends PhoneNumberFormattingTextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
            // The formatter runs first, so the submit state reflects the reformatted text.
            super.afterTextChanged(s);
            refreshSubmitButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            super.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);
        }
    }
}
