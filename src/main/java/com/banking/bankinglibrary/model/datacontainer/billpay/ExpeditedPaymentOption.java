package com.banking.bankinglibrary.model.datacontainer.billpay;

import android.text.TextUtils;

import com.banking.bankinglibrary.billpay.BillPayType.FundingMethod;
import com.banking.bankinglibrary.billpay.BillPayType.PaymentDeliveryMethod;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Representation of the ExpeditedPaymentOption object of the ExpeditedPaymentOptionsDataContainer.
 */
@Root(name = "PaymentOption", strict = false)
public class ExpeditedPaymentOption extends BaseDataContainer {

    private static final String LOG_TAG = "ExpeditedPaymentOption";

    @Element(name = "cutoffTime", required = false)
    private String mCutoffTime;

    @Element(name = "deliveryMethod", required = false)
    private String mDeliveryMethod;

    @Element(name = "description", required = false)
    private String mDescription;

    @Element(name = "expectedDeliveryDate", required = false)
    private String mExpectedDeliveryDate;

    @Element(name = "feeAmount", required = false)
    private Money mFeeAmount;

    @Element(name = "fundingMethod", required = false)
    private String mFundingMethod;

    /**
     * Stays 0 when the element is absent.
     */
    @Element(name = "leadDays", required = false)
    private int mLeadDays;

    @Element(name = "maxAmount", required = false)
    private Money mMaxAmount;

    @Element(name = "minAmount", required = false)
    private Money mMinAmount;

    @Element(name = "nextPaymentDate", required = false)
    private String mNextPaymentDate;

    /**
     * Instantiates a new Expedited payment option.
     */
    public ExpeditedPaymentOption() {
    }

    /**
     * Gets delivery method.
     *
     * @return the delivery method
     */
    public PaymentDeliveryMethod getDeliveryMethod() {
        // Falls back to UNKNOWN when the value is empty or matches no constant; valueOf is
        // case-sensitive, so a value like "standard" also maps to UNKNOWN.
        PaymentDeliveryMethod method = PaymentDeliveryMethod.UNKNOWN;
        if (!TextUtils.isEmpty(mDeliveryMethod)) {
            try {
                method = PaymentDeliveryMethod.valueOf(mDeliveryMethod);
            } catch (IllegalArgumentException e) {
                Utils.logDebug(LOG_TAG, "Failed to find the delivery method");
            }
        }
        return method;
    }

    /**
     * Gets the description of payment option
     * @return Description of payment option
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * Gets expected delivery date.
     *
     * @return the expected delivery date
     */
    public String getExpectedDeliveryDate() {
        return mExpectedDeliveryDate;
    }

    /**
     * Gets fee amount.
     *
     * @return the fee amount
     */
    public String getFeeAmount() {
        // An absent fee gives an empty string, never null.
        return mFeeAmount != null ? mFeeAmount.getAmount() : "";
    }

    /**
     * Gets funding method.
     *
     * @return the funding method
     */
    public FundingMethod getFundingMethod() {
        // Same fallback as the delivery method: empty or unmatched text gives UNKNOWN.
        FundingMethod method = FundingMethod.UNKNOWN;
        if (!TextUtils.isEmpty(mFundingMethod)) {
            try {
                method = FundingMethod.valueOf(mFundingMethod);
            } catch (IllegalArgumentException e) {
                Utils.logDebug(LOG_TAG, "Failed to find the funding method");
            }
        }
        return method;
    }

    /**
     * Gets lead days.
     *
     * @return the lead days
     */
    public int getLeadDays() {
        return mLeadDays;
    }

    /**
     * Gets maximum amount.
     *
     * @return the maximum amount
     */
    public String getMaximumAmount() {
        return mMaxAmount != null ? mMaxAmount.getAmount() : "";
    }

    /**
     * Gets minimum amount.
     *
     * @return the minimum amount
     */
    public String getMinimumAmount() {
        return mMinAmount != null ? mMinAmount.getAmount() : "";
    }

    /**
     * Gets next payment date.
     *
     * @return the next payment date
     */
    public String getNextPaymentDate() {
        return mNextPaymentDate;
    }
}
