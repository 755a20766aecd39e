package com.banking.bankinglibrary.p2p;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactEntry;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PToken;

import p2p.contacts.ImageUtils;

/**
 * an editable contact token and its attributes
 */
public class P2PEditableToken implements Parcelable {

    /**
     * the actual token id
     */
    public String tokenId;

    /**
     * the info of the token
     */
    public String tokenInfo;

    /**
     * the token type of the token
     */
    public P2PContactTokenTypeEnum tokenType;

    /**
     * the default status
     */
    public boolean defaultToken;

    /**
     * the changed status
     */
    public boolean changed;

    /**
     * the removed status
     */
    public boolean removed;

    /**
     * the invalid status: the server refused the token info
     */
    public boolean invalid;

    /**
     * ctor
     * 
     * @param token
     *            the p2p token
     */
    public P2PEditableToken(P2PToken token) {
        // The info is formatted for display from the contact info and token type. The parcel
        // constructor, by contrast, keeps the stored string.
        tokenId = token.getId();
        tokenInfo = ImageUtils.formatTokenInfo(token.getContactInfo(), token.getTokenType());
        tokenType = token.getTokenType();
        defaultToken = token.isDefault();
        changed = false;
        removed = false;
    }

    /**
     * ctor
     * 
     * @param token
     *            the token
     */
    public P2PEditableToken(P2PContactEntry token) {
        tokenId = token.getContactTokenId();
        tokenInfo = token.getContactTokenInfo();
        tokenType = token.getType();
        // A contact entry with no token reference is treated as not default.
        defaultToken = token.getTokenReference() != null ? token.getTokenReference().isDefault() : false;
        changed = false;
        removed = false;
    }

    /**
     * ctor
     * 
     * @param tokenId
     *            the token id
     * @param tokenType
     *            the token type of the token
     */
    public P2PEditableToken(String tokenId, P2PContactTokenTypeEnum tokenType) {
        this.tokenId = tokenId;
        // An empty string is used instead of null, so the info can always be written to a parcel.
        tokenInfo = "";
        this.tokenType = tokenType;
        defaultToken = false;
        changed = false;
        removed = false;
    }

    /**
     * Creates from a parcel.
     * 
     * @param source
     *            the parcel
     */
    public P2PEditableToken(Parcel source) {
        // The read order must match writeToParcel exactly, since values are read back by position.
        this.tokenId = source.readString();
        this.tokenInfo = source.readString();
        this.tokenType = P2PContactTokenTypeEnum.fromValue(source.readString());
        // Booleans travel as strings and are read with parseBoolean, so anything other than "true"
        // reads as false.
        this.defaultToken = Boolean.parseBoolean(source.readString());
        this.changed = Boolean.parseBoolean(source.readString());
        this.removed = Boolean.parseBoolean(source.readString());
        this.invalid = Boolean.parseBoolean(source.readString());
    }

    /**
     * returns the token id
     * 
     * @return the token id
     */
    public String getTokenId() {
        return tokenId;
    }

    /**
     * returns the token info
     * 
     * @return the token info
     */
    public String getTokenInfo() {
        return tokenInfo;
    }

    /**
     * returns the token type
     * 
     * @return the token type
     */
    public P2PContactTokenTypeEnum getTokenType() {
        return tokenType;
    }

    /**
     * returns the default status
     * 
     * @return true if default
     */
    public boolean isDefault2() {
        return defaultToken;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * checks the editable changed status
     * 
     * @return the changed value
     */
    public boolean isChanged() {
        return changed;
    }

    /**
     * checks if a token is removed
     *
     * @return the removed value
     */
    public boolean isRemoved() {
        return removed;
    }

    /**
     * checks if the server refused the token info
     *
     * @return the invalid value
     */
    public boolean isInvalid() {
        return invalid;
    }

    /**
     * sets the id
     * 
     * @param id
     *            the id to set
     */
    public void setTokenId(String id) {
        tokenId = id;
    }

    /**
     * sets the token info
     * 
     * @param tokenInfo
     *            the info to set
     */
    public void setTokenInfo(String tokenInfo) {
        this.tokenInfo = tokenInfo;
    }

    /**
     * sets the default status of the token
     * 
     * @param isdefault
     *            the status
     */
    public void setDefault(boolean isdefault) {
        defaultToken = isdefault;
    }

    /**
     * sets the changed status
     * 
     * @param changed
     *            the status
     */
    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    /**
     * sets the removed status
     *
     * @param removed
     *            the status
     */
    public void setRemoved(boolean removed) {
        this.removed = removed;

    }

    /**
     * sets the invalid status
     *
     * @param invalid
     *            the status
     */
    public void setInvalid(boolean invalid) {
        this.invalid = invalid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tokenId);
        dest.writeString(this.tokenInfo);
        // A null tokenType throws here, so every token must have a type before it is parceled.
        dest.writeString(this.tokenType.value());
        dest.writeString(Boolean.toString(this.defaultToken));
        dest.writeString(Boolean.toString(this.changed));
        dest.writeString(Boolean.toString(this.removed));
        dest.writeString(Boolean.toString(this.invalid));
    }

    public static final Parcelable.Creator<P2PEditableToken> CREATOR = new Parcelable.Creator<P2PEditableToken>() {
        @Override
        public P2PEditableToken createFromParcel(Parcel source) {
            return new P2PEditableToken(source);
        }

        @Override
        public P2PEditableToken[] newArray(int size) {
            return new P2PEditableToken[size];
        }
    };
}
