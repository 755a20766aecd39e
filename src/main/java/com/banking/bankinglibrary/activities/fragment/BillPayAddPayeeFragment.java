/*
 * A fragment that collects a bill-pay payee's details and submits them to an add-payee endpoint.
 * Host-intent extras choose one of three form layouts, held in factor: 2, 3 or 6.
 * applyFactorLayout shows the matching fields and attaches TextWatchers that show or hide error
 * labels and recompute the submit button after each edit. onClick builds the tag for the current
 * factor and submits it through AddPayeeOperation; results arrive as Otto bus events in
 * merchantSearchResponse. On success, a follow-up payee-info request is started, and its reply in
 * handleNetworkMessage opens the payee options screen.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayPayeeOptionsActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.PhoneNumberEditText;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorHandler;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.request.beans.BillPayPayeeInfoObj;
import com.banking.bankinglibrary.utils.RequestHeaders;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;
import com.di.mobilesdk.bp.addpayee.dataobjs.Factor2PayeeTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.Factor3AddressTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.Factor3PayeeTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.Factor6AddressTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.Factor6PayeeTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantIdTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.PayeeEndpoint;
import com.di.mobilesdk.bp.addpayee.dataobjs.PayeeResponseTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.PhoneNumberTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.PhoneNumberType;
import com.di.mobilesdk.bp.addpayee.dataobjs.ValidationErrorTag;

import app.support.BillPayUtils;
import app.support.FieldValidator;

import app.ui.inflater.FontAttributeHelper;

import app.lookup.ServiceLocator;

import events.CrossTalkErrorEvent;
import events.ErrorEvent;
import events.ParserErrorEvent;
import events.ResponseEvent;
import events.SuccessEvent;

import payee.AddPayeeOperation;

import tracking.AnalyticsTracker;

import java.util.List;
import java.util.Map;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class BillPayAddPayeeFragment extends BaseBankingFragment {

    /**
     * Display name of the payee. It is read from the host intent and used as the header, the
     * default nickname and the payee name in every tag.
     */
    public String mPayeeName;
    /**
     * zipCodeInput is reassigned by applyFactorLayout and updateSubmitButton to either the billing
     * zip field (factor 3) or the payee zip field (factor 6), so which field it points at depends
     * on the current factor.
     */
    public EditText nicknameInput, accountNumberInput, confirmAccountInput,
            zipCodeInput, address1Input, address2Input, cityInput, stateInput;
    public TextView accountErrorText, confAccountErrorText, zipErrorText,
            address1ErrorText, cityErrorText, billingZipErrorText;
    public PhoneNumberEditText phoneInput;
    public Button addPayeeButton;
    /**
     * Created fresh on each submit in onClick. merchantSearchResponse only resets the operation
     * once this has been set.
     */
    public AddPayeeOperation addPayeeService;
    /**
     * Set from the host intent only when no add-name extra is present. When true, and there is no
     * saved state, factor 2 is chosen over factor 3.
     */
    public boolean isGlobeMerchant;
    public TextView stateErrorText;
    public TextView stateFullNameText;
    public TextView phoneErrorText;
    /**
     * These two merchant-id parts come from the host intent and go into the MerchantIdTag of the
     * factor 2 and factor 3 tags.
     */
    public String merchantIdDomain;
    public String merchantIdValue;
    /**
     * Filled in onCreateView from FieldValidator.isSessionActive(). When true, updateSubmitButton
     * requires a phone number in factor 6 and phoneWatcher flags an empty phone. When false, the
     * phone hint is given the optional suffix.
     */
    public Boolean isPhoneOptional = false;
    /**
     * Selects the form variant: 2, 3 or 6. It stays 0 when there is neither saved state nor a host
     * intent; in that case applyFactorLayout never runs, no watchers are attached and the submit
     * button stays disabled.
     */
    public int factor = 0;
    /**
     * The shared Otto bus, obtained in onCreateView. It must be set before onStart registers this
     * fragment on it.
     */
    public Bus eventBus;

    /**
     * Handles only messages whose arg1 is 2002; everything else goes to the base class. Within
     * those, arg2 1083 matches the request code passed in onAddPayeeSuccess. The new payee is read
     * from the bill-pay payee container and appended to the cached payee list, if that list
     * exists. It is then passed to the options activity, flagged as coming from add-payee, and the
     * host is finished so the form is not left on the back stack.
     */
    @Override
    public void handleNetworkMessage(Message msg) {
        if (msg.arg1 == 2002) {
            dismissDialog();
            if (msg.arg2 == 1083) {
                // The payee comes from the container filled by the 1083 request, not from the
                // add-payee response event.
                Payee newPayee = BillPayUtils.getBillPayPayeeContainer()
                    .getPayee();
                if (BillPayUtils.getPayeeContainer() != null) {
                    BillPayUtils.getPayeeContainer().addPayee(newPayee);
                }
                Intent intent = new Intent(getAppContext(),
                        BillPayPayeeOptionsActivity.class);
                intent.putExtra("selected_payee", newPayee);
                intent.putExtra("from_add_payee", true);
                startActivity(intent);
                finishHost();
            }
        } else {
            super.handleNetworkMessage(msg);
        }
    }

    /**
     * Reads the payee and merchant data from the host intent, then picks the factor. A saved
     * factor wins. Otherwise the add-name extra forces factor 6, a globe merchant gives factor 2,
     * and anything else gives factor 3. The factor layout must be applied before init, because the
     * layout attaches the watchers and reassigns zipCodeInput, and init's button check reads the
     * fields that the layout chose.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Intent hostIntent = getHostIntent();
        if(hostIntent != null){
            // The add-name extra and the merchant extras are mutually exclusive here. With an
            // add-name extra, the merchant id fields stay null.
            if(hostIntent.hasExtra("add_payee_add_name")){
                mPayeeName = hostIntent.getStringExtra("add_payee_add_name");
            } else {
                mPayeeName = hostIntent.getStringExtra("add_merchant_name_key");
                isGlobeMerchant = hostIntent.getBooleanExtra("add_merchant_globe_key", false);
                merchantIdDomain = hostIntent.getStringExtra("add_merchant_id_domain_key");
                merchantIdValue = hostIntent.getStringExtra("add_merchant_id_value_key");
            }
        }
        // On recreation, only the factor is restored from the bundle. The layout is rebuilt from
        // it, and no analytics state is tracked again.
        if (null != savedInstanceState) {
            factor = savedInstanceState.getInt("mFactor");
            applyFactorLayout();
        } else if(hostIntent != null){
                if (hostIntent.hasExtra("add_payee_add_name")) {
                    factor = 6;
                    applyFactorLayout();
                    AnalyticsTracker
                        .trackState(IfsAppState.BP_ADD_PAYEE_FACTOR_6);
                } else if (isGlobeMerchant) {// factor 2
                    factor = 2;
                    applyFactorLayout();
                    AnalyticsTracker
                        .trackState(IfsAppState.BP_ADD_PAYEE_FACTOR_2);
                } else {// factor 3
                    factor = 3;
                    applyFactorLayout();
                    AnalyticsTracker
                        .trackState(IfsAppState.BP_ADD_PAYEE_FACTOR_3);
                }
        }

        init();
    }

    /**
     * Submit handler for the add-payee button. It shows the loading dialog, builds the full URL
     * and payment headers from the add-payee URL resource, and sends a POST with immediate
     * priority through a new AddPayeeOperation. The payload tag depends on factor; any other
     * factor value sends nothing. The reply comes back on the bus to merchantSearchResponse.
     */
    @Override
    public void onClick(View v) {
        showDialogWithCaller(LOADING_DIALOG_ID);
        try {
            final String url = Utils
                    .getStringOrNull(R.string.add_new_payee_url);
            final String stringURL = RequestHeaders.getFullUrl(url);
            // The header map is built from the unqualified resource URL, while the endpoint uses
            // the full URL returned by getFullUrl.
            final Map<String, String> mapHeaders = RequestHeaders
                    .getPaymentHeaders(url, RequestHeaders
                            .mapCode(1));
            PayeeEndpoint payeeEndPoint = new PayeeEndpoint(stringURL,
                    Request.Method.POST, Request.Priority.IMMEDIATE);
            // The operation posts its results to eventBus. The fragment is registered there only
            // between onStart and onStop, so events that arrive outside that window are not
            // received here.
            addPayeeService = new AddPayeeOperation(getActivity(), eventBus,
                    mapHeaders);
            addPayeeService.setPayee(payeeEndPoint);
            if (this.factor == 2) {
                Factor2PayeeTag factor2Tag = buildFactor2Tag();
                addPayeeService.submit(factor2Tag);
            } else if (this.factor == 3) {
                Factor3PayeeTag factor3Tag = buildFactor3Tag();
                addPayeeService.submit(factor3Tag);

            } else if (this.factor == 6) {
                Factor6PayeeTag factor6Tag = buildFactor6Tag();
                addPayeeService.submit(factor6Tag);
            }

        } catch (Throwable e) {
            // Any Throwable from building or submitting is logged with its message and not
            // rethrown.
            Utils.logDebug("BillPayAddPayeeFragment", e.getMessage());
        }
        // The add-payee analytics event is tracked on every click, whether or not the submission
        // was built.
        AnalyticsTracker.trackEvent(IfsAppEvent.ADD_PAYEE);
    }

    /**
     * Inflates the form and caches every input and error label in fields, so later methods can use
     * them without further lookups. zipCodeInput starts as the billing zip field until
     * applyFactorLayout switches it. The phone field is told to format its input. isPhoneOptional
     * is also captured here, so it reflects the session state when the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        fragmentView = inflater.inflate(
                R.layout.bill_pay_add_payee_layout, container,
                false);
        eventBus = Utils.getSharedCache();
        nicknameInput = (EditText) findViewFromAny(R.id.nicknameInput);
        accountNumberInput = (EditText) findViewFromAny(R.id.your_account_number);
        confirmAccountInput = (EditText) findViewFromAny(R.id.confirm_account_number);
        zipCodeInput = (EditText) findViewFromAny(R.id.billingzipcode);
        address1Input = (EditText) findViewFromAny(R.id.payee_address1);
        address2Input = (EditText) findViewFromAny(R.id.payee_address2);
        cityInput = (EditText) findViewFromAny(R.id.payee_city);
        stateInput = (EditText) findViewFromAny(R.id.payee_state);
        phoneInput = (PhoneNumberEditText) findViewFromAny(R.id.payee_phone);
        // This is the only null check on phoneInput. Other methods dereference it directly, so
        // they rely on the layout containing the payee_phone view.
        if(phoneInput != null){
            phoneInput.setFormattingRequired(true);
        }
        addPayeeButton = (Button) findViewFromAny(R.id.Btn_AddPayee);
        addPayeeButton.setOnClickListener(this);
        isPhoneOptional = FieldValidator.isSessionActive();
        accountErrorText = (TextView) findViewFromAny(R.id.account_error_text);
        confAccountErrorText = (TextView) findViewFromAny(R.id.confaccount_error_text);
        address1ErrorText = (TextView) findViewFromAny(R.id.payee_address1_error_text);
        cityErrorText = (TextView) findViewFromAny(R.id.payee_city_error_text);
        stateFullNameText = (TextView) findViewFromAny(R.id.payee_statefullname);
        stateErrorText = (TextView) findViewFromAny(R.id.payee_state_error_text);
        zipErrorText = (TextView) findViewFromAny(R.id.payee_zipcode_error_text);
        phoneErrorText = (TextView) findViewFromAny(R.id.payee_phone_error_text);
        billingZipErrorText = (TextView) findViewFromAny(R.id.billingzipcode_error_text);
        return fragmentView;
    }

    /**
     * Only the factor is persisted. The field texts are left to the views' own state handling.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mFactor", factor);
    }

    @Override
    public void onStart() {
        super.onStart();
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        eventBus.unregister(this);
    }

    /**
     * Disables the button first, so a factor other than 2, 3 or 6 leaves it disabled. Any visible
     * error label blocks submission. Factors 2 and 3 need a nickname, the account number and its
     * confirmation, and factor 3 also needs the billing zip. Factor 6 checks only the address
     * fields, so the nickname and account number are not required there. A phone number is
     * required in factor 6 only when isPhoneOptional is true.
     */
    public final void updateSubmitButton() {
        addPayeeButton.setEnabled(false);
        boolean hasNickname = !TextUtils.isEmpty(nicknameInput.getText());
        boolean hasAccountNumber = !TextUtils.isEmpty(accountNumberInput
                .getText());
        boolean hasConfAccountNumber = !TextUtils.isEmpty(confirmAccountInput
                .getText());

        boolean hasError = hasVisibleError();

        if (this.factor == 2) {
            addPayeeButton.setEnabled(!hasError && hasNickname
                    && hasAccountNumber && hasConfAccountNumber);
        } else if (this.factor == 3) {
            // The zip field is looked up again here to match the current factor, because
            // zipCodeInput may still point at the other zip view.
            zipCodeInput = (EditText) findViewFromAny(R.id.billingzipcode);
            boolean hasBillingZip = !TextUtils.isEmpty(zipCodeInput.getText());
            addPayeeButton
                    .setEnabled(!hasError && hasNickname && hasAccountNumber
                            && hasConfAccountNumber
                            && hasBillingZip);
        } else if (this.factor == 6) {
            zipCodeInput = (EditText) findViewFromAny(R.id.payee_zipcode);
            boolean hasAddress1 = !TextUtils.isEmpty(address1Input.getText());
            boolean hasCity = !TextUtils.isEmpty(cityInput.getText());

            boolean hasState = !TextUtils.isEmpty(stateInput.getText());
            boolean hasPhoneNumber = !TextUtils.isEmpty(phoneInput.getText());
            boolean hasZipCode = !TextUtils.isEmpty(zipCodeInput.getText());
            if (isPhoneOptional) {
                addPayeeButton.setEnabled(!hasError && hasAddress1 && hasCity
                        && hasState && hasPhoneNumber && hasZipCode);
            } else {
                addPayeeButton.setEnabled(!hasError && hasAddress1 && hasCity
                        && hasState && hasZipCode);
            }
        }
    }

    /**
     * Dismisses the loading dialog and shows a server-error dialog built from the event via the
     * located ErrorHandler. If the error code is one of FieldValidator's excluded codes, the form
     * switches to the factor 6 address layout and the phone error label is hidden, so the user can
     * enter a full address.
     */
    public final void showAddPayeeError(ErrorEvent errorEvent) {
        dismissDialog();

        ErrorDataContainer errorDataContainer = buildErrorContainer(errorEvent);

        ErrorDialogFragment errorDialogFragment = ErrorDialogFragment
                .newInstance(ServiceLocator.lookup(ErrorHandler.class).toErrorStatus(
                        NetworkEventListener.Status.STATUS_SERVER_ERROR,
                        errorDataContainer), null);

        errorDialogFragment.show(getActivity().getSupportFragmentManager(),
                ErrorDialogFragment.class.getSimpleName());

        if (FieldValidator.isExcludedCode(errorDataContainer
                .getErrorCode())) {
            factor = 6;
            applyFactorLayout();
            phoneErrorText.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the error code as a string-resource name. getIdentifier returns 0 when no resource of
     * that name exists in the app package. A non-empty localized string is taken as the
     * user-facing message; otherwise the server's own error message is kept. In both branches, the
     * code is copied and the event type name is applied after the first type value.
     */
    public final ErrorDataContainer buildErrorContainer(ErrorEvent errorEvent) {
        ErrorDataContainer errorDataContainer = new ErrorDataContainer();

        String eventType = errorEvent.getEventType().toString();
        String errCode = errorEvent.getError().getErrorCode();

        int resId = getActivity().getResources().getIdentifier(errCode,
                "string",
                getActivity().getPackageName());
        if (resId != 0 && !TextUtils.isEmpty(Utils.getStringOrNull(resId))) {// User
                                                                             // error
            errorDataContainer.setErrorType("USER_ERROR");
            errorDataContainer.setErrorMessage(Utils.getStringOrNull(resId));
            errorDataContainer.setErrorCode(errCode);
            errorDataContainer.setErrorType(eventType);
        } else {// App error
            errorDataContainer.setErrorType("APP_ERROR");
            errorDataContainer.setErrorMessage(errorEvent.getError().getErrorMessage());
            errorDataContainer.setErrorCode(errCode);
            errorDataContainer.setErrorType(eventType);
        }
        return errorDataContainer;
    }

    /**
     * Builds the factor 6 payload from the address form. A blank account number is sent as a
     * single space. The two address lines are joined with one space, so "12 Main" and an empty
     * second line give "12 Main ". The state is uppercased and the country is always "US". The zip
     * keeps only letters and digits, so "12345-6789" becomes "123456789". A phone tag is included
     * only when the phone field has text.
     */
    public final Factor6PayeeTag buildFactor6Tag(){
        Factor6PayeeTag payeeTag;
        // Factor 6 uses the payee zip view, not the billing zip field that may still be held in
        // zipCodeInput.
        zipCodeInput = (EditText) findViewFromAny(R.id.payee_zipcode);
        String payeeName = mPayeeName;
        String payeeNickName = nicknameInput.getText().toString();
        String payeeAccountNumber = !TextUtils.isEmpty(accountNumberInput.getText()) ?
                accountNumberInput.getText().toString() : " ";
        String payeeAddress1 = address1Input.getText().toString();
        String payeeAddress2 = address2Input.getText().toString();
        String payeeAddress = payeeAddress1 + " " + payeeAddress2;
        String payeeCity = cityInput.getText().toString();
        String payeeState = stateInput.getText().toString().toUpperCase();
        String payeeZipCode = zipCodeInput.getText().toString()
                .replaceAll("[^a-zA-Z0-9]", "");
        String payeeCountry = "US";
        Factor6AddressTag factor6AddressTag = new Factor6AddressTag(
                payeeAddress, payeeCity, payeeState, payeeCountry,
                payeeZipCode);
        if (!TextUtils.isEmpty(phoneInput.getText())) {
            // Separators are stripped first and the digits are then reformatted by
            // PhoneNumberUtils, so the value sent does not depend on how the field displayed it.
            // The number is tagged as a work number.
            String payeePhoneNumberStr = phoneInput.getText()
                    .toString().replaceAll("[^a-zA-Z0-9]", "");
            payeePhoneNumberStr = PhoneNumberUtils
                    .formatNumber(payeePhoneNumberStr);
            PhoneNumberTag phoneNumberTag = new PhoneNumberTag(
                    PhoneNumberType.WORK,
                    payeePhoneNumberStr);

            payeeTag = new Factor6PayeeTag(payeeName,
                    payeeNickName, payeeAccountNumber,
                    factor6AddressTag, phoneNumberTag);

        } else {

            payeeTag = new Factor6PayeeTag(payeeName,
                    payeeNickName, payeeAccountNumber,
                    factor6AddressTag);
        }
        return payeeTag;
    }
    /**
     * Builds the factor 3 payload. zipCodeInput must already point at the billing zip field, which
     * applyFactorLayout and updateSubmitButton ensure for this factor. The zip text is sent
     * exactly as typed, including any dash that zipWatcher inserted.
     */
    public final Factor3PayeeTag buildFactor3Tag(){
        String payeeName = mPayeeName;
        String payeeNickName = nicknameInput.getText().toString();
        String payeeAccountNumber = accountNumberInput.getText().toString();
        String payeeZipCode = zipCodeInput.getText().toString();
        Factor3AddressTag factor3AddressTag = new Factor3AddressTag(
                payeeZipCode);

        MerchantIdTag merchantIdTag = new MerchantIdTag(
                merchantIdDomain, merchantIdValue);
        return new Factor3PayeeTag(payeeName,
                payeeNickName, payeeAccountNumber, factor3AddressTag,
                merchantIdTag);
    }

    /**
     * Builds the factor 2 payload: name, nickname, account number and merchant id, with no address
     * data.
     */
    public final Factor2PayeeTag buildFactor2Tag(){
        String payeeName = mPayeeName;
        String payeeNickName = nicknameInput.getText().toString();
        String payeeAccountNumber = accountNumberInput.getText().toString();

        MerchantIdTag merchantIdTag = new MerchantIdTag(
                merchantIdDomain, merchantIdValue);
        return new Factor2PayeeTag(payeeName,
                payeeNickName, payeeAccountNumber, merchantIdTag);
    }

    /**
     * Applies fonts and computes the initial button state. It runs after the factor layout so the
     * state matches the chosen fields.
     */
    public void init() {
        applyTypeface();

        updateSubmitButton();
        requestDialog(0);
    }

    /**
     * Hides every factor-specific view, then shows only the ones the current factor needs, so it
     * can be called again to switch layouts, as showAddPayeeError does. The header always shows
     * the payee name, and the nickname defaults to it only when the nickname is still empty, so
     * user edits survive a relayout. The watchers are attached at the end, with zipWatcher bound
     * to whichever zip field the factor selected.
     */
    public final void applyFactorLayout() {

        findViewFromAny(R.id.billingaddresswithnickname).setVisibility(View.GONE);
        findViewFromAny(R.id.billingaddressTxt).setVisibility(View.GONE);
        findViewFromAny(R.id.billingaddressavailable).setVisibility(View.GONE);
        findViewFromAny(R.id.billingzipcoderequired).setVisibility(View.GONE);
        findViewFromAny(R.id.payee_zipcode).setVisibility(View.GONE);
        address1Input.setVisibility(View.GONE);
        address2Input.setVisibility(View.GONE);
        cityInput.setVisibility(View.GONE);
        stateInput.setVisibility(View.GONE);
        phoneInput.setVisibility(View.GONE);
        zipCodeInput.setVisibility(View.GONE);

        //default header
        TextView addPayeeHeader = (TextView) findViewFromAny(R.id.add_payee_header);
        addPayeeHeader.setText(mPayeeName);
        addPayeeHeader.setContentDescription(mPayeeName);

        //default nickname text to match header
        if(TextUtils.isEmpty(nicknameInput.getText())) {
            nicknameInput.setText(mPayeeName);
            nicknameInput.setContentDescription(mPayeeName);
        }

        // For factors 2 and 3, the keyboard's Done action is set on the last visible field: the
        // confirmation field here, and the billing zip for factor 3.
        if (this.factor == 2) {
            findViewFromAny(R.id.billingaddressTxt).setVisibility(View.VISIBLE);
            findViewFromAny(R.id.billingaddressavailable).setVisibility(View.VISIBLE);
            confirmAccountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else if (this.factor == 3) {
            findViewFromAny(R.id.billingaddressTxt).setVisibility(View.VISIBLE);
            findViewFromAny(R.id.billingzipcoderequired).setVisibility(View.VISIBLE);
            findViewFromAny(R.id.billingzipcode).setVisibility(View.VISIBLE);
            zipCodeInput = (EditText) findViewFromAny(R.id.billingzipcode);
            zipCodeInput.setVisibility(View.VISIBLE);
            zipCodeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

        } else if (this.factor == 6) {
            findViewFromAny(R.id.billingaddresswithnickname).setVisibility(View.VISIBLE);
            // zipCodeInput is pointed at the payee zip view before the watchers are attached, so
            // zipWatcher validates the field that is actually visible in factor 6.
            zipCodeInput = (EditText) findViewFromAny(R.id.payee_zipcode);
            address1Input.setVisibility(View.VISIBLE);
            address2Input.setVisibility(View.VISIBLE);
            cityInput.setVisibility(View.VISIBLE);
            stateInput.setVisibility(View.VISIBLE);
            phoneInput.setVisibility(View.VISIBLE);
            phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
            zipCodeInput = (EditText) findViewFromAny(R.id.payee_zipcode);
            zipCodeInput.setVisibility(View.VISIBLE);
            // In factor 6, the account number is not required by updateSubmitButton, so its label
            // gets the optional suffix.
            TextView poptionalTextView = (TextView) findViewFromAny(R.id.youraccountTxt);
            String youraccountTxt = Utils.getStringOrNull(R.string.addPayee_youraccount) + " " +
                    Utils.getStringOrNull(R.string.addPayee_optional_text);
            poptionalTextView.setText(youraccountTxt);
            poptionalTextView.setContentDescription(youraccountTxt);
            // The resource string is a format pattern that receives the payee name.
            String factor6BillingAddressText = String.format(Utils.getStringOrNull(R.string
                    .addPayee_billingaddress_withnickname), mPayeeName);
            TextView billingAddressTextView = (TextView) findViewFromAny(R.id.billingaddresswithnickname);
            billingAddressTextView.setText(factor6BillingAddressText);
            billingAddressTextView.setContentDescription(factor6BillingAddressText);
            // The optional hint is shown only when isPhoneOptional is false, which matches
            // updateSubmitButton requiring a phone number only when it is true.
            if(!isPhoneOptional){
                phoneInput.setHint(Utils.getStringOrNull(R.string.addPayee_phone_helptext) + " " +
                        Utils.getStringOrNull(R.string.addPayee_optional_text));
            }
        }

        accountNumberInput.addTextChangedListener(accountNumberWatcher);
        confirmAccountInput.addTextChangedListener(confirmAccountWatcher);
        address1Input.addTextChangedListener(address1Watcher);
        cityInput.addTextChangedListener(cityWatcher);
        stateInput.addTextChangedListener(stateWatcher);
        zipCodeInput.addTextChangedListener(zipWatcher);
        phoneInput.addTextChangedListener(phoneWatcher);
    }

    /**
     * Applies one typeface, fetched by the fixed index below, to the labels, inputs and error
     * texts of all layouts, including ones hidden for the current factor.
     */
    public final void applyTypeface() {

        int versionIndex = 13;
        Typeface typeface = FontAttributeHelper.getTypefaceByIndex(
            context, versionIndex);

        ((TextView) findViewFromAny(R.id.add_payee_header)).setTypeface(typeface);
        ((TextView) findViewFromAny(R.id.nicknameTxt)).setTypeface(typeface);
        ((TextView) findViewFromAny(R.id.nicknameOptionalTxt)).setTypeface(typeface);
        ((TextView) findViewFromAny(R.id.youraccountTxt)).setTypeface(typeface);
        ((TextView) findViewFromAny(R.id.billingaddressTxt)).setTypeface(typeface);
        ((TextView) findViewFromAny(R.id.billingaddressavailable)).setTypeface(typeface);
        ((TextView) findViewFromAny(R.id.billingzipcoderequired)).setTypeface(typeface);
        ((TextView) findViewFromAny(R.id.billingaddresswithnickname)).setTypeface(typeface);

        ((TextView) findViewFromAny(R.id.billingaddressavailable)).setTypeface(typeface);
        ((TextView) findViewFromAny(R.id.billingzipcoderequired)).setTypeface(typeface);
        ((TextView) findViewFromAny(R.id.billingaddresswithnickname)).setTypeface(typeface);
        stateFullNameText.setTypeface(typeface);

        ((EditText) findViewFromAny(R.id.payee_zipcode)).setTypeface(typeface);
        nicknameInput.setTypeface(typeface);
        accountNumberInput.setTypeface(typeface);
        confirmAccountInput.setTypeface(typeface);
        zipCodeInput.setTypeface(typeface);
        address1Input.setTypeface(typeface);
        address2Input.setTypeface(typeface);
        cityInput.setTypeface(typeface);
        stateInput.setTypeface(typeface);
        phoneInput.setTypeface(typeface);

        accountErrorText.setTypeface(typeface);
        confAccountErrorText.setTypeface(typeface);
        billingZipErrorText.setTypeface(typeface);
        address1ErrorText.setTypeface(typeface);
        cityErrorText.setTypeface(typeface);
        stateErrorText.setTypeface(typeface);
        zipErrorText.setTypeface(typeface);
        phoneErrorText.setTypeface(typeface);

    }

    /**
     * The back key finishes the host activity instead of only popping this fragment, and returns
     * false after doing so. Other keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            finishHost();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Otto subscriber for add-payee results. It resets the operation when one was started, then
     * branches on the event type. Success goes to onAddPayeeSuccess. An add-payee error shows, in
     * this order of preference: the first validation error message, the ErrorHandler dialog via
     * showAddPayeeError, or the server message. Parser and timeout errors show a generic dialog.
     * Cross-talk errors and no-data events are only logged.
     */
    @Subscribe
    public void merchantSearchResponse(ResponseEvent event) {
        Utils.logDebug("BillPayAddPayeeFragment", "Add Payee Response Received: "
                + event.getClass().getName());
        String strDebug = "";
        if (addPayeeService != null)
            AddPayeeOperation.reset();
        switch (event.getEventType()) {
        case ADD_PAYEE_SUCCESS_EVENT:
            SuccessEvent se = (SuccessEvent) event;
            PayeeResponseTag payeeAddSuccess = se.getResponse();
            onAddPayeeSuccess(payeeAddSuccess);
            break;
        case ADD_PAYEE_ERROR_EVENT:
            ErrorEvent errorEvent = (ErrorEvent) event;
            String errMessage = "";
            // When validation errors are present, only the first one's message is used.
            if (errorEvent.getError().getValidationError() != null) {
                List<ValidationErrorTag> verrorList = errorEvent.getError()
                        .getValidationError();
                errMessage = verrorList.get(0).getErrorMessage();
            }
            String errString = errorEvent.getError().getErrorMessage();
            String errorCodeType = errorEvent.getError().getErrorCode();
            // showAddPayeeError is used when the server message is blank or the code matches
            // FieldValidator's ipemer018 check; that path may also switch the form to factor 6.
            if (!Utils.isBlankString(errMessage)) {
                showErrorDialogWithCode(errMessage, R.string.addPayee_generic_error_title,
                        R.string.p2p_error_button);
            } else if (Utils.isBlankString(errString)
                    || FieldValidator.isIpemer018Code(errorCodeType)) {
                showAddPayeeError(errorEvent);
            } else {
                showErrorDialogWithCode(errString, R.string.addPayee_generic_error_title,
                        R.string.p2p_error_button);
            }
            break;
        case PARSER_ERROR_EVENT:
            dismissDialog();
            ParserErrorEvent pee = (ParserErrorEvent) event;
            // Only add-payee error types produce a dialog. Parser errors of other types are
            // ignored after the loading dialog is dismissed.
            if (ErrorType.ADD_PAYEE_ERROR == pee.getErrorType()
                    || ErrorType.ADD_PAYEE_RESPONSE == pee.getErrorType()
                    || ErrorType.ADD_PAYEE_INPUT == pee.getErrorType()) {
                Throwable exception = pee.getThrowable();
                // The message can be null even when the throwable exists. In that case the empty
                // strDebug is logged instead.
                String exMsg = exception != null ? exception.getMessage() : "";
                Utils.logDebug("BillPayAddPayeeFragment", "ParserErrorEvent"
                        + (exMsg != null ? exMsg : strDebug));
                showErrorWithCode(R.string.generic_error_message,
                        R.string.addPayee_generic_error_title, R.string.p2p_error_button);
            }
            break;
        case CROSSTALK_ERROR_EVENT:
            CrossTalkErrorEvent ce = (CrossTalkErrorEvent) event;
            if (ErrorType.ADD_PAYEE_ERROR == ce.getErrorType()
                    || ErrorType.ADD_PAYEE_RESPONSE == ce.getErrorType()
                    || ErrorType.ADD_PAYEE_INPUT == ce.getErrorType()) {
                Throwable exception = ce.getThrowable();
                String exMsg = exception != null ? exception.getMessage() : "";
                Utils.logDebug("BillPayAddPayeeFragment", "CrossTalkErrorEvent "
                        + (exMsg != null ? exMsg : strDebug));
            }
            break;
        case TIMEOUT_ERROR_EVENT:
            // Timeout events are cast to CrossTalkErrorEvent, so they must be delivered as that
            // type.
            CrossTalkErrorEvent error = (CrossTalkErrorEvent) event;
            if (ErrorType.ADD_PAYEE_ERROR == error.getErrorType()
                    || ErrorType.ADD_PAYEE_RESPONSE == error.getErrorType()
                    || ErrorType.ADD_PAYEE_INPUT == error.getErrorType()) {
                Throwable cause = error.getThrowable();
                if (cause != null) {
                    Utils.logDebug("BillPayAddPayeeFragment",
                            "ErrorEvent cause: " + cause.getClass().getName()
                                    + " : " + cause.getMessage());
                    // For a Volley NoConnectionError, the underlying cause is logged as well, one
                    // level deep.
                    if (cause instanceof NoConnectionError) {
                        cause = cause.getCause();
                        if (cause != null)
                            Utils.logDebug("BillPayAddPayeeFragment",
                                    "NoConnectionError cause: "
                                            + cause.getClass().getName() + " : "
                                            + cause.getMessage());
                    }
                }
                showErrorWithCode(R.string.generic_error_message,
                        R.string.addPayee_generic_error_title, R.string.p2p_error_button);
            }
            break;
        case NO_DATA_EVENT:
            Utils.logDebug("BillPayAddPayeeFragment", "NoDataEvent " + event.getEventType().toString());
            break;
        default:
            break;
        }
    }

    /**
     * Starts the follow-up payee-info request with code 1083, using the new payee's id.
     * handleNetworkMessage receives its reply and opens the options screen. Without an id, nothing
     * follows and the user stays on the form. The loading dialog is dismissed in both cases.
     */
    public void onAddPayeeSuccess(PayeeResponseTag payeeAddSuccess) {
        if (payeeAddSuccess.getId() != null) {
            startLoadingRequest(new BillPayPayeeInfoObj(1083,
                    2, payeeAddSuccess.getId().getValue()));
        }
        dismissDialog();
    }

    /**
     * Validates the account number on each edit. An empty value is flagged only in factors 2 and
     * 3, because the account number is optional in factor 6. Otherwise, a non-empty confirmation
     * that differs ignoring case is flagged, so "ab12" and "AB12" count as matching. When neither
     * applies, both account error labels are cleared.
     */
    public TextWatcher accountNumberWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // do nothing

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            // do nothing

        }

        @Override
        public void afterTextChanged(Editable s) {
            final String accountConfirmTxt = getConfirmAccountInput()
                    .getText().toString();
            if (TextUtils.isEmpty(s.toString())
                    && (getFactor() == 2 || getFactor() == 3)) {
                getAccountErrorText().setVisibility(View.VISIBLE);
                String emtpyA = Utils
                        .getStringOrNull(R.string.addPayee_emtpy_accountnumber);
                getAccountErrorText().setText(emtpyA);
                getAccountErrorText().setContentDescription(emtpyA);
            } else if (!TextUtils.isEmpty(accountConfirmTxt)
                    && !accountConfirmTxt.equalsIgnoreCase(s.toString())) {
                getAccountErrorText().setVisibility(View.VISIBLE);
                String accountNoMatch = Utils
                        .getStringOrNull(R.string.addPayee_accountnumber_nomatch);
                getAccountErrorText().setText(accountNoMatch);
                getAccountErrorText().setContentDescription(accountNoMatch);
            } else {
                getAccountErrorText().setVisibility(View.GONE);
                getConfAccountErrorText().setVisibility(View.GONE);
            }
            refreshSubmitState();
        }
    };
    /**
     * Mirrors accountNumberWatcher from the confirmation side. A mismatch is flagged only when the
     * account number is non-empty; otherwise both account error labels are cleared.
     */
    public TextWatcher confirmAccountWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // do nothing

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            // do nothing

        }

        @Override
        public void afterTextChanged(Editable s) {
            final String userAcconuntTxt = getAccountNumberInput().getText()
                    .toString();
            if (!userAcconuntTxt.isEmpty() && !userAcconuntTxt.equalsIgnoreCase(s.toString())) {
                getConfAccountErrorText().setVisibility(View.VISIBLE);
                String accountNoMatch = Utils
                        .getStringOrNull(R.string.addPayee_accountnumber_nomatch);
                getConfAccountErrorText().setText(accountNoMatch);
                getConfAccountErrorText().setContentDescription(accountNoMatch);
            } else {
                getConfAccountErrorText().setVisibility(View.GONE);
                getAccountErrorText().setVisibility(View.GONE);
            }
            refreshSubmitState();

        }
    };

    /**
     * Formats and validates the zip as the user edits. beforeTextChanged records when a single
     * dash is about to be deleted with no selection. afterTextChanged then also removes the
     * neighbouring digit, so a deletion is not undone by the dash being reinserted. A
     * six-character value with no dash gets a dash before the last character. The error label used
     * depends on the factor.
     */
    public TextWatcher zipWatcher = new TextWatcher() {
        private boolean hasDash;
        private int dashPosition;
        private boolean forwardDelete;
        // Set while this watcher edits the text itself. The delete and insert calls re-enter the
        // watcher, and this flag makes those nested calls return at once.
        private boolean selfChange;

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

            if (selfChange)
                return;

            int selStart = Selection.getSelectionStart(s);
            int selEnd = Selection.getSelectionEnd(s);
            int sLength = s.length();
            // Only a one-character deletion (count 1, after 0) of a '-' in text longer than one
            // character, with a collapsed cursor, counts as deleting the dash. forwardDelete is
            // true when the cursor sat just after the dash.
            if (sLength > 1 && count == 1 && after == 0
                    && s.charAt(start) == '-' && selStart == selEnd) {
                hasDash = true;
                dashPosition = start;
                forwardDelete = selStart == start + 1;
            } else {
                hasDash = false;
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (selfChange)
                return;
            selfChange = true;

            // Example: in "12345-6" with the cursor after the dash, a backspace removes the dash
            // at index 5. The digit at index 4 is then removed too, giving "12346", and no dash is
            // reinserted because the length is 5.
            if (hasDash) {
                if (dashPosition > 0) {
                    if (forwardDelete) {
                        if (dashPosition - 1 < s.length()) {
                            // cursor was after the dash; also remove the character before it
                            s.delete(dashPosition - 1, dashPosition);
                        }
                    } else {
                        if (dashPosition < s.length()) {
                            // cursor was before the dash; also remove the character after it
                            s.delete(dashPosition, dashPosition + 1);
                        }
                    }
                }
            }
            // Example: typing the sixth digit of "123456" turns it into "12345-6".
            if (s.length() == 6 && s.toString().indexOf("-", 0) == -1)
                s.insert(5, "-");
            selfChange = false;

            View zipErrorCont;
            TextView zipError;
            // Factor 3 reports errors under the billing zip field; other factors use the payee zip
            // label. Validity is whatever FieldValidator.isZipCode accepts.
            if (getFactor() == 3) {
                zipErrorCont = getBillingZipErrorText();
                zipError = getBillingZipErrorText();
            } else {
                zipErrorCont = getZipErrorText();
                zipError = getZipErrorText();
            }
            if (!TextUtils.isEmpty(s.toString())) {
                if (FieldValidator.isZipCode(s.toString())) {
                    zipErrorCont.setVisibility(View.GONE);
                } else {
                    zipErrorCont.setVisibility(View.VISIBLE);
                    String zipEmptyTxt = Utils
                            .getStringOrNull(R.string.addPayee_empty_zipcode);
                    zipError.setText(zipEmptyTxt);
                    zipError.setContentDescription(zipEmptyTxt);
                }
            } else if (getFactor() == 6 || getFactor() == 3) {
                zipErrorCont.setVisibility(View.VISIBLE);
                String zipEmptyTxt = Utils
                        .getStringOrNull(R.string.addPayee_empty_zipcode);
                zipError.setText(zipEmptyTxt);
                zipError.setContentDescription(zipEmptyTxt);
            }
            refreshSubmitState();
        }
    };

    /**
     * Handles phone edits. A lone "1" is cleared, so the number cannot start with that digit. In
     * factor 6, an empty value is flagged only when isPhoneOptional is true, a non-empty value
     * that fails FieldValidator.isPhoneNumber is flagged, and otherwise the label is hidden. In
     * other factors the label is left unchanged.
     */
    public TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // do nothing

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            // do nothing

        }

        @Override
        public void afterTextChanged(Editable s) {

            if (s.toString().equalsIgnoreCase("1") && s.length() == 1) {
                // setText re-runs this watcher with the now-empty field, which applies the
                // empty-phone rules to it.
                getPhoneInput().setText("");
                getPhoneInput().setContentDescription("");
            }
            if ((isPhoneOptional()) && (TextUtils.isEmpty(s.toString()))
                    && getFactor() == 6) {
                getPhoneErrorText().setVisibility(View.VISIBLE);
                String phoneEmptyTxt = Utils
                        .getStringOrNull(R.string.addPayee_empty_phone);
                getPhoneErrorText().setText(phoneEmptyTxt);
                getPhoneErrorText().setContentDescription(phoneEmptyTxt);
            } else if (!FieldValidator.isPhoneNumber(s.toString())
                    && !(TextUtils.isEmpty(s.toString()))
                    && getFactor() == 6) {
                getPhoneErrorText().setVisibility(View.VISIBLE);
                String phoneEmptyTxt = Utils
                        .getStringOrNull(R.string.addPayee_empty_phone);
                getPhoneErrorText().setText(phoneEmptyTxt);
                getPhoneErrorText().setContentDescription(phoneEmptyTxt);
            } else if (getFactor() == 6) {
                getPhoneErrorText().setVisibility(View.GONE);
            }
            refreshSubmitState();
        }
    };

    /**
     * Looks up the full state name from the typed text. Only a two-character entry is checked. A
     * non-empty name other than "Invalid State" is shown under the field and clears the error; any
     * other result shows the error. An empty entry in factor 6 shows the error, and other lengths
     * in factor 6 hide the full name.
     */
    public TextWatcher stateWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // do nothing

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            String str = BillPayUtils.getStateName(s.toString());
            if (s.length() == 2) {
                if (!TextUtils.isEmpty(str)
                        && !str.equals("Invalid State")) {
                    getStateFullNameText().setVisibility(View.VISIBLE);
                    getStateFullNameText().setText(str);
                    getStateFullNameText().setContentDescription(str);
                    getStateErrorText().setVisibility(View.GONE);
                } else {
                    getStateErrorText().setVisibility(View.VISIBLE);
                    String stateEmptyMsg = Utils
                            .getStringOrNull(R.string.addPayee_empty_state);
                    getStateErrorText().setText(stateEmptyMsg);
                    getStateErrorText().setContentDescription(stateEmptyMsg);
                }
            } else if (TextUtils.isEmpty(s.toString())
                    && getFactor() == 6) {
                getStateErrorText().setVisibility(View.VISIBLE);
                String stateEmptyMsg = Utils
                        .getStringOrNull(R.string.addPayee_empty_state);
                getStateErrorText().setText(stateEmptyMsg);
                getStateErrorText().setContentDescription(stateEmptyMsg);
            } else if (getFactor() == 6) {
                getStateFullNameText().setVisibility(View.GONE);
            }
            refreshSubmitState();
        }
    };

    /**
     * In factor 6, an empty city shows its error label and any text hides it. Other factors leave
     * the label unchanged.
     */
    public TextWatcher cityWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // do nothing

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            // do nothing

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s.toString())
                    && getFactor() == 6) {
                getCityErrorText().setVisibility(View.VISIBLE);
                String cityEmptyMsg = Utils
                        .getStringOrNull(R.string.addPayee_empty_city);
                getCityErrorText().setText(cityEmptyMsg);
                getCityErrorText().setContentDescription(cityEmptyMsg);
            } else if (getFactor() == 6) {
                getCityErrorText().setVisibility(View.GONE);
            }
            refreshSubmitState();

        }
    };

    /**
     * Same rule as cityWatcher, for the first address line. The text is read from the field itself
     * rather than from the callback argument.
     */
    public TextWatcher address1Watcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            // do nothing
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            // do nothing

        }

        @Override
        public void afterTextChanged(Editable s) {
            final Editable address1Txt = getAddress1Input().getText();

            if (TextUtils.isEmpty(address1Txt)
                    && getFactor() == 6) {
                getAddress1ErrorText().setVisibility(View.VISIBLE);
                String address1Msg = Utils
                        .getStringOrNull(R.string.addPayee_empty_address);
                getAddress1ErrorText().setText(address1Msg);

                getAddress1ErrorText().setContentDescription(address1Msg);
            } else if (getFactor() == 6) {
                getAddress1ErrorText().setVisibility(View.GONE);
            }
            refreshSubmitState();
        }

    };

    /**
     * Reads seven error labels. A label counts as an error only when VISIBLE; GONE or INVISIBLE
     * count as no error. The watchers' show/hide decisions therefore drive whether the submit
     * button can be enabled.
     */
    public final boolean hasVisibleError() {
        boolean hasAccountError = (accountErrorText.getVisibility() == View.VISIBLE);
        boolean hasConfAccountError = (confAccountErrorText.getVisibility() == View.VISIBLE);
        boolean hasZipCodeError = (zipErrorText.getVisibility() == View.VISIBLE);
        boolean hasAddress1Error = (address1ErrorText.getVisibility() == View.VISIBLE);
        boolean hasCityError = (cityErrorText.getVisibility() == View.VISIBLE);
        boolean hasStateError = (stateErrorText.getVisibility() == View.VISIBLE);
        boolean hasPhoneErr = (phoneErrorText.getVisibility() == View.VISIBLE);

        boolean hasError = hasAccountError ||
                hasConfAccountError ||
                hasZipCodeError ||
                hasAddress1Error ||
                hasCityError ||
                hasStateError ||
                hasPhoneErr;

        return hasError;
    }

    /**
     * Called at the end of every watcher, so the button state always follows the latest error
     * labels and field contents.
     */
    private void refreshSubmitState() {
        updateSubmitButton();
    }

    private TextView getStateErrorText() {
        return stateErrorText;
    }

    private int getFactor() {
        return factor;
    }

    private TextView getBillingZipErrorText() {
        return billingZipErrorText;
    }

    private TextView getZipErrorText() {
        return zipErrorText;
    }

    private PhoneNumberEditText getPhoneInput() {
        return phoneInput;
    }

    private Boolean isPhoneOptional() {
        return isPhoneOptional;
    }

    private TextView getPhoneErrorText() {
        return phoneErrorText;
    }

    private EditText getAddress1Input() {
        return address1Input;
    }

    private EditText getConfirmAccountInput() {
        return confirmAccountInput;
    }

    private TextView getAccountErrorText() {
        return accountErrorText;
    }

    private TextView getAddress1ErrorText() {
        return address1ErrorText;
    }

    private TextView getCityErrorText() {
        return cityErrorText;
    }

    private TextView getStateFullNameText() {
        return stateFullNameText;
    }

    private EditText getAccountNumberInput() {
        return accountNumberInput;
    }

    private TextView getConfAccountErrorText() {
        return confAccountErrorText;
    }
}
