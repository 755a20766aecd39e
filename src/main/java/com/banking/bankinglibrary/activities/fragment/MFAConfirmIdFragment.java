/*
 * Shows each protected number as a row with text and call buttons, adds a verify row when a TOTP
 * token exists, and routes the clicks. onActivityCreated caches hasTotp before setupLayout, which
 * fills the header, the can't-access button and the rows from the MFADataContainer held in
 * AppSession. A text or call click stores the ContactInfo tagged on that button and starts an
 * InitOOBwithDestInfoObj request. onNotificationPending then passes that contact's number, channel
 * flag, ID type and country code to MFAPollStatusActivity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.MFAPollStatusActivity;
import com.banking.bankinglibrary.activities.MFASecurityInfoActivity;
import com.banking.bankinglibrary.activities.MFAUpdateChannelActivity;
import com.banking.bankinglibrary.activities.MFAVerifyCodeActivity;
import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.ContactInfo;
import com.banking.bankinglibrary.model.request.beans.InitOOBwithDestInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.data.AppSession;

/**
 * MFAConfirmIdFragment displays the protected number(s) with text and call
 * buttons and a button for when they can't be accessed.
 */
public class MFAConfirmIdFragment extends BankingBaseFragment {

    /**
     * Set by submitChannel and read by onNotificationPending; because it is static it outlives a
     * single fragment instance until onInitData clears it.
     */
    public static ContactInfo selectedContact;
    /**
     * True after the text button is clicked, false after the call button; sent to the poll screen
     * as keyProtocalStatus.
     */
    public static boolean isSmsChannel = false;
    /**
     * Cached once in onActivityCreated; setupLayout and addNumberRows both read it, so it must be
     * computed before they run.
     */
    public static boolean hasTotp = false;

    @Override
    public void onInitData() {
        // Only the selection and channel are reset here; hasTotp keeps its old value until
        // onActivityCreated recomputes it.
        selectedContact = null;
        isSmsChannel = false;
        super.onInitData();
    }

    @Override
    public void onNotificationPending() {
        // Nothing is launched unless a text or call click has set a contact first.
        if(selectedContact != null){
            Intent pollIntent = new Intent(context, MFAPollStatusActivity.class);
            pollIntent.putExtra("phoneNumber", selectedContact.getContactInfo());
            pollIntent.putExtra("keyProtocalStatus", isSmsChannel);
            pollIntent.putExtra("keyIdType", selectedContact.getIDType());
            pollIntent.putExtra("countryCode", selectedContact.getCountryCode());
            pollIntent.putExtra("START_POLL_SERVICE", true);
            launchActivityAndFinish(pollIntent);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must precede setupLayout, because the can't-access button text and the TOTP row both
        // depend on this flag.
        hasTotp = hasTotpToken();
        setupLayout();
        dismissProgressDialog();
    }

    @Override
    public void onClick(View v) {
        String channel;
        Intent intent;
        MFADataContainer container = getMfaDataContainer();
        int id = v.getId();
        if (id == R.id.btn_cant_access) {
            // First-time OOB users are sent to update their channels, others to the security info
            // screen.
            if(container.isFirstTimeOOBUser()){
                intent = new Intent(context, MFAUpdateChannelActivity.class);
                // showAddRow is true only when the container lists more than one display number.
                intent.putExtra("showAddRow", hasMultipleNumbers());
                launchActivityAndFinish(intent);
            } else{
                intent = new Intent(context, MFASecurityInfoActivity.class);
                launchActivityAndFinish(intent);
            }
        } else  if (id == R.id.btn_txtme) {
            isSmsChannel = true;
            channel = "SMS";
            // The tag is the ContactInfo that addNumberRows attached; only buttons with a matching
            // contact get this fragment as listener, so the tag is set whenever this branch runs.
            submitChannel(channel, (ContactInfo) v.getTag());
        } else if (id == R.id.btn_callme) {
            isSmsChannel = false;
            channel = "VOICE";
            submitChannel(channel, (ContactInfo) v.getTag());
        } else if (id == R.id.btn_verify) {
            intent = new Intent(context, MFAVerifyCodeActivity.class);
            launchActivityAndFinish(intent);
        }
        // Runs after every click, including ones already handled by the branches above.
        super.onClick(v);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return fragmentView = inflateWithFactory(inflater).inflate(R.layout.mfa_text_me_call_me_layout, null);
    }

    /**
     * Sets up default configuration
     */
    public void setupLayout() {
        setNavigationEnabled(false);
        Button updateButton = (Button) findViewFromAny(R.id.btn_cant_access);
        // Picks one of four labels: plural or singular by the number count, and "method" wording
        // instead of "number" wording when a TOTP token exists. For example, two numbers plus a
        // token gives mfa_cant_access_methods.
        if (hasMultipleNumbers()) {
            if (hasTotp) {
                updateButton.setText(Utils.getStringOrNull(R.string.mfa_cant_access_methods));
            } else {
                updateButton.setText(Utils.getStringOrNull(R.string.mfa_cant_access_numbers));
            }
        } else {
            if (hasTotp) {
                updateButton.setText(Utils.getStringOrNull(R.string.mfa_cant_access_method));
            } else {
                updateButton.setText(Utils.getStringOrNull(R.string.mfa_cant_access_number));
            }
            // With a single number the padding view is made INVISIBLE, so it still keeps its space
            // in the layout.
            View padding = findViewFromAny(R.id.layout_padding);
            if (padding != null) {
                padding.setVisibility(View.INVISIBLE);
            }
        }
        updateButton.setOnClickListener(this);
        TextView headerText = (TextView)findViewFromAny(R.id.txt_header_info);
        headerText.setText(Html.fromHtml(getString(R.string.mfa_verify_identity_text)));
        Intent intent = getHostIntent();
        // A keyTryAgain extra replaces the default header with the didn't-get-a-response message
        // and shows the header icon.
        if(intent.hasExtra("keyTryAgain")){
            headerText.setText(Html.fromHtml(Utils.getStringOrNull(R.string.mfa_didnt_get_respose)));
            ImageView imageView = (ImageView)findViewFromAny(R.id.header_image_icon);
            if(imageView != null){
                imageView.setVisibility(View.VISIBLE);
            }
        }
        addNumberRows();
    }


    public final boolean hasTotpToken(){
        // A TOTP method counts as available whenever the container holds a non-null token ID.
        return getMfaDataContainer().getTotpTokenId() != null;
    }

    public final MFADataContainer getMfaDataContainer(){
        return (MFADataContainer) AppSession.getInstance().getDataContainer(MFADataContainer.class.getName());
    }

    public View createNumberRow() {
        /* via Android Inflater*/
        LayoutInflater inflater = getLayoutInflater();
        View row;
        row = inflater.inflate(R.layout.mfa_number_row, null);
        return row;
    }

    public View createTotpRow(){
        /* via Android Inflater*/
        LayoutInflater inflater = getLayoutInflater();
        View row;
        row = inflater.inflate(R.layout.mfa_verify_totp_row, null);
        return row;
    }

    /**
     * Request to perform text/call channel
     *
     * @param channel
     *            Channel to requests
     * @param contactBtnClicked
     *            Contact of the clicked button
     */
    public final void submitChannel(String channel, ContactInfo contactBtnClicked) {
        InitOOBwithDestInfoObj requestModel = new InitOOBwithDestInfoObj();
        // Saved before the request starts so that onNotificationPending can forward this contact's
        // details.
        selectedContact = contactBtnClicked;
        requestModel.setChannelType(channel);
        requestModel.setIdType(selectedContact.getIDType());
        requestModel.setContactInfo(selectedContact.getContactInfo());
        startLoadingRequest(requestModel);
    }

    public final boolean hasMultipleNumbers(){
        MFADataContainer container = getMfaDataContainer();
        boolean result = false;
        List<String> numberList = container.getDisplayNumberList();
        // A null list or a list with zero or one entry counts as not multiple.
        if(numberList != null && numberList.size() > 1){
            result = true;
        }
        return result;
    }

    /**
     * Adds a row with text and call buttons for each display number, and a
     * verify row when a TOTP token is available.
     */
    public final void addNumberRows() {
        MFADataContainer container = getMfaDataContainer();
        Map<String, ContactInfo> call = container.getCallMap();
        Map<String, ContactInfo> sms = container.getSmsMap();
        List<String> displayNumberList = container.getDisplayNumberList();
        LinearLayout viewGroup = (LinearLayout) findViewFromAny(R.id.number_row_layout);
        // One row is added per display number; with a null or empty list, only the TOTP row can
        // appear.
        if (displayNumberList != null && displayNumberList.size() > 0) {
            Iterator<String> iter = displayNumberList.iterator();
            while (iter.hasNext()) {
                String phoneNum = iter.next();
                // Both maps are looked up by the display number string; a number missing from a
                // map leaves that channel's button disabled and without a listener.
                ContactInfo sms_ci = sms.get(phoneNum);
                ContactInfo call_ci = call.get(phoneNum);
                String displayNumber = phoneNum;
                View row = createNumberRow();
                Button textMeBtn = (Button) row.findViewById(R.id.btn_txtme);
                textMeBtn.setText(Utils.getStringOrNull(R.string.mfa_text_me));
                String accessbilityDesc;
                // An enabled text button carries its SMS contact as the tag that onClick hands to
                // submitChannel; the content description also reports whether the button is
                // enabled.
                if (sms_ci != null) {
                    textMeBtn.setOnClickListener(this);
                    textMeBtn.setTag(sms_ci);
                    textMeBtn.setEnabled(true);
                    accessbilityDesc = getResources().getString(R.string.enabled_text_btn);
                } else {
                    textMeBtn.setEnabled(false);
                    accessbilityDesc = getResources().getString(R.string.disabled_text_btn);
                }
                textMeBtn.setContentDescription(accessbilityDesc);
                Button callMeBtn = (Button) row.findViewById(R.id.btn_callme);
                callMeBtn.setText( Utils.getStringOrNull(R.string.mfa_call_me));
                if (call_ci != null) {
                    callMeBtn.setOnClickListener(this);
                    callMeBtn.setTag(call_ci);
                    callMeBtn.setEnabled(true);
                } else {
                    callMeBtn.setEnabled(false);
                }
                // The SMS contact is preferred over the call contact, but either one only decides
                // whether the number is formatted.
                ContactInfo contactInfo = null;
                if(sms_ci != null){
                    contactInfo = sms_ci;
                } else if(call_ci != null){
                    contactInfo = call_ci;
                }
                // Format the number only when a contact exists for it
                if( contactInfo != null && !TextUtils.isEmpty(phoneNum)) {
                    displayNumber = Utils.formatPhoneNumber(phoneNum);
                }
                TextView btnPhoneNumber = (TextView) row.findViewById(R.id.txt_phone_num);
                btnPhoneNumber.setText(displayNumber);
                viewGroup.addView(row);
            }
        }
        // The verify row appears only for users who are not first-time OOB users and who have a
        // TOTP token; its button opens MFAVerifyCodeActivity.
        if(!container.isFirstTimeOOBUser() && hasTotp){
            View row;
            row = createTotpRow();
            TextView verifyTxt = (TextView) row.findViewById(R.id.authenticatorTextID);
            verifyTxt.setText(Utils.getStringOrNull(R.string.mfa_totp_text));
            Button btnVerify = (Button) row.findViewById(R.id.btn_verify);
            btnVerify.setText(Utils.getStringOrNull(R.string.mfa_verify_text));
            btnVerify.setOnClickListener(this);
            viewGroup.addView(row);
        }

    }
}
