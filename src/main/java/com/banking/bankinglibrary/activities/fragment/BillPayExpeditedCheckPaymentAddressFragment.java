/*
 * Collects a mailing address and phone number for an expedited check payment and returns them to
 * the calling activity as an ExpeditedCheckPaymentAddress bean. In onActivityCreated the bean is
 * loaded from saved state or the host intent, and then bindViews wires every field. Each field
 * gets a text watcher that copies edits into the bean; every field except state also gets a focus
 * listener that validates it when focus leaves. Validation reads only the bean, never the views,
 * so the watchers must have run before any check. The Done button validates the fields in order
 * and, if all pass, puts the bean in the result intent and finishes the host.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;

import androidx.annotation.NonNull;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.beans.ExpeditedCheckPaymentAddress;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.support.BillPayUtils;

import java.util.List;
import java.util.regex.Pattern;

public class BillPayExpeditedCheckPaymentAddressFragment extends BaseBankingFragment
{

    public TextInputLayout addressLine1Layout;
    public TextInputEditText addressLine1Input;

    public TextInputLayout addressLine2Layout;
    public TextInputEditText addressLine2Input;

    public TextInputLayout cityLayout;
    public TextInputEditText cityInput;

    public TextInputLayout stateLayout;
    public AutoCompleteTextView stateInput;

    public TextInputLayout zipLayout;
    public TextInputEditText zipInput;

    public TextInputLayout phoneLayout;
    public TextInputEditText phoneInput;

    public Button doneButton;

    /**
     * Holds the current form values and is the only source validateField reads. Watchers and
     * listeners reach it through the outer instance, so they see the object assigned in
     * onActivityCreated even though they are created afterwards.
     */
    public ExpeditedCheckPaymentAddress address;

    /**
     * Starts with an empty bean, so the getters have an object to read when neither the intent nor
     * saved state supplies one.
     */
    public BillPayExpeditedCheckPaymentAddressFragment()
    {
        this.address = new ExpeditedCheckPaymentAddress();
    }

    /**
     * Each watcher is attached before setText, so restoring a saved value also fires the watcher
     * and writes the same value back into the bean. This runs only after onCreateView has set
     * fragmentView.
     */
    public final void bindViews(View view)
    {
        addressLine1Layout = (TextInputLayout) view.findViewById(R.id.overnight_check_address_line1_layout);
        addressLine1Input = view.findViewById(R.id.overnight_check_address_line1);
        addressLine1Input.addTextChangedListener(new AddressTextWatcher(R.id.overnight_check_address_line1));
        addressLine1Input.setOnFocusChangeListener(new FieldFocusListener(R.id.overnight_check_address_line1));
        // Empty or missing values are skipped, so the view keeps whatever text the layout gives
        // it.
        if(!TextUtils.isEmpty(address.getAddress1())) addressLine1Input.setText(address.getAddress1());

        addressLine2Layout = (TextInputLayout) view.findViewById(R.id.overnight_check_address_line2_layout);
        addressLine2Input = view.findViewById(R.id.overnight_check_address_line2);
        addressLine2Input.addTextChangedListener(new AddressTextWatcher(R.id.overnight_check_address_line2));
        addressLine2Input.setOnFocusChangeListener(new FieldFocusListener(R.id.overnight_check_address_line2));
        if(!TextUtils.isEmpty(address.getAddress2())) addressLine2Input.setText(address.getAddress2());

        cityLayout = (TextInputLayout) view.findViewById(R.id.overnight_check_address_city_layout);
        cityInput = view.findViewById(R.id.overnight_check_address_city);
        cityInput.addTextChangedListener(new AddressTextWatcher(R.id.overnight_check_address_city));
        cityInput.setOnFocusChangeListener(new FieldFocusListener(R.id.overnight_check_address_city));
        if(!TextUtils.isEmpty(address.getCity())) cityInput.setText(address.getCity());

        stateLayout = (TextInputLayout) view.findViewById(R.id.overnight_check_address_state_layout);
        stateInput = view.findViewById(R.id.overnight_check_address_state);
        stateInput.setClickable(true);
        // Because the field cannot take focus, it has no FieldFocusListener, and the state is
        // validated only by validateForm when Done is pressed.
        stateInput.setFocusable(false); // prevent typing text directly in the field
        stateInput.setTextIsSelectable(false);
        setupStateDropdownArrow(stateInput);
        stateInput.setOnClickListener(onStateClickListener);
        stateInput.addTextChangedListener(new AddressTextWatcher(R.id.overnight_check_address_state));

        // The adapter's filter never narrows the list, so the dropdown always offers every name
        // from BillPayUtils.getStateNames().
        StateDropdownAdapter stateAdapter = new StateDropdownAdapter(
                getActivity(),
                R.layout.dropdown_item_layout,
                R.id.dropdown_text,
                BillPayUtils.getStateNames());

        stateInput.setAdapter(stateAdapter);
        // The false argument sets the text without starting filtering, while the state watcher
        // still copies the value into the bean.
        if(!TextUtils.isEmpty(address.getState())) stateInput.setText(address.getState(), false);

        zipLayout = (TextInputLayout) view.findViewById(R.id.overnight_check_address_zip_layout);
        zipInput = view.findViewById(R.id.overnight_check_address_zip);
        // Only digits and hyphens can be typed. The zip watcher removes hyphens before storing the
        // value.
        zipInput.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
        zipInput.addTextChangedListener(new AddressTextWatcher(R.id.overnight_check_address_zip));
        zipInput.setOnFocusChangeListener(new FieldFocusListener(R.id.overnight_check_address_zip));
        if(!TextUtils.isEmpty(address.getPostalCode())) zipInput.setText(address.getPostalCode());

        phoneLayout = (TextInputLayout) view.findViewById(R.id.overnight_check_address_phone_layout);
        phoneInput = view.findViewById(R.id.overnight_check_address_phone);
        // Only digits, parentheses, hyphens and spaces can be typed. PhoneNumberWatcher removes
        // the separators before storing the value.
        phoneInput.setKeyListener(DigitsKeyListener.getInstance("0123456789-() "));
        phoneInput.addTextChangedListener(new PhoneNumberWatcher());
        phoneInput.setOnFocusChangeListener(new FieldFocusListener(R.id.overnight_check_address_phone));
        if(!TextUtils.isEmpty(address.getPhone())) phoneInput.setText(address.getPhone());

        doneButton = (Button) view.findViewById(R.id.overnight_check_address_done_button);
        doneButton.setOnClickListener(onDoneClickListener);
    }

    /**
     * The drawable must be a BitmapDrawable, or the cast fails with ClassCastException. The icon
     * is scaled to a square of the integer resource size, tinted, and placed at the right end of
     * the field.
     */
    public final void setupStateDropdownArrow(AutoCompleteTextView view)
    {
        Drawable icon = getResources().getDrawable(R.drawable.drop_down_arrow_icon);
        Bitmap bitmap = ((BitmapDrawable) icon).getBitmap();
        int dimension = getResources().getInteger(R.integer.drop_down_arrow_icon_dimension);
        icon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmap, dimension, dimension, true));
        icon.setTint(getResources().getColor(R.color.bill_pay_text_secondary_color));
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }

    public final boolean validateField(int fieldId)
    {
        if(fieldId == R.id.overnight_check_address_line1)
        {
            if(TextUtils.isEmpty(address.getAddress1()))
            {
                addressLine1Layout.setErrorEnabled(true);
                addressLine1Layout.setError(Utils.getStringOrNull(R.string.bill_pay_overnight_check_address_is_required));
                return false;
            }
            addressLine1Layout.setErrorEnabled(false);
            return true;
        }
        else if(fieldId == R.id.overnight_check_address_line2)
        {
            return true;
        }
        else if(fieldId == R.id.overnight_check_address_city)
        {
            if(TextUtils.isEmpty(address.getCity()))
            {
                cityLayout.setErrorEnabled(true);
                cityLayout.setError(Utils.getStringOrNull(R.string.bill_pay_overnight_check_address_is_required));
                return false;
            }
            cityLayout.setErrorEnabled(false);
            return true;
        }
        else if(fieldId == R.id.overnight_check_address_state)
        {
            if(TextUtils.isEmpty(address.getState()))
            {
                stateLayout.setErrorEnabled(true);
                stateLayout.setError(Utils.getStringOrNull(R.string.bill_pay_overnight_check_address_is_required));
                return false;
            }
            stateLayout.setErrorEnabled(false);
            return true;
        }
        else if(fieldId == R.id.overnight_check_address_zip)
        {
            if(TextUtils.isEmpty(address.getPostalCode()))
            {
                zipLayout.setErrorEnabled(true);
                zipLayout.setError(Utils.getStringOrNull(R.string.bill_pay_overnight_check_address_is_required));
                return false;
            }
            // The stored zip has no hyphens, so the pattern accepts exactly 5 or 9 digits. Typing
            // "12345-6789" stores "123456789", which passes; "1234" and "123456" both fail.
            if(!Pattern.matches("^[0-9]{5}(?:[0-9]{4})?$", address.getPostalCode()))
            {
                zipLayout.setErrorEnabled(true);
                zipLayout.setError(Utils.getStringOrNull(R.string.bill_pay_overnight_check_address_invalid_zip));
                return false;
            }
            zipLayout.setErrorEnabled(false);
            return true;
        }
        else if(fieldId == R.id.overnight_check_address_phone)
        {
            if(TextUtils.isEmpty(address.getPhone()))
            {
                phoneLayout.setErrorEnabled(true);
                phoneLayout.setError(Utils.getStringOrNull(R.string.bill_pay_overnight_check_address_is_required));
                return false;
            }
            // Tested against the separator-free digits. A value passes if it has 11 digits
            // starting with 1, or 10 digits starting with 2–9. For example, "5551234567" and
            // "15551234567" pass, while "1555123456" and "0555123456" fail.
            if(!Pattern.matches("^(?!0.)([1][0-9]{10}|(?!1.)[0-9]{10})$", address.getPhone()))
            {
                phoneLayout.setErrorEnabled(true);
                phoneLayout.setError(Utils.getStringOrNull(R.string.bill_pay_overnight_check_address_invalid_phone));
                return false;
            }
            phoneLayout.setErrorEnabled(false);
            return true;
        }
        return true;
    }

    // Stops at the first invalid field
    public final boolean validateForm()
    {
        // Once a field fails, the fields after it are not checked, so their layouts keep whatever
        // error state they had before.
        return validateField(R.id.overnight_check_address_line1)
                && validateField(R.id.overnight_check_address_line2)
                && validateField(R.id.overnight_check_address_city)
                && validateField(R.id.overnight_check_address_state)
                && validateField(R.id.overnight_check_address_zip)
                && validateField(R.id.overnight_check_address_phone);
    }

    /**
     * Returns the bean under the same key that onActivityCreated reads. If validation fails, only
     * the first failing field's error is shown and the screen stays open.
     */
    public View.OnClickListener onDoneClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(validateForm())
            {
                Intent result = new Intent();
                result.putExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS", address);
                getActivity().setResult(Activity.RESULT_OK, result);
                finishHost();
            }
        }
    };

    /**
     * One instance per field id. After each edit, it copies the field's full text into the
     * matching bean property.
     */
    public class AddressTextWatcher implements TextWatcher
    {
        public int fieldId;

        public AddressTextWatcher(int fieldId)
        {
            this.fieldId = fieldId;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int i, int j, int i2)
        {
            // Nothing to do here
        }

        @Override
        public void onTextChanged(CharSequence s, int i, int j, int i2)
        {
            // Nothing to do here
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            if(fieldId == R.id.overnight_check_address_line1)
            {
                address.setAddress1(editable.toString());
            }
            else if(fieldId == R.id.overnight_check_address_line2)
            {
                address.setAddress2(editable.toString());
            }
            else if(fieldId == R.id.overnight_check_address_city)
            {
                address.setCity(editable.toString());
            }
            else if(fieldId == R.id.overnight_check_address_state)
            {
                address.setState(editable.toString());
            }
            else if(fieldId == R.id.overnight_check_address_zip)
            {
                // The bean always holds the zip without hyphens, so the 5-or-9-digit pattern can
                // ignore formatting.
                address.setPostalCode(editable.toString().replaceAll("-", ""));
                // Inserts a hyphen at position 5 once the text is longer than 5 characters and has
                // none yet. Typing "123456" becomes "12345-6". The insert calls afterTextChanged
                // again, but the text now contains a hyphen, so it stores "123456" and stops. A
                // hyphen typed elsewhere, as in "1234-5", blocks the insert.
                if(!editable.toString().contains("-") && editable.length() > 5)
                {
                    editable.insert(5, "-");
                }
            }
        }
    }

    /**
     * The superclass reformats the visible number as the user types. Only the separator-free form
     * reaches the bean: for example, "(555) 123-4567" is stored as "5551234567".
     */
    public class PhoneNumberWatcher extends PhoneNumberFormattingTextWatcher
    {
        public PhoneNumberWatcher()
        {
            super();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
            super.beforeTextChanged(s, start, count, after);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            super.onTextChanged(s, start, before, count);
        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            // The superclass formats first, so the stored value is taken from the text after
            // formatting.
            super.afterTextChanged(editable);
            address.setPhone(PhoneNumberUtils.stripSeparators(editable.toString()));
        }
    }

    /**
     * Validates a field when it loses focus, so its error appears as soon as the user leaves it
     * rather than only on Done.
     */
    public class FieldFocusListener implements View.OnFocusChangeListener
    {
        public int fieldId;

        public FieldFocusListener(int fieldId)
        {
            this.fieldId = fieldId;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus)
        {
            if(!hasFocus)
            {
                validateField(fieldId);
            }
        }
    }

    /**
     * The state field cannot be focused, so a click is the only way to open its list. Picking an
     * entry sets the text, and the state watcher then stores it.
     */
    public View.OnClickListener onStateClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(v instanceof AutoCompleteTextView)
            {
                ((AutoCompleteTextView) v).showDropDown();
            }
        }
    };

    public class StateDropdownAdapter extends ArrayAdapter<String>
    {
        public StateDropdownAdapter(@NonNull Context context, int resource, int textViewResourceId, @NonNull List<String> objects)
        {
            super(context, resource, textViewResourceId, objects);
        }

        @NonNull
        @Override
        public Filter getFilter()
        {
            // Returns no results and publishes nothing, so the adapter's list is never replaced,
            // whatever text the field holds.
            return new Filter()
            {
                @Override
                public FilterResults performFiltering(CharSequence charSequence)
                {
                    return null;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults)
                {
                    // Nothing to do here
                }
            };
        }
    }

    /**
     * On a fresh start the bean comes from the host intent. After recreation it comes from the
     * saved bundle. If the key is absent, the constructor's empty bean stays. bindViews runs last,
     * so the fields are filled from whichever bean was chosen.
     */
    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);

        if(bundle == null)
        {
            Intent intent = getHostIntent();
            if(intent != null)
            {
                if(intent.hasExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS"))
                    address = intent.getParcelableExtra("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS");
            }
        }
        else
        {
            if(bundle.containsKey("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS"))
                address = bundle.getParcelable("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS");
        }
        bindViews(fragmentView);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final LayoutInflater localInflater = inflateWithFactory(inflater);
        // Kept in the inherited fragmentView field because onActivityCreated passes it to
        // bindViews.
        fragmentView = localInflater.inflate(R.layout.bill_pay_expedited_check_payment_address_fragment_layout, container, false);
        return fragmentView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Uses the same key that onActivityCreated checks, so edits survive recreation.
        outState.putParcelable("KEY_EXPEDITED_CHECK_PAYMENT_ADDRESS", address);
    }

    @Override
    public boolean handleKeyEvent(final int keyCode, final KeyEvent event)
    {
        // Finishes the host without calling setResult, so the edited address is not handed back to
        // the caller. Other keys go to the base handler.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
        {
            finishHost();
            return true;
        }
        return super.handleKeyEvent(keyCode, event);
    }
}
