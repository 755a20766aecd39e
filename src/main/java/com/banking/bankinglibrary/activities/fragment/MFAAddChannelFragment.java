package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MFAPollStatusActivity;
import com.banking.bankinglibrary.adapters.CountryAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.PhoneNumberEditText;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.InitOOBDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithNewDestInfoObj;
import com.banking.bankinglibrary.utils.CountryUtils;
import com.banking.bankinglibrary.utils.CountryUtils.Country;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

import app.bridge.ConfigReader;
import app.data.AppSession;
import tracking.AnalyticsTracker;

/**
 * Lets the user enter a phone number and choose whether the verification
 * code is sent by text or by call.
 */
public class MFAAddChannelFragment extends BankingBaseFragment implements AdapterView.OnItemClickListener{

    /** True when the text channel was selected, false when the call channel was selected. */
    public static boolean isSmsMode = false;

    /** Phone number passed on to the poll status screen. */
    public static String selectedPhoneNumber;

    /** Message shown when the server reports a duplicate number. */
    public static String duplicateNumberMessage;

    /** Request type of the last submitted request. */
    public static int pendingRequestType = -1;

    /** Whether the new contact is marked as default. */
    public boolean isDefault;

    /** ID type of the contact being updated. */
    public String idType;

    /***
     * Reference to the select textme button so that we can enabled/disable it if need
     * be.
     */
    public Button textMeButton;

    /** Reference to the mobile number to pass it Verify Code. */
    public PhoneNumberEditText mobileNumberField;

    /**
     * Reference to the call me button so that we can enabled/disable it if need
     * be.
     */
    public Button callMeButton;

    /**
     * Button that open up the country selection list
     */
    public Button countryCodeButton;

    /**
     * List view for selecting country code
     */
    public ListView countryCodeList;

    /**
     * List of countries shown in the country code list.
     */
    public static final ArrayList<Country> countries = CountryUtils.getCountries();

    /**
     * Mutable selected country code.
     */
    public static Country selectedCountry = CountryUtils.defaultCountry;

    /**
     * Adapter for list view for selecting country code
     */
    public CountryAdapter countryAdapter;

    @Override
    public void onInitData() {
        isSmsMode = false;
        selectedPhoneNumber = null;
        duplicateNumberMessage = null;
        pendingRequestType = -1 ;
        super.onInitData();
    }

    @Override
    public void onNotificationPending() {
        // Refreshes selectedPhoneNumber from the field's unformatted text before it is sent on.
        // This replaces any number that handleUpdateIntent stored from the intent.
        saveOriginalNumber();
        Intent pollIntent = new Intent(context, MFAPollStatusActivity.class);
        pollIntent.putExtra("phoneNumber", selectedPhoneNumber);
        pollIntent.putExtra("countryCode", selectedCountry.getDialCode());
        pollIntent.putExtra("keyProtocalStatus", isSmsMode);
        pollIntent.putExtra("START_POLL_SERVICE", true);
        // The stored ID type is only looked up when this screen was opened to update a number.
        // getContactIdType also rewrites the display list in the MFA container as a side effect,
        // so it runs only on that path.
        if(idType != null){
            String idTypeStored = getContactIdType();
            if(idTypeStored != null){
                pollIntent.putExtra("keyIdType", idTypeStored);
            }
        }
        launchActivityAndFinish(pollIntent);
    }

    @Override
    public boolean handleBackPress() {
        // Always consumes the back press; the dialog decides what happens next.
        showDialogWithCaller(113);
        return true;
    }

    /**
     * Override Callbacks. initialize the view elements
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The soft input mode is applied before any country is selected or views are set up, so
        // the window already has its keyboard behaviour when the number field requests focus in
        // setupCountrySelector.
        getHostWindow().setSoftInputMode(241);
        // Initialize selected country to default
        selectCountry(CountryUtils.defaultCountry);

        if (savedInstanceState != null) {
            // Check whether any country is previously selected
            Country country = savedInstanceState.getParcelable("KEY_SELECTED_COUNTRY");
            if (country != null) {
                selectCountry(country);
            }
        }
        // Runs after the country has been restored, so setupCountrySelector re-applies
        // selectedCountry once the button, list, adapter and number field exist. That is when the
        // button text, text me state and formatting flag get set.
        setupViews();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // isSmsMode is set before submitting because onNotificationPending and getContactIdType
        // read it later to pick the text or call contact.
        if (id == R.id.btn_textme) {
            isSmsMode = true;
            submitWithChannel("SMS");
        } else if (id == R.id.btn_callme) {
            isSmsMode = false;
            submitWithChannel("VOICE");
        } else if (id == R.id.button_country_code_selector) {
            // The button toggles the list. GONE means the list is collapsed; any other state
            // collapses it.
            if (countryCodeList.getVisibility() == View.GONE) {
                showCountryList();
            } else {
                hideCountryList();
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Hides country list by scaling it vertically and removing it
     * from the hierarchy
     */
    public final void hideCountryList() {
        // Only a visible list is animated. The listener sets it to GONE only when the animation
        // ends, so the list stays on screen during the 200 ms collapse.
        if (countryCodeList.getVisibility() == View.VISIBLE) {
            // Scale out the selector
            Animation collapse = new ScaleAnimation(1f,
                    1f,
                    1f,
                    0f);
            collapse.setDuration(200);
            collapse.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Select the correct background downward arrow
                    countryCodeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down_arrow, 0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // At the end of animation, hide the selector
                    countryCodeList.setVisibility(View.GONE);
                }
            });
            countryCodeList.startAnimation(collapse);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * This method called when a fragment's view hierarchy is being created.
     *
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return fragmentView = inflateWithFactory(inflater).inflate(R.layout.mfa_no_number_layout, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Copies the field's unformatted text into the static selectedPhoneNumber when the
        // fragment is destroyed, so it outlives this instance.
        saveOriginalNumber();
    }

    /**
     * Selects the clicked country and moves focus back to the number field
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Calls selectCountry before hiding the list. This updates the button, the text me button,
        // the adapter highlight and number formatting for the picked country.
        Country country = countryAdapter.getItem(position);
        selectCountry(country);
        InputMethodManager imm = (InputMethodManager) getSystemServiceByName("input_method");
        imm.showSoftInput(mobileNumberField,0);
        // Puts the cursor after the last character, so typing continues at the end of the existing
        // number.
        mobileNumberField.setSelection(mobileNumberField.getText().length());
        hideCountryList();
    }

    /**
     * Saves state Country selection
     * @param outState Bundle to save Country
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onActivityCreated can restore the choice after recreation; the default country
        // is used when nothing is saved.
        outState.putParcelable("KEY_SELECTED_COUNTRY", selectedCountry);
    }

    /**
     * Method to initialize the views and set the default selected values.
     */
    public void setupViews(){
        setupTypeButtons();
        setupCountrySelector();
    }

    public void setupTypeButtons() {
        dismissProgressDialog();
        textMeButton = (Button) findViewFromAny(R.id.btn_textme);
        textMeButton.setOnClickListener(this);
        callMeButton = (Button)findViewFromAny(R.id.btn_callme);
        callMeButton.setOnClickListener(this);
        // Navigation starts disabled. Activity types 1 and 2 enable it only when their extra is
        // present, and type 3 keeps it disabled.
        setNavigationEnabled(false);
        // New contacts are marked default unless handleUpdateIntent reads a different value from
        // the intent.
        isDefault = true;
        Intent intent = getHostIntent();
        if(intent.hasExtra("activityType")){
            int type = intent.getIntExtra("activityType", 0);
            // Other activity types, or a missing extra, leave the default header and state
            // unchanged.
            switch (type){
                case 1:
                    handleAddNumberIntent();
                    break;
                case 2:
                    handleUpdateIntent();
                    break;
                case 3:
                    showTryAgainHeader();
                    break;
            }
        }

        // This check runs after the switch, so a try-again extra replaces any header text the
        // switch set.
        if(intent.hasExtra("keyTryAgain")){
            TextView headerMsg = (TextView) findViewFromAny(R.id.txt_header_info);
            headerMsg.setText(Html.fromHtml(Utils.getStringOrNull(R.string.mfa_didnt_get_respose)));
            ImageView imageView = (ImageView)findViewFromAny(R.id.header_image_icon);
            if(imageView != null){
                imageView.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Method to setup the country selection drop down
     */
    public final void setupCountrySelector() {
        countryCodeButton = (Button) findViewFromAny( R.id.button_country_code_selector);
        countryCodeButton.setOnClickListener(this);
        countryCodeList = (ListView) findViewFromAny( R.id.country_code_list);
        countryAdapter = new CountryAdapter(getAppContext(),
                R.layout.country_list_row, R.id.country_name, countries);
        countryCodeList.setAdapter(countryAdapter);
        countryCodeList.setOnItemClickListener(this);

        mobileNumberField =  (PhoneNumberEditText) findViewFromAny(R.id.edt_mobile_number);
        // Set focus on mobile number text view
        mobileNumberField.requestFocus();
        mobileNumberField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideCountryListOnClick(MFAAddChannelFragment.this);
            }
        });

        mobileNumberField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                try {
                    // event is null for soft keyboard editor actions. The catch block then hides
                    // the keyboard anyway, so the keyboard is hidden for both Enter and IME
                    // actions.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        InputMethodManager imm = (InputMethodManager) getSystemServiceForInput(MFAAddChannelFragment.this, "input_method");
                        imm.hideSoftInputFromWindow(getMobileNumberField(MFAAddChannelFragment.this).getWindowToken(), 0);
                    }
                } catch(Exception e) {
                    InputMethodManager imm = (InputMethodManager) getSystemServiceForEdit(MFAAddChannelFragment.this, "input_method");
                    imm.hideSoftInputFromWindow(getMobileNumberField(MFAAddChannelFragment.this).getWindowToken(), 0);
                }
                // Returns false so the editor's default action handling still runs.
                return false;
            }
        });
        // Applies the current selection now that the button, adapter and number field all exist.
        // This is the first time the button text and formatting flag are set.
        selectCountry(selectedCountry);

        TextView webFooterTxtMsg = (TextView) findViewFromAny(R.id.web_footer_info);
        String sms_demo_number = Utils.getStringOrNull(R.string.mfa_contact_sms_number);
        FISpecificConfiguration fiConfig = ConfigReader.getConfiguration(FISpecificConfiguration.class);
        String disclaimerLink = fiConfig.getMfa().getTermsAndConditions().getUrl();
        String LinkText = "";
        // The terms link is appended only when a URL is configured; otherwise the footer ends
        // after the contact message.
        if( disclaimerLink != null && disclaimerLink.length() > 0){
            LinkText = Utils.getFormattedString(R.string.mfa_display_for_hyperlink, disclaimerLink);
        }
        // The same contact number fills both placeholders in the message.
        String formatText = Utils.getFormattedString(R.string.mfa_call_text_info, sms_demo_number, sms_demo_number) + LinkText;
        // LinkMovementMethod is needed for links in the HTML text to respond to taps.
        webFooterTxtMsg.setMovementMethod(LinkMovementMethod.getInstance());
        webFooterTxtMsg.setText(Html.fromHtml(formatText));
    }
    /**
     * Validates the entered number and submits it with the selected channel,
     * or shows an invalid number alert.
     *
     * @param buttonText
     *            Country code without the plus sign
     * @param formattedophoneNumber
     *            Number as displayed in the field
     * @param selectedPhoneNumber
     *            Number without formatting
     * @param selectedChannel
     *            Selected channel
     */
    public void validateAndSubmit(String buttonText, String formattedophoneNumber,
                                  String selectedPhoneNumber, String selectedChannel) {

        // An empty or null unformatted number is rejected before any format check.
        if (selectedPhoneNumber == null || selectedPhoneNumber.length() <= 0) {
            showErrorWithStatus(R.string.mfa_alert_invalid_number , R.string.mfa_alert_title_oops, R.string.mfa_try_again, Utils.getTabDrawable(R.drawable.icon_dialog_alert));
            AnalyticsTracker.trackState(IfsAppState.MFA_INVALID_NUMBER);
        } else {
            // The format check applies only to the default country; other countries skip it. A
            // number starting with the mfanumber555 prefix is rejected for every country.
            if ((selectedCountry.equals(CountryUtils.defaultCountry) && !Utils.isValidPhoneNumber(formattedophoneNumber))
                    || selectedPhoneNumber.startsWith(Utils.getStringOrNull(R.string.mfanumber555))) {
                showErrorWithStatus(R.string.mfa_alert_invalid_number , R.string.mfa_alert_title_oops, R.string.mfa_try_again, Utils.getTabDrawable(R.drawable.icon_dialog_alert));
                AnalyticsTracker.trackState(IfsAppState.MFA_INVALID_NUMBER);
            } else {
                submitNewContact(selectedChannel, buttonText, selectedPhoneNumber);
            }
        }
    }

    public final void replaceDisplayNumber(InitOOBDataContainer dataContainer) {
        if (dataContainer != null) {
            String selectedPhoneNumber = getHostIntent().getStringExtra("phoneNumber");
            MFADataContainer mfaDataContainer =  (MFADataContainer) AppSession.getInstance().getDataContainer(MFADataContainer.class.getName());
            // The number being replaced comes from the host intent. When it is not in the display
            // list, the container is left unchanged.
            int index = mfaDataContainer.getDisplayNumberList().indexOf(selectedPhoneNumber);
            if (index != -1) {
                ContactInfo smsContactinfo = dataContainer.getSMSContactInfo();
                ContactInfo callContactinfo = dataContainer.getCallContactInfo();
                String reEnrolledWithDifferentNumber = null;
                // The call contact's number takes precedence when both contacts are present.
                if (callContactinfo != null) {
                    reEnrolledWithDifferentNumber = callContactinfo.getContactInfo();
                } else if (smsContactinfo != null) {
                    reEnrolledWithDifferentNumber = smsContactinfo.getContactInfo();
                }
                if (reEnrolledWithDifferentNumber != null) {
                    // Replaces the number in place so the list order is kept. Both new contacts
                    // are then added and the old number's contact is removed.
                    mfaDataContainer.getDisplayNumberList().set(index, reEnrolledWithDifferentNumber);
                    mfaDataContainer.addContactInfo(smsContactinfo);
                    mfaDataContainer.addContactInfo(callContactinfo);
                    mfaDataContainer.removeContactInfo(selectedPhoneNumber);
                }
            }
        }
    }

    /**
     * Submits the selected mobile number and selected channel to server via
     * OOB to verify mobile number.
     *
     * @param channel
     *            Selected Channel. Can be SMS or VOICE
     */

    public void submitWithChannel(String channel){
        String formattedophoneNumber = mobileNumberField.getText().toString();
        // getOriginalString gives the digits without display formatting; the formatted text is
        // kept only for the format check.
        String selectedPhoneNumber = mobileNumberField.getOriginalString();
        // Strips the plus, so for example "+44" becomes "44" as the country code sent to the
        // server.
        String buttonText = countryCodeButton.getText().toString().replace("+", "");
        validateAndSubmit(buttonText, formattedophoneNumber, selectedPhoneNumber, channel);
    }

    public void handleAddNumberIntent() {
        Intent intent = getHostIntent();
        if(intent.hasExtra("addNumbers")){
            TextView headerText = (TextView)findViewFromAny(R.id.txt_header_info);
            headerText.setText(R.string.mfa_add_number);
            setNavigationEnabled(true);
        }
    }


    /**
     * Sets up the fragment for replacing an existing number.
     */
    public void handleUpdateIntent() {
        Intent intent = getHostIntent();
        if(intent.hasExtra("phoneNumber")) {
            PhoneNumberEditText numberField = (PhoneNumberEditText) findViewFromAny(R.id.edt_mobile_number);
            if(numberField != null){
                numberField.setHint(Utils.getStringOrNull(R.string.mfa_enter_mobile));
            }
            selectedPhoneNumber = intent.getStringExtra("phoneNumber");
            // Reapplies the current country. During setupViews this runs before
            // setupCountrySelector, so the button and field are usually still null and only the
            // adapter, if any, is updated.
            selectCountry(selectedCountry);
            TextView headerMsg = (TextView) findViewFromAny(R.id.txt_header_info);
            headerMsg.setText(Utils.getFormattedString(R.string.mfa_update, Utils.formatPhoneNumber(selectedPhoneNumber)));
            // Missing extra means the new contact is not marked default.
            isDefault = intent.getBooleanExtra("isDefault", false );
            idType = intent.getStringExtra("keyIdType");
            setNavigationEnabled(true);
        }
    }


    public void saveOriginalNumber(){
        // Overwrites the static number with the unformatted text currently in the field, which may
        // be empty.
        selectedPhoneNumber = mobileNumberField.getOriginalString();
    }

    /**
     * Select a country, setting the value in the button and the adapter.
     * The text me button and number formatting are only enabled for the default country.
     * @param country Country to select
     */
    public final void selectCountry(Country country) {
        selectedCountry = country;
        String CCode = country.getDialCode();
        // Null until setupViews runs; when null, only the static selection and whichever of
        // adapter and field exist are updated.
        if (countryCodeButton != null && textMeButton != null) {
            // An empty dial code falls back to the default country's code, so the button never
            // shows an empty code.
            countryCodeButton.setText( TextUtils.isEmpty(CCode) ? CountryUtils.defaultCountry.getDialCode()
                    : CCode);
            if (!country.equals(CountryUtils.defaultCountry)) {
                // Text messages are offered only for the default country; for any other country
                // only calling stays enabled.
                textMeButton.setEnabled(false);
            } else {
                textMeButton.setEnabled(true);
            }
        }
        if (countryAdapter != null) {
            countryAdapter.setSelected(country);
        }

        if (mobileNumberField != null) {
            // Reset number edit view to handle case where country selection is changed
            boolean shouldFormatNumber = country.equals(CountryUtils.defaultCountry);
            mobileNumberField.setFormattingRequired(shouldFormatNumber);
        }
    }

    /**
     * Launch a request to init OOB to update new number or add number
     * @param channelType String(SMS or VOICE).
     * @param countryCode String(country code as a text).
     * @param phoneNumber String(text of phone number).
     */
    public void submitNewContact(String channelType, String countryCode,String phoneNumber) {
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.setDefault(isDefault);
        contactInfo.setActivated(true);
        contactInfo.setNickname(Utils.getStringOrNull(R.string.cellphone));
        contactInfo.setProtocol(channelType);
        contactInfo.setContactInfo(phoneNumber);
        // An empty country code is left unset on the contact rather than sent as an empty value.
        if (!TextUtils.isEmpty(countryCode)) {
            contactInfo.setCountryCode(countryCode);
        }
        // Prepared before the request starts so canShowErrorDialog can show it if the server
        // reports a duplicate.
        duplicateNumberMessage = Utils.getFormattedString(R.string.mfa_duplicate_number_msg1, Utils.formatPhoneNumber(phoneNumber));
        if(idType != null){
            contactInfo.setIDType(idType);
        }

        InitOOBwithNewDestInfoObj requestModel = new InitOOBwithNewDestInfoObj();
        requestModel.addContactInfo(contactInfo);
        // Stored so canShowErrorDialog can find the error for this request in the session.
        pendingRequestType = requestModel.getRequestType();
        startLoadingRequest(requestModel);
    }

    /**
     * Set header message as a try again instruction message
     */
    public void showTryAgainHeader() {
        Intent intent = getHostIntent();
        if(intent.hasExtra("keyTryAgain")){
            TextView headerMsg = (TextView) findViewFromAny(R.id.txt_header_info);
            headerMsg.setText(R.string.mfa_didnt_get_respose);
            ImageView imageView = (ImageView)findViewFromAny(R.id.header_image_icon);
            imageView.setVisibility(View.VISIBLE);
            setNavigationEnabled(false);

        }
    }

    /**
     * Method to display country code list with animation. It scales the layout up on
     * y-axis(height).
     */
    public final void showCountryList() {
        // Visibility is set right after the animation starts, so the list grows from zero height
        // instead of appearing at full size first.
        if (countryCodeList.getVisibility() != View.VISIBLE) {
            Animation expand = new ScaleAnimation(1f,
                    1f,
                    0f,
                    1f);

            expand.setDuration(300);
            countryCodeList.startAnimation(expand);
            countryCodeButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up_arrow, 0);
            countryCodeList.setVisibility(View.VISIBLE);
        }
    }

    public static void hideCountryListOnClick(MFAAddChannelFragment fragment) {
        fragment.hideCountryList();
    }

    public static Object getSystemServiceForInput(MFAAddChannelFragment fragment, String param) {
        return fragment.getSystemServiceByName(param);
    }

    public static PhoneNumberEditText getMobileNumberField(MFAAddChannelFragment fragment) {
        return fragment.mobileNumberField;
    }

    public static Object getSystemServiceForEdit(MFAAddChannelFragment fragment, String param) {
        return fragment.getSystemServiceByName(param);
    }

    public static Button getCountryCodeButton(MFAAddChannelFragment fragment) {
        return fragment.countryCodeButton;
    }

    public static ListView getCountryCodeListView(MFAAddChannelFragment fragment) {
        return fragment.countryCodeList;
    }

    public String getContactIdType(){
        InitOOBDataContainer dataContainer = (InitOOBDataContainer) AppSession.getInstance().getDataContainer(InitOOBDataContainer.class.getName());
        if (dataContainer != null) {
            replaceDisplayNumber(dataContainer);
            String contactIdType = null;
            // The text contact's ID type is used only in text mode when it exists; otherwise the
            // call contact's is used. The result is null when neither exists.
            if (isSmsMode && dataContainer.getSMSContactInfo() != null) {
                contactIdType = dataContainer.getSMSContactInfo().getIDType();
            } else if (dataContainer.getCallContactInfo() != null) {
                contactIdType = dataContainer.getCallContactInfo().getIDType();
            }
            return contactIdType;
        }
        return null;
    }

    @Override
    public boolean canShowErrorDialog() {
        ErrorDataContainer container = AppSession.getInstance().getError(pendingRequestType);
        // A duplicate number error gets its own message naming the number, and false is returned
        // to suppress the generic error dialog. Every other error returns true.
        if (container != null && container.getErrorCode() != null &&
                container.getErrorType().equalsIgnoreCase("APP_ERROR") &&
                container.getErrorCode().equalsIgnoreCase(Utils.getStringOrNull(R.string.duplicate_number))){
            showErrorDialogWithStatus(duplicateNumberMessage, R.string.mfa_alert_title_oops,
                    R.string.AlertButton_OK, Utils.getTabDrawable(R.drawable.icon_dialog_alert));
            return false;
        }
       return true;
    }
}
