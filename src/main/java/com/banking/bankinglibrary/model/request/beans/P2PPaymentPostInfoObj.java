/*
 * Collects payment fields from a Bundle into Simple XML annotated fields that serialize as a
 * namespaced P2PPayment element for request type 1037. setData turns the amount and source account
 * strings into nested Amount and Identifier elements and fills the required text elements with ""
 * when they are absent. It routes the recipient token id into either the email or the phone
 * element, based on the serialized token type. Subclasses reuse this parsing, then override the
 * payment id and request type.
 */
package com.banking.bankinglibrary.model.request.beans;

import android.os.Bundle;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactTokenTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PCurrencyCodeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PTransferSpeedEnum;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * P2P information object for posting a payment
 * <p/>
 * This information object is used to send payment request to the server.
 */
@Root(name = "P2PPayment", strict = false)
@Namespace(reference = "http://www.p2p-provider.example/p2p/cdm/v1")
public class P2PPaymentPostInfoObj extends P2PBaseInfoObj {

    /**
     * Read only by subclasses; setData here does not use them.
     */
    public static final String P2P_KEY_OOB_PAYMENT_ID = "p2p_key_oob_payment_id";
    public static final String P2P_KEY_OOB_TRNX_ID = "p2p_key_oob_trnx_id";
    public static final String P2P_KEY_OOB_HANDLE_ID = "p2p_key_oob_handle_id";

    /**
     * TRANSFERSPEED and TOKENTYPE must hold the enum objects themselves as Serializable values;
     * the other keys hold strings.
     */
    public static final String P2P_KEY_PAYMENT_AMOUNT = "p2p_key_payment_amount";
    public static final String P2P_KEY_PAYMENT_MESSAGE = "p2p_key_payment_message";
    public static final String P2P_KEY_PAYMENT_TRANSFERSPEED = "p2p_key_payment_transferspeed";
    public static final String P2P_KEY_PAYMENT_SECONDFACTORTOKEN = "p2p_key_payment_secondfactortoken";
    public static final String P2P_KEY_PAYMENT_FROMACCOUNTID = "p2p_key_payment_fromaccountid";
    public static final String P2P_KEY_PAYMENT_TOKENID = "p2p_key_payment_tokenid";
    public static final String P2P_KEY_PAYMENT_TOKENTYPE = "p2p_key_payment_tokentype";
    /**
     * Unannotated, like mContactTokenType, so Simple XML leaves it out of the payment element;
     * callers set it directly.
     */
    private String mFICustomerId;
    /**
     * Sent as id and stays "0" unless a subclass or caller calls setPaymentID.
     */
    @Element(name = "id")
    private String mPaymentID = "0";
    @Element(name = "amount", required = false)
    private Amount mAmount;
    /**
     * messageText and secondFactorToken are required elements, and setData never leaves either one
     * null.
     */
    @Element(name = "messageText")
    private String mPaymentMessage;
    @Element(name = "transferSpeed", required = false)
    private P2PTransferSpeedEnum mTransferSpeed;
    @Element(name = "secondFactorToken")
    private String mSecondFactorToken;
    @Element(name = "fromAccount", required = false)
    private Identifier mFromAccountId;
    @Element(name = "emailToken", required = false)
    private Identifier mEmailToken;
    @Element(name = "phoneToken", required = false)
    private Identifier mPhoneToken;
    private P2PContactTokenTypeEnum mContactTokenType;

    /**
     * Default constructor.
     */
    public P2PPaymentPostInfoObj() {
        this.setRequestType(1037);
        this.setLoadingStatusMessageId(R.string.Please_wait);
    }

    public String getFICustomerId() {
        return mFICustomerId;
    }

    public String getPaymentID() {
        return mPaymentID;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setData(final Bundle inBundle) {
        super.setData(inBundle);
        final String amount = inBundle.getString(P2P_KEY_PAYMENT_AMOUNT);
        // Empty and missing amounts both leave mAmount null, so the optional amount element is
        // omitted; the source account follows the same rule.
        if (!TextUtils.isEmpty(amount)) {
            mAmount = new Amount(amount);
        }
        final String fromAccountId = inBundle.getString(P2P_KEY_PAYMENT_FROMACCOUNTID);
        if (!TextUtils.isEmpty(fromAccountId)) {
            mFromAccountId = new Identifier(fromAccountId);
        }
        String message = inBundle.getString(P2P_KEY_PAYMENT_MESSAGE);
        if (message == null) {
            message = "";
        }
        mPaymentMessage = message;
        String secondFactorToken = inBundle
                .getString(P2P_KEY_PAYMENT_SECONDFACTORTOKEN);
        if (secondFactorToken == null) {
            secondFactorToken = "";
        }
        mSecondFactorToken = secondFactorToken;

        // Null when the key is missing; a value of any other type makes the cast throw.
        mTransferSpeed = (P2PTransferSpeedEnum) inBundle
                .getSerializable(P2P_KEY_PAYMENT_TRANSFERSPEED);

        mContactTokenType = (P2PContactTokenTypeEnum) inBundle.getSerializable(P2P_KEY_PAYMENT_TOKENTYPE);

        // The token id is wrapped only for EMAIL_TOKEN or PHONE_TOKEN. Any other type, or a null
        // type, sends neither token element.
        if(mContactTokenType != null){
            switch (mContactTokenType){
                case EMAIL_TOKEN: mEmailToken = new Identifier(inBundle.getString(P2P_KEY_PAYMENT_TOKENID)); break;
                case PHONE_TOKEN: mPhoneToken = new Identifier(inBundle.getString(P2P_KEY_PAYMENT_TOKENID)); break;
                default: break;
            }
        }
    }

    public void setFICustomerId(String mFICustomerId) {
        this.mFICustomerId = mFICustomerId;
    }

    public void setPaymentID(String id) {
        mPaymentID = id;
    }

    /**
     * Nested amount element. Its currency starts as USD, and nothing in this class changes it.
     */
    @Root(strict = false)
    public static class Amount {
        @Element(name = "amount", required = false)
        private String mAmount;

        @Element(name = "currencyCode", required = false)
        private P2PCurrencyCodeEnum mCurrencyCode = P2PCurrencyCodeEnum.USD;

        public Amount(@Element(name = "amount") String amount) {
            mAmount = amount;
        }
    }

    /**
     * Wraps one id string as a nested element; it is used for the source account and for the email
     * or phone token.
     */
    @Root(strict = false)
    public static class Identifier {
        @Element(name = "id", required = false)
        private String mId;

        public Identifier(@Element(name = "id") String id) {
            mId = id;
        }
    }
}
