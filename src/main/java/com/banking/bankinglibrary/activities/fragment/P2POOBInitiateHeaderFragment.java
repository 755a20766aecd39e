/*
 * Shows the header of a P2P out-of-band step with the contact name, the formatted contact token
 * and the formatted amount. On first creation the values come from the host intent, and after
 * recreation they come from the saved state. In both cases they are bound to the views and written
 * back in onSaveInstanceState.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.controller.BaseFragment;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMoney;

import app.support.AmountFormatter;
import p2p.contacts.ImageUtils;

@SuppressWarnings("PMD.TooManyMethods")
public class P2POOBInitiateHeaderFragment extends BaseFragment {

    public String contactName;

    public String contactToken;

    public P2PContactTokenTypeEnum contactType;

    /**
     * Serialised money value. bindHeader dereferences it, so it must be non-null with a non-null
     * amount.
     */
    public P2PMoney amount;

    // no config requires
    @Override
    public boolean requiresConfig() {
        // Always false; this header needs no configuration.
        return false;
    }

    @Override
    public Dialog createDialogFor(int id) {
        // This fragment creates no dialogs.
        return null;
    }

    /**
     * @param contactName the Contact name.
     * @param contactToken the Contact token.
     * @param tokenType the token type.
     * @param amount amount.
     */
    public final void bindHeader(final String contactName, final String contactToken,
                            final P2PContactTokenTypeEnum tokenType, final P2PMoney amount) {
        final TextView contactNameTextView =
            (TextView) findViewFromAny(R.id.txt_header_contact_name);
        // Each view is null-checked, so a layout without one of them simply skips that field.
        if (contactNameTextView != null) {
            contactNameTextView.setText(contactName);
        }

        final TextView contactTokenTextView =
            (TextView) findViewFromAny(R.id.txt_header_contact_token);
        if (contactTokenTextView != null) {
            contactTokenTextView.setText(ImageUtils.formatTokenInfo(contactToken, tokenType));
        }

        final TextView paymentTextView = (TextView) findViewFromAny(R.id.txt_header_payment);
        if (paymentTextView != null) {
            // The amount is turned into its string form and then formatted as currency.
            paymentTextView.setText(AmountFormatter.formatCurrency(amount.getAmount().toString()));
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState == null) {
            Intent intent = getHostIntent();
            contactName = intent.getStringExtra("p2p_contact_name_key");
            contactToken = intent.getStringExtra("p2p_contact_token_key");
            // The token type travels as its string value and is rebuilt with fromValue.
            // onSaveInstanceState writes contactType.value(), so the round trip uses the same
            // form.
            contactType =
                P2PContactTokenTypeEnum.fromValue(intent
                        .getStringExtra("p2p_contact_type_key"));
            amount = (P2PMoney) intent.getSerializableExtra("p2p_amount_entry_key");
        } else {
            contactName = savedInstanceState.getString("p2p_contact_name_key");
            contactToken = savedInstanceState.getString("p2p_contact_token_key");
            contactType =
                P2PContactTokenTypeEnum
                        .fromValue(savedInstanceState
                                .getString("p2p_contact_type_key"));
            amount =
                (P2PMoney) savedInstanceState.getSerializable("p2p_amount_entry_key");
        }

        bindHeader(contactName, contactToken, contactType, amount);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.p2p_oob_header_layout, null);
        return fragmentView;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("p2p_contact_name_key", contactName);
        outState.putString("p2p_contact_token_key", contactToken);
        // contactType must be non-null here, because value() is called on it.
        outState.putString("p2p_contact_type_key", contactType.value());
        outState.putSerializable("p2p_amount_entry_key", amount);
    }
}
