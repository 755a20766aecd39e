/*
 * Models one payment rule, mapped from XML by Simple XML and passed between Android components as
 * a Parcelable. A rule carries a RecurringRule or an AutomaticRule, and the ruleType string
 * records which. setRecurringRule and setAutomaticRule keep these in step by setting the type and
 * clearing the other rule whenever they are given a non-null value. After parsing, the @Commit
 * method postProcess runs. It leaves getRuleType non-null and makes sure the sub-rule that type
 * names exists.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay.paymentrules;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * Represents a payment rule
 */
@NamespaceList({
        @Namespace(reference = "http://www.vendor.example/payment/cdm/v1")
})
@Root(name = "PaymentRule", strict = false)
public class PaymentRule extends BaseDataContainer implements Parcelable {
    // The constant names must match the ruleType text exactly, because getRuleType uses valueOf,
    // which is case-sensitive.
    public enum RuleType {
        AUTOMATIC, RECURRING
    }

    @Element(name = "id", required = false)
        private String mPaymentRuleId;

    @Element(name = "payeeId", required = false)
        private String mPayeeId;

    @Element(name = "revision", required = false)
        private String mRevision;

    @Element(name = "accountId", required = false)
        private String mAccountId;

    @Element(name = "accountName", required = false)
        private String mAccountName;

    // A primitive defaulting to false, so a missing element reads as false.
    @Element(name = "paymentSentAlert", required = false)
        private boolean mIsPaymentSentAlert = false;

    @Element(name = "paymentScheduledAlert", required = false)
        private boolean mIsPaymentScheduledAlert = false;

    /**
     * Do not modify this field directly
     * use {@link PaymentRule#setRecurringRule(RecurringRule)} and {@link PaymentRule#getRecurringRule()}
     */
    @Element(name = "recurringRule", required = false)
        private RecurringRule mRecurringRule;

    /**
     * Do not modify this field directly
     * use {@link PaymentRule#setAutomaticRule(AutomaticRule)} and {@link PaymentRule#getAutomaticRule()}
     */
    @Element(name = "automaticRule", required = false)
        private AutomaticRule mAutomaticRule;

    @Element(name = "accountNickname", required = false)
        private String mAccountNickname;

    // Kept as raw text rather than a RuleType so that any ruleType value in the XML still parses;
    // getRuleType converts it.
    @Element(name = "ruleType", required = false)
        private String mRuleType;

    public PaymentRule() {
        mPaymentRuleId = null;
    }

    // The order must mirror writeToParcel field for field. The two alert flags go scheduled first,
    // then sent, which is not their declaration order.
    private PaymentRule(Parcel in) {
        mPaymentRuleId = in.readString();
        mPayeeId = in.readString();
        mRevision = in.readString();
        mAccountId = in.readString();
        mAccountName = in.readString();
        mRecurringRule = in.readParcelable(RecurringRule.class.getClassLoader());
        mAutomaticRule = in.readParcelable(AutomaticRule.class.getClassLoader());
        mAccountNickname = in.readString();
        mRuleType = in.readString();
        mIsPaymentScheduledAlert = in.readByte() != 0;
        mIsPaymentSentAlert = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mPaymentRuleId);
        out.writeString(mPayeeId);
        out.writeString(mRevision);
        out.writeString(mAccountId);
        out.writeString(mAccountName);
        out.writeParcelable(mRecurringRule, flags);
        out.writeParcelable(mAutomaticRule, flags);
        out.writeString(mAccountNickname);
        out.writeString(mRuleType);
        out.writeByte((byte) (mIsPaymentScheduledAlert ? 1 : 0));
        out.writeByte((byte) (mIsPaymentSentAlert ? 1 : 0));
    }

    public String getAccountId() {
        return mAccountId;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public String getAccountNickname() {
        return mAccountNickname;
    }

    public AutomaticRule getAutomaticRule() {
        return mAutomaticRule;
    }

    public String getPayeeId() {
        return mPayeeId;
    }

    public String getPaymentRuleId() {
        return mPaymentRuleId;
    }

    public RecurringRule getRecurringRule() {
        return mRecurringRule;
    }

    // Returns null for an empty or unrecognised type: "AUTOMATIC" gives AUTOMATIC, while
    // "Automatic" makes valueOf throw IllegalArgumentException, which is swallowed.
    public RuleType getRuleType() {
        if (!TextUtils.isEmpty(mRuleType)) {
            try {
                return RuleType.valueOf(mRuleType);
            } catch (IllegalArgumentException ignored) {
            } catch (NullPointerException ignored) {
            }
        }
        return null;
    }

    public boolean isPaymentScheduledAlert() {
        return mIsPaymentScheduledAlert;
    }

    public boolean isPaymentSentAlert() {
        return mIsPaymentSentAlert;
    }

    // Simple XML calls this after the fields are filled. A known type that lacks its sub-rule gets
    // an empty one. With no usable type, an existing recurring rule wins over an automatic one,
    // and if neither exists an empty RecurringRule is created. Passing an existing rule back
    // through its own setter sets mRuleType to match and clears the other rule.
    @Commit
    public void postProcess() {
        if (RuleType.RECURRING == getRuleType() && mRecurringRule == null) {
            setRecurringRule(new RecurringRule());
        } else if (RuleType.AUTOMATIC == getRuleType() && mAutomaticRule == null) {
            setAutomaticRule(new AutomaticRule());
        } else if (getRuleType() == null) {
            if (mRecurringRule != null) {
                setRecurringRule(mRecurringRule);
            } else if (mAutomaticRule != null) {
                setAutomaticRule(mAutomaticRule);
            } else {
                setRecurringRule(new RecurringRule());
            }
        }
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    public void setAccountNickname(String accountNickName) {
        mAccountNickname = accountNickName;
    }

    // A non-null rule switches the type to AUTOMATIC and drops any recurring rule. Null only
    // clears the automatic rule and leaves the type as it was, so getRuleType can still report
    // AUTOMATIC.
    public void setAutomaticRule(AutomaticRule automaticRule) {
        if (automaticRule != null) {
            mRuleType = RuleType.AUTOMATIC.name();
            mRecurringRule = null;
        }
        mAutomaticRule = automaticRule;
    }

    public void setIsPaymentScheduledAlert(boolean isPaymentScheduleAlert) {
        mIsPaymentScheduledAlert = isPaymentScheduleAlert;
    }

    public void setIsPaymentSentAlert(boolean alertCustomerPaymentSent) {
        mIsPaymentSentAlert = alertCustomerPaymentSent;
    }

    public void setPayeeId(String payeeID) {
        mPayeeId = payeeID;
    }

    public void setPaymentRuleId(String paymentRuleID) {
        mPaymentRuleId = paymentRuleID;
    }

    // Works like setAutomaticRule: a non-null rule sets RECURRING and drops the automatic rule,
    // while null leaves the type unchanged.
    public void setRecurringRule(RecurringRule recurringRule) {
        if (recurringRule != null) {
            mRuleType = RuleType.RECURRING.name();
            mAutomaticRule = null;
        }
        mRecurringRule = recurringRule;
    }

    public static final Parcelable.Creator<PaymentRule> CREATOR = new Parcelable.Creator<PaymentRule>() {
        public PaymentRule createFromParcel(Parcel in) {
            return new PaymentRule(in);
        }

        public PaymentRule[] newArray(int size) {
            return new PaymentRule[size];
        }
    };

}
