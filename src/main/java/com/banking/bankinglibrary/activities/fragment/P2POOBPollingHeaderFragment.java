/*
 * Shows the header above the polling screen, saying where the code is texted or the call is
 * placed, with a formatted phone number. While resumed it listens on the shared bus. An
 * invalid-response event switches an SMS header to a wrong-code title with an attention icon. A
 * restart-polling event restores the normal text. The number, country code and channel come from
 * the host intent or the saved state.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.events.OOBInvalidResponseEvent;
import com.banking.bankinglibrary.events.OOBRestartPollingEvent;
import com.banking.bankinglibrary.utils.Utils;

import com.squareup.otto.Subscribe;

@SuppressWarnings("PMD.TooManyMethods")
public class P2POOBPollingHeaderFragment extends BaseFragment {

    public String phoneNumber;
    public String countryCode;
    public boolean isSms;

    @Override
    public boolean requiresConfig() {
        // Always false; no configuration is needed.
        return false;
    }

    // since this fragment has no dialogs
    @Override
    public Dialog createDialogFor(final int id) {
        return null;
    }

    public final void updateHeaderText() {
        TextView headerTextView = (TextView) findViewFromAny(R.id.txt_header_text);
        ImageView attentionImageView = (ImageView) findViewFromAny(R.id.img_attention);
        // The normal header always hides the attention icon, so a restart clears the icon shown
        // after an invalid response.
        attentionImageView.setVisibility(View.GONE);

        // First Part of Phone + Country Code
        // e.g. +a b-c-d
        String numberAllFormatted = phoneNumber;
        // With countryCode "1" and phoneNumber "5551234567", the text becomes "+1 5551234567"
        // before formatPhoneNumber. A null or empty country code leaves the number unchanged.
        if (!TextUtils.isEmpty(countryCode)) {
            StringBuilder result = new StringBuilder();
            result.append('+').append(countryCode).append(' ').append(numberAllFormatted);
            numberAllFormatted = result.toString();
        }
        String numberFormatted = Utils.formatPhoneNumber(numberAllFormatted);

        if (isSms) {
            headerTextView.setText(Utils.getFormattedString(R.string.p2p_oob_text_you_at,
                numberFormatted));
        } else {
            headerTextView.setText(Utils.getFormattedString(R.string.p2p_oob_calling_you_at,
                numberFormatted));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState == null) {
            Intent intent = getHostIntent();
            phoneNumber = intent.getStringExtra("oob_phone_number_key");
            countryCode = intent.getStringExtra("oob_country_code_key");
            isSms = "SMS".equals(intent.getStringExtra("oob_protocol_key"));
        } else {
            phoneNumber = savedInstanceState.getString("oob_phone_number_key");
            countryCode = savedInstanceState.getString("oob_country_code_key");
            // Restored as a boolean under the key the intent uses for its protocol string. It
            // defaults to SMS.
            isSms = savedInstanceState.getBoolean("oob_protocol_key", true);
        }

        updateHeaderText();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.p2p_oob_polling_header_layout, null);
        return fragmentView;
    }

    @Subscribe
    public void onInvalidResponse(OOBInvalidResponseEvent event) {
        TextView headerTextView = (TextView) findViewFromAny(R.id.txt_header_text);

        // Voice headers keep their normal text on an invalid response.
        if (isSms) {
            headerTextView.setText(Utils.getStringOrNull(R.string.p2p_oob_alert_title_wrong_code));
            ImageView attentionImageView = (ImageView) findViewFromAny(R.id.img_attention);
            attentionImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // Unregistering while paused means bus events posted in that window do not update this
        // header.
        Utils.getSharedCache().unregister(this);
        super.onPause();
    }

    @Subscribe
    public void onRestartPolling(OOBRestartPollingEvent event) {
        // Rebuilds the normal header and hides the attention icon again.
        updateHeaderText();
    }

    @Override
    public void onResume() {
        Utils.getSharedCache().register(this);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("oob_phone_number_key", phoneNumber);
        outState.putString("oob_country_code_key", countryCode);
        outState.putBoolean("oob_protocol_key", isSms);
    }
}
