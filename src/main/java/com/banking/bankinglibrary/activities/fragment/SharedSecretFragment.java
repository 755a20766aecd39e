/*
 * Screen in the P2P flow that asks for a phone number to use as a second-factor token for the
 * contact passed in the arguments. onActivityCreated binds the views, then lists the contact's
 * stored phone tokens as tappable rows plus a "new number" row, or shows the input field directly
 * when the contact has none. A tapped number, or a valid typed one, is stored under
 * "SecondFactorToken" in the P2PActivity fragment state bundle. An invalid number or the back
 * button shows a non-cancelable "phone number required" dialog. The static dialogShown flag lets a
 * recreated instance show that dialog again.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.inflater.FontAttributeHelper;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.components.IFSButton;
import com.banking.bankinglibrary.components.PhoneNumberEditText;
import com.banking.bankinglibrary.controller.DataContainerActivity;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPhoneToken;
import com.banking.bankinglibrary.utils.Utils;

import p2p.contacts.ImageUtils;

import java.util.List;

public class SharedSecretFragment extends DataContainerActivity {
    /**
     * Set by a cast in onActivityCreated, so the host must be a P2PActivity or the cast throws.
     */
    public P2PActivity p2pActivity;
    public P2PContactEntry contactEntry;
    public PhoneNumberEditText newPhoneNumber;
    public IFSButton submitButton;

    public TextView additionalVerification;
    public TextView hintLine;

    /**
     * True once the user chose to type a new number; saved and restored so the input stays open
     * after recreation.
     */
    public boolean newNumberEntered;
    /**
     * Static, so it is shared by all instances and outlives each one; set by showRequiredDialog
     * and cleared only by the dialog's two buttons.
     */
    public static boolean dialogShown;

    private Dialog requiredDialog;

    public final View.OnClickListener createCancelListener(final Dialog dialog) {
        return v -> {
            dialog.dismiss();
            p2pActivity.isFragmentActive();
            dialogShown = false;
        };
    }

    public final View.OnClickListener createConfirmListener(final Dialog dialog) {
        return v -> {
            dialog.dismiss();
            dialogShown = false;
        };
    }

    public final View.OnClickListener createNewNumberClickListener(TextView newNumberView) {
        return view -> {
            newNumberView.setVisibility(View.GONE);
            newPhoneNumber.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            newPhoneNumber.requestFocus();
            InputMethodManager imm = (InputMethodManager) getSystemServiceByName(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(newPhoneNumber, 0);
            // Recorded so that addPhoneTokenViews keeps the input open when the views are rebuilt.
            newNumberEntered = true;
        };
    }

    public final View.OnClickListener createSubmitClickListener() {
        return view -> submitEnteredNumber();
    }

    public final TextView.OnEditorActionListener createEditorActionListener() {
        return (v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitEnteredNumber();
            }
            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs after the submit.
            return false;
        };
    }

    public final View.OnClickListener createTokenClickListener() {
        return view -> {
            final TextView textView = (TextView) view;
            final String phone = textView.getText().toString();
            saveSecondFactorToken(phone);
            p2pActivity.isFragmentActive();
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout params are not resolved against the
        // container.
        fragmentView = inflateWithFactory(inflater).inflate(R.layout.p2p_shared_secret_layout, null);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        p2pActivity = (P2PActivity) getActivity();
        p2pActivity.refreshFragmentView();

        setupToolbar();
        bindViews();
        bindListeners();
        applyTypefaces();

        // getArguments must hold the entry under "p2p_key_send_contact_entry"; it is read after
        // the views are bound.
        contactEntry = (P2PContactEntry) getArguments().get("p2p_key_send_contact_entry");
        if (null != savedInstanceState) {
            // Restored before loadContactTokens so that addPhoneTokenViews sees it.
            newNumberEntered = savedInstanceState.getBoolean("NewNumberEntered");
        }
        loadContactTokens();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the dialog again when the static flag says one was open but this instance has none
        // on screen, as after recreation.
        if (dialogShown && (requiredDialog == null || !requiredDialog.isShowing())) {
            showRequiredDialog();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("NewNumberEntered", newNumberEntered);
    }

    @Override
    public void onDestroy() {
        // Leaves dialogShown set so a rebuilt instance shows the dialog again in onResume.
        if (requiredDialog != null) {
            requiredDialog.dismiss();
            requiredDialog = null;
        }
        super.onDestroy();
    }

    public void submitEnteredNumber() {
        String enteredNumber = newPhoneNumber.getText().toString();
        // Only a valid number is saved and the keyboard hidden; any other entry shows the required
        // dialog and leaves the input as it is.
        if (Utils.isValidPhoneNumber(enteredNumber)) {
            saveSecondFactorToken(enteredNumber);
            InputMethodManager imm = (InputMethodManager) getSystemServiceByName(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(newPhoneNumber.getWindowToken(), 0);
            p2pActivity.isFragmentActive();
        } else {
            showRequiredDialog();
        }
    }

    public final void addPhoneTokenViews(List<P2PPhoneToken> phoneTokens, LinearLayout topLayout) {
        topLayout.setBackgroundResource(R.drawable.shared_secret_number_bg);
        //add the existing phone Numbers.
        for (P2PPhoneToken token : phoneTokens) {
            TextView phoneNumber = new TextView(getActivity());
            phoneNumber.setText(ImageUtils.formatTokenInfo(token.getPhoneNumber(), P2PContactTokenTypeEnum.PHONE_TOKEN));
            styleTokenView(phoneNumber);
            topLayout.addView(phoneNumber);
            phoneNumber.setOnClickListener(createTokenClickListener());

            View separatorLine = new View(getActivity());
            separatorLine.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) getResources().getDimension(R.dimen.separator_line_width)));
            separatorLine.setBackgroundColor(Color.parseColor("#dd999999"));
            topLayout.addView(separatorLine);
        }
        //add one more option.
        TextView newPhoneNumber = new TextView(getActivity());
        styleTokenView(newPhoneNumber);
        newPhoneNumber.setText(getString(R.string.p2p_enter_new_number));
        newPhoneNumber.setTextColor(Color.parseColor("#777777"));
        newPhoneNumber.setTextSize(18);
        topLayout.addView(newPhoneNumber);
        newPhoneNumber.setOnClickListener(createNewNumberClickListener(newPhoneNumber));
        // Restoring after a typed entry hides the new-number row and shows the edit field and
        // submit button instead.
        if (newNumberEntered) {
            newPhoneNumber.setVisibility(View.GONE);
            this.newPhoneNumber.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);

        }
    }

    public final void styleTokenView(TextView view) {
        view.setTypeface(FontAttributeHelper.getTypefaceByIndex(
                requireActivity(), 13));
        view.setTextColor(Color.parseColor("#222222"));
        view.setTextSize(18);
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // setPadding takes raw pixels, so this is 16 px rather than a density-scaled value.
        view.setPadding(16, 16, 16, 16);
    }

    public final void saveSecondFactorToken(String phoneNumber) {
        // Reads, modifies and writes back the host's bundle, so any other keys it holds are kept.
        Bundle fragmentState = p2pActivity.getFragmentState();
        fragmentState.putString("SecondFactorToken", phoneNumber);
        p2pActivity.setFragmentState(fragmentState);
    }

    public final void bindViews() {
        newPhoneNumber = (PhoneNumberEditText) findViewFromAny(R.id.newPhoneNumber);
        submitButton = (IFSButton) findViewFromAny(R.id.Btn_Shared_Secret_Submit);
        additionalVerification = (TextView) findViewFromAny(R.id.additional_verification);
        hintLine = (TextView) findViewFromAny(R.id.hintline);
        newPhoneNumber.setFormattingRequired(true);
    }


    public final void applyTypefaces() {
        additionalVerification.setTypeface(FontAttributeHelper.getTypefaceByIndex(
                requireActivity(), 11));
        hintLine.setTypeface(FontAttributeHelper.getTypefaceByIndex(requireActivity(),
                13));
    }

    public void setupToolbar() {
        requestDialog(0);
    }

    public final void bindListeners() {
        newPhoneNumber.setOnEditorActionListener(createEditorActionListener());
        submitButton.setOnClickListener(createSubmitClickListener());
    }

    public void showRequiredDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.p2p_sendMoney_confirm_popup);
        // Each call builds a new dialog and replaces the reference, which onDestroy dismisses and
        // onResume checks.
        requiredDialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_LEFT_ICON);
        // Not cancelable, so only the cancel or confirm button closes it and clears dialogShown.
        dialog.setCancelable(false);
        dialog.setTitle(R.string.p2p_phone_number_required_title);
        dialog.setContentView(R.layout.p2p_phone_number_required);
        dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.icon_dialog_alert_holo_light);
        ((TextView) dialog.findViewById(android.R.id.title)).setSingleLine(false);
        TextView cancelButton = (TextView) dialog.findViewById(R.id.p2p_confirm_popup_cancel_btn);
        cancelButton.setTypeface(FontAttributeHelper.getTypefaceByIndex(requireActivity(),
                13));
        cancelButton.setOnClickListener(createCancelListener(dialog));
        TextView confirmButton = (TextView) dialog.findViewById(R.id.p2p_confirm_popup_confirm_btn);
        confirmButton.setTypeface(FontAttributeHelper.getTypefaceByIndex(requireActivity(),
                13));
        confirmButton.setOnClickListener(createConfirmListener(dialog));
        dialog.show();
        dialogShown = true;
    }

    public final void loadContactTokens() {
        String contactId = contactEntry.getId();
        // Null phone tokens count as zero; the contact returned for the id is used without a
        // check.
        List<P2PPhoneToken> phoneTokens = getContactsDataContainer().getContact(contactId).getPhoneTokens();
        int size = phoneTokens != null ? phoneTokens.size() : 0;

        // With no stored tokens the edit field and submit button are shown at once, with the
        // alternative hint line.
        if (0 == size) {
            newPhoneNumber.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.VISIBLE);
            hintLine.setText(R.string.p2p_shared_secret_line2_2);
        } else {
            LinearLayout topLayout = (LinearLayout) findViewFromAny(R.id.phoneNumberLayout);
            addPhoneTokenViews(phoneTokens, topLayout);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed by returning true, and the required dialog is shown instead of leaving
        // the screen.
        showRequiredDialog();
        return true;
    }
}
