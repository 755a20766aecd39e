/*
 * Holds a payment action string and an optional customized automatic payment rule, filled by the
 * Simple XML framework and passed between Android components as a Parcelable. After Simple
 * finishes deserializing, the @Commit hook drops the customized payment when hasData finds nothing
 * in it or in its nested actions. A CustomizedAutomaticPayment holds a rule amount and a less
 * action and a greater action, each a CustomizedPaymentAction with a fixed amount and an action
 * string. The copy constructor builds new Money and action objects, so a copy can be edited
 * without changing its source.
 */
package com.banking.bankinglibrary.model.datacontainer.payee;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.common.Money;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

public class PaymentAction implements Parcelable
{
    /**
     * Raw action text; this class does no enum conversion.
     */
    @Element(name = "action", required = false)
    private String mAction;

    @Element(name = "customizedAutomaticPayment", required = false)
    private CustomizedAutomaticPayment mCustomizedAutomaticPayment;


    public PaymentAction()
    {
    }

    @Commit
    public void postProcess()
    {
        //to clean up automatic payment if it is empty
        if (mCustomizedAutomaticPayment != null && !mCustomizedAutomaticPayment.hasData())
        {
            mCustomizedAutomaticPayment = null;
        }
    }

    private PaymentAction(Parcel in)
    {
        mAction = in.readString();
        // readValue gives back null when writeValue wrote null, so a dropped customized payment
        // stays null after parceling.
        mCustomizedAutomaticPayment = (CustomizedAutomaticPayment) in.readValue(CustomizedAutomaticPayment.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(mAction);
        dest.writeValue(mCustomizedAutomaticPayment);
    }

    public static final Parcelable.Creator<PaymentAction> CREATOR = new Parcelable.Creator<PaymentAction>()
    {
        public PaymentAction createFromParcel(Parcel in)
        {
            return new PaymentAction(in);
        }

        public PaymentAction[] newArray(int size)
        {
            return new PaymentAction[size];
        }
    };

    public String getAction()
    {
        return mAction;
    }

    public void setAction(String action)
    {
        this.mAction = action;
    }

    public CustomizedAutomaticPayment getCustomizedAutomaticPayment()
    {
        return mCustomizedAutomaticPayment;
    }

    public void setCustomizedAutomaticPayment(
            CustomizedAutomaticPayment customizedAutomaticPayment)
    {
        this.mCustomizedAutomaticPayment = customizedAutomaticPayment;
    }


    /////////////////////////////////////////////////////////////////
    //  Customized Payment Action
    /////////////////////////////////////////////////////////////////

    @Root(name = "CustomizedPaymentAction", strict = false)
    public static class CustomizedPaymentAction implements Parcelable
    {
        @Element(name = "fixedAmount", required = false)
        private Money mFixedAmount;

        @Element(name = "action", required = false)
        private String mAction;

        public CustomizedPaymentAction()
        {
        }

        /**
         * Deep copy that builds a new Money holding only the amount and currency code, so changing
         * the copy's amount leaves the source untouched; the action string is shared, which is
         * harmless because Java strings are immutable.
         */
        private CustomizedPaymentAction(CustomizedPaymentAction atgoCustomizedPaymentAction)
        {
            Money atgoMoney = atgoCustomizedPaymentAction.getFixedAmount();
            if (atgoMoney != null)
            {
                Money uiMoney = new Money();
                uiMoney.setAmount(atgoMoney.getAmount());
                uiMoney.setCurrenyCode(atgoMoney.getCurrenyCode());
                mFixedAmount = uiMoney;
            }
            mAction = atgoCustomizedPaymentAction.getAction();
        }

        /**
         * True when there is a fixed amount with non-empty text or a non-empty action; a Money
         * whose amount is "" counts as no data.
         */
        private boolean hasData()
        {
            return ((mFixedAmount != null && !TextUtils.isEmpty(mFixedAmount.getAmount()))
                    || !TextUtils.isEmpty(mAction));
        }

        private CustomizedPaymentAction(Parcel in)
        {
            // Must read in the order writeToParcel writes: fixed amount first, then action.
            mFixedAmount = (Money) in.readValue(Money.class.getClassLoader());
            mAction = in.readString();
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeValue(mFixedAmount);
            dest.writeString(mAction);
        }

        public static final Parcelable.Creator<CustomizedPaymentAction> CREATOR = new Parcelable.Creator<CustomizedPaymentAction>()
        {
            public CustomizedPaymentAction createFromParcel(Parcel in)
            {
                return new CustomizedPaymentAction(in);
            }

            public CustomizedPaymentAction[] newArray(int size)
            {
                return new CustomizedPaymentAction[size];
            }
        };

        public Money getFixedAmount()
        {
            return mFixedAmount;
        }

        public void setFixedAmount(Money fixedAmount)
        {
            mFixedAmount = fixedAmount;
        }

        public String getAction()
        {
            return mAction;
        }

        public void setAction(String action)
        {
            mAction = action;
        }

    }

    /////////////////////////////////////////////////////////////////
    //  Customized Automatic Payment
    /////////////////////////////////////////////////////////////////

    @Root(name = "customizedAutomaticPayment", strict = false)
    public static class CustomizedAutomaticPayment implements Parcelable
    {
        @Element(name = "ruleAmount", required = false)
        private Money mRuleAmount;

        @Element(name = "lessAction", required = false)
        private CustomizedPaymentAction mLessAction;

        @Element(name = "greaterAction", required = false)
        private CustomizedPaymentAction mGreaterAction;

        public CustomizedAutomaticPayment()
        {
        }

        /**
         * Copies each part into new objects and leaves null parts null, so callers can edit the
         * copy without changing the source.
         */
        public CustomizedAutomaticPayment(CustomizedAutomaticPayment source)
        {
            Money ruleAmount = source.getRuleAmount();
            if (ruleAmount != null)
            {
                Money uiMoney = new Money();
                uiMoney.setAmount(ruleAmount.getAmount());
                uiMoney.setCurrenyCode(ruleAmount.getCurrenyCode());
                mRuleAmount = uiMoney;
            }
            CustomizedPaymentAction lessAction = source.getLessAction();
            if (lessAction != null)
            {
                // Calls the private copy constructor of CustomizedPaymentAction, which the
                // enclosing class is allowed to use.
                mLessAction = new CustomizedPaymentAction(lessAction);
            }
            CustomizedPaymentAction greaterAction = source.getGreaterAction();
            if (greaterAction != null)
            {
                mGreaterAction = new CustomizedPaymentAction(greaterAction);
            }
        }

        private CustomizedAutomaticPayment(Parcel in)
        {
            mRuleAmount = (Money) in.readValue(Money.class.getClassLoader());
            mLessAction = (CustomizedPaymentAction) in.readValue(CustomizedPaymentAction.class.getClassLoader());
            mGreaterAction = (CustomizedPaymentAction) in.readValue(CustomizedPaymentAction.class.getClassLoader());
        }

        /**
         * Any single part with data is enough. For example, an empty rule amount with a less
         * action of "PAY" still returns true; only when all three parts are absent or blank does
         * postProcess drop the object.
         */
        private boolean hasData()
        {
            return ((mRuleAmount != null && !TextUtils.isEmpty(mRuleAmount.getAmount())) ||
                    (mLessAction != null && mLessAction.hasData()) ||
                    (mGreaterAction != null && mGreaterAction.hasData()));
        }


        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Parcel order is rule amount, less action, greater action, and the Parcel constructor
            // reads them in the same order.
            dest.writeValue(mRuleAmount);
            dest.writeValue(mLessAction);
            dest.writeValue(mGreaterAction);
        }

        public static final Parcelable.Creator<CustomizedAutomaticPayment> CREATOR = new Parcelable.Creator<CustomizedAutomaticPayment>()
        {
            public CustomizedAutomaticPayment createFromParcel(Parcel in)
            {
                return new CustomizedAutomaticPayment(in);
            }

            public CustomizedAutomaticPayment[] newArray(int size)
            {
                return new CustomizedAutomaticPayment[size];
            }
        };

        public CustomizedPaymentAction getGreaterAction()
        {
            return mGreaterAction;
        }

        public void setGreaterAction(
                CustomizedPaymentAction greaterAction)
        {
            this.mGreaterAction = greaterAction;
        }

        public CustomizedPaymentAction getLessAction()
        {
            return mLessAction;
        }

        public void setLessAction(CustomizedPaymentAction lessAction)
        {
            this.mLessAction = lessAction;
        }

        public Money getRuleAmount()
        {
            return mRuleAmount;
        }

        public void setRuleAmount(Money ruleAmount)
        {
            this.mRuleAmount = ruleAmount;
        }
    }

}
