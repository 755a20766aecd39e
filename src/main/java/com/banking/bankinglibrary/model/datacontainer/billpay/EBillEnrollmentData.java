package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

/**
 * EBill enrollment model.
 * <p/>
 * Each token holds a display values list and a response values list.
 */
@Root(name = "BillEnrollment", strict = false)
@Namespace(reference = "http://www.intuit.com/payment/cdm/v1")
public class EBillEnrollmentData extends BaseDataContainer {

    @Element(name = "billingCycle", required = false)
    private String mBillingCycle;

    @Element(name = "payeeId", required = false)
    private String mPayeeId;

    @Element(name = "sessionKey", required = false)
    private String mSessionKey;

    @Element(name = "status", required = false)
    private String mStatus;

    /**
     * Null when the tokens element is absent, not an empty list.
     */
    @ElementList(name = "tokens", required = false)
    private List<Token> mTokens;

    /**
     * Instantiates a new EBill enrollment data.
     */
    public EBillEnrollmentData() {
    }

    /**
     * A null payee id leaves the field unset, the same as using the no-argument constructor.
     */
    public EBillEnrollmentData(String payeeId) {

        if (payeeId != null) {
            this.mPayeeId = payeeId;
        }
    }


    /** @return String billing cycle */
    public String getBillingCycle() {
        return mBillingCycle;
    }

    /** @return String payee id */
    public String getPayeeId() {
        return mPayeeId;
    }

    /** @return String session key */
    public String getSessionKey() {
        return mSessionKey;
    }

    /** @return String status */
    public String getStatus() {
        return mStatus;
    }

    /** @return List <Token> tokens */
    public List<Token> getTokens() {
        return mTokens;
    }

    /**
     * Sets billing cycle.
     *
     * @param billingCycle the billing cycle
     */
    public void setBillingCycle(final String billingCycle) {
        this.mBillingCycle = billingCycle;
    }

    /**
     * Sets tokens.
     *
     * @param tokens Tokens for the enrollment.
     */
    public void setTokens(final List<Token> tokens) {
        this.mTokens = tokens;
    }

    /**
     * Value is the object which holds a single text value.
     */
    @Root(name = "value", strict = false)
    public static class Value {

        @Text(required = false)
        private String mValue;

        /** @return String value */
        public String getValue() {
            return mValue;
        }

        /**
         * Sets value.
         *
         * @param value the value
         */
        public void setValue(final String value) {
            this.mValue = value;
        }
    }

    /**
     * Tokens to display to the user in the UI.
     */
    @Root(name = "token", strict = false)
    public static class Token {

        /**
         * The element name is spelled displayLable in the XML mapping, so it must stay spelled
         * that way for the element to match.
         */
        @Element(name = "displayLable", required = false)
        private String mDisplayLabel; // Prompt to be used by the client.

        @Element(name = "displayType", required = false)
        private String mDisplayType;

        /**
         * Several values may appear here; how to read them depends on displayType.
         */
        @ElementList(name = "displayValue", required = false)
        private List<Value> mDisplayValue; // Contextual value based on the displayType.

        /**
         * An absent element reads as false.
         */
        @Element(name = "responseRequired", required = false)
        private boolean mResponseRequired; // Flag to indicate if a response will be required.

        /**
         * Filled in by the client and sent back with the enrollment.
         */
        @ElementList(name = "responseValue", required = false)
        private List<Value> mResponseValue; // The response to the token

        @Element(name = "tokenId", required = false)
        private String mTokenId; // The id of the token.

        /** @return String display label */
        public String getDisplayLabel() {
            return mDisplayLabel;
        }

        /** @return String display type */
        public String getDisplayType() {
            return mDisplayType;
        }

        /** @return List <Value> display value */
        public List<Value> getDisplayValue() {
            return mDisplayValue;
        }

        /** @return List <Value> response value */
        public List<Value> getResponseValue() {
            return mResponseValue;
        }

        /** @return String token id */
        public String getTokenId() {
            return mTokenId;
        }

        /** @return boolean response required */
        public boolean isResponseRequired() {
            return mResponseRequired;
        }

        /**
         * Sets display label.
         *
         * @param displayLabel Prompt to be used by the client.
         */
        public void setDisplayLabel(final String displayLabel) {
            this.mDisplayLabel = displayLabel;
        }

        /**
         * Sets display value.
         *
         * @param displayValue the display value
         */
        public void setDisplayValue(final List<Value> displayValue) {
            this.mDisplayValue = displayValue;
        }

        /**
         * Sets response value.
         *
         * @param responseValue the response value
         */
        public void setResponseValue(final List<Value> responseValue) {
            this.mResponseValue = responseValue;
        }

        /**
         * Sets token id.
         *
         * @param tokenId The id of the token
         */
        public void setTokenId(final String tokenId) {
            this.mTokenId = tokenId;
        }
    }
}
