/*
 * Turns a Bundle of contact fields into a P2PContactDataContainer for a contact create request of
 * type 1039. setData fills the name fields and adds an address only when the first address line is
 * present. It then walks the parcelable token entries and hands each email, phone or account entry
 * to the matching static factory. The factories mark a token as default by an exact string match
 * against the bundle's default token, with phone numbers normalized on both sides first. The
 * customer identifier is separate state that callers set; setData does not touch it.
 */
package com.banking.bankinglibrary.model.request.beans;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAddress;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PEmailToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PEmailTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPhoneToken;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPhoneTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTokenStatusEnum;

import p2p.contacts.ImageUtils;

public class P2PContactPostInfoObj extends P2PBaseInfoObj
{
  
    public P2PContactDataContainer getContact() {
        return mContact;
    }



    /**
     * Replaced by a fresh container on every setData call, so tokens from an earlier call never
     * carry over; it is null until setData runs.
     */
    private P2PContactDataContainer mContact;

    /**
     * Bundle keys read by setData. Every value is a string except TOKENS, which is a Parcelable
     * array of P2PContactEntry. DEFAULT_TOKEN_TYPE holds the string form that
     * P2PContactTokenTypeEnum.fromValue parses.
     */
    public static final String P2P_KEY_CONTACT_ID = "p2p_key_contact_id";
    public static final String P2P_KEY_CONTACT_FIRSTNAME = "p2p_key_contact_firstname";
    public static final String P2P_KEY_CONTACT_LASTNAME = "p2p_key_contact_lastname";
    public static final String P2P_KEY_CONTACT_NICKNAME = "p2p_key_contact_nickname";
    public static final String P2P_KEY_CONTACT_ADDRESS1 = "p2p_key_contact_address1";
    public static final String P2P_KEY_CONTACT_ADDRESS2 = "p2p_key_contact_address2";
    public static final String P2P_KEY_CONTACT_ADDRESS3 = "p2p_key_contact_address3";
    public static final String P2P_KEY_CONTACT_CITY = "p2p_key_contact_city";
    public static final String P2P_KEY_CONTACT_STATE = "p2p_key_contact_state";
    public static final String P2P_KEY_CONTACT_POSTALCODE = "p2p_key_contact_postalcode";
    public static final String P2P_KEY_CONTACT_TOKENS = "p2p_key_contact_tokens";
    public static final String P2P_KEY_CONTACT_DEFAULT_TOKEN_TYPE = "p2p_key_contact_default_token_type";
    public static final String P2P_KEY_CONTACT_DEFAULT_TOKEN = "p2p_key_contact_default_token";
    /**
     * Caller-set customer identifier; setData neither reads nor clears it.
     */
    protected String mFICustomerId;

    
    public P2PContactPostInfoObj() {
        this.setRequestType(1039);
        this.setLoadingStatusMessageId(R.string.Please_wait);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void setData(final Bundle inBundle) {
        super.setData(inBundle);
        this.mContact = new P2PContactDataContainer();
        this.mContact.setId(inBundle.getString(P2P_KEY_CONTACT_ID));
        this.mContact.setFirstName(inBundle.getString(
                P2P_KEY_CONTACT_FIRSTNAME));
        this.mContact.setLastName(inBundle.getString(P2P_KEY_CONTACT_LASTNAME));
        this.mContact.setNickname(inBundle.getString(P2P_KEY_CONTACT_NICKNAME));
        // The address is keyed on ADDRESS1 alone. Without a first line, the city, state and postal
        // code are ignored even if present; with one, any missing line stays null.
        if (inBundle.getString(P2P_KEY_CONTACT_ADDRESS1) != null) {
            final P2PAddress address = new P2PAddress();
            address.setAddress1(inBundle.getString(P2P_KEY_CONTACT_ADDRESS1));
            address.setAddress2(inBundle.getString(P2P_KEY_CONTACT_ADDRESS2));
            address.setAddress3(inBundle.getString(P2P_KEY_CONTACT_ADDRESS3));
            address.setCity(inBundle.getString(P2P_KEY_CONTACT_CITY));
            address.setState(inBundle.getString(P2P_KEY_CONTACT_STATE));
            address.setPostalCode(inBundle.getString(P2P_KEY_CONTACT_POSTALCODE));
            this.mContact.setAddress(address);
        }
        String defaultToken = inBundle.getString(P2P_KEY_CONTACT_DEFAULT_TOKEN);
        // Null becomes "" because the factories call equals on this value.
        if (defaultToken == null)
            defaultToken = "";
        P2PContactTokenTypeEnum defaultType = null;
        final String defaultTypeStr = inBundle.getString(P2P_KEY_CONTACT_DEFAULT_TOKEN_TYPE);
        // An empty or missing type leaves defaultType null, so no phone token can become the
        // default.
        if (!TextUtils.isEmpty(defaultTypeStr)) {
            defaultType = P2PContactTokenTypeEnum.fromValue(defaultTypeStr);
        }

        String phoneToken = "";
        // Only a phone-typed default is normalized and passed to phone entries; otherwise phone
        // entries compare against "". Email and account entries always get the raw default token,
        // whatever its type.
        if (P2PContactTokenTypeEnum.PHONE_TOKEN == defaultType) {
            phoneToken = ImageUtils.normalizePhone(defaultToken);
        }
        final Parcelable[] contactTokens = inBundle.getParcelableArray(P2P_KEY_CONTACT_TOKENS);

        // A missing token array is treated as empty, leaving the contact with no tokens.
        for (Parcelable p : contactTokens != null ? contactTokens : new Parcelable[0]) {
            // Each element must be a P2PContactEntry, or the cast throws ClassCastException.
            final P2PContactEntry entry = (P2PContactEntry)p;
            switch (entry.getType()) {
            case EMAIL_TOKEN:
                this.mContact.addEmailToken(makeEmailToken(entry, defaultToken));
                break;

            case PHONE_TOKEN:
                this.mContact.addPhoneToken(makePhoneToken(entry, phoneToken));
                break;

            case ACCOUNT_TOKEN:
                this.mContact.addAccountToken(makeAccountToken(entry, defaultToken));
                break;

            // Any other token type is skipped.
            default:
                break;
            }
        }
    }

    public static P2PEmailToken makeEmailToken(final P2PContactEntry inContactEntry,
            final String inPrimaryEmail) {
        final String email = inContactEntry.getContactTokenInfo();

        final P2PEmailToken token = new P2PEmailToken();
        token.setId(inContactEntry.getContactTokenId());
        token.setDefault(inPrimaryEmail.equals(email));
        token.setEmail(email);
        token.setStatus(P2PTokenStatusEnum.STATUS);
        token.setType(inPrimaryEmail.equals(email) ? P2PEmailTypeEnum.PRIMARY :
            P2PEmailTypeEnum.SECONDARY);
        return token;
    }

    /**
     * The entry's number goes through the same normalizePhone call that setData applies to the
     * default, so both sides are compared in one form. inPrimaryPhone must be non-null and already
     * normalized. The type is always MOBILE.
     */
    public static P2PPhoneToken makePhoneToken(final P2PContactEntry inContactEntry,
            final String inPrimaryPhone) {
        final String phoneNumber = ImageUtils.normalizePhone(inContactEntry.getContactTokenInfo());

        final P2PPhoneToken token = new P2PPhoneToken();
        token.setId(inContactEntry.getContactTokenId());
        token.setDefault(inPrimaryPhone.equals(phoneNumber));
        token.setPhoneNumber(phoneNumber);
        token.setStatus(P2PTokenStatusEnum.STATUS);
        token.setType(P2PPhoneTypeEnum.MOBILE);
        return token;
    }

    /**
     * The account number comes from the token info and the routing number from the extended info.
     * Default is an exact match against inPrimaryAccount, which must be non-null.
     */
    public static P2PAccountToken makeAccountToken(final P2PContactEntry inContactEntry,
            final String inPrimaryAccount) {
        final String accountNumber = inContactEntry.getContactTokenInfo();

        final P2PAccountToken token = new P2PAccountToken();
        token.setId(inContactEntry.getContactTokenId());
        token.setDefault(inPrimaryAccount.equals(accountNumber));
        token.setAccountNumber(accountNumber);
        token.setRoutingNumber(inContactEntry.getExtendedContactTokenInfo());
        token.setStatus(P2PTokenStatusEnum.STATUS);
        return token;
    }

    public String getFICustomerId() {
        return mFICustomerId;
    }

    public void setFICustomerId(String mFICustomerId) {
        this.mFICustomerId = mFICustomerId;
    }
}
