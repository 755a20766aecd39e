/*
 * Turns e-bill enrollment data into editable form tokens and works out the billing cycle to show.
 * The constructor first fills a static map from each form element type's value string to its
 * constant, which every instance shares. It then turns each server token into an EnrollmentToken
 * and appends it to the tokens list. Later, each token looks up its display type in that shared
 * map to pick a form element. Every new instance reloads the map, which overwrites the same keys.
 * The nested enum turns constant names or localized labels into billing cycles and falls back to
 * MONTHLY.
 */
package com.banking.bankinglibrary.viewmodel;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.billpay.BillPayType.EnrollmentFormElementType;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class EBillEnrollmentViewModel {

    /**
     * Returns the live static map itself, so any change made through it is seen by every instance
     * and every token.
     */
    public static ConcurrentHashMap<String, EnrollmentFormElementType> getFormElementTypes() {

        return sFormElementTypes;
    }

    /**
     * Keyed by EnrollmentFormElementType.getValue(). Constants whose value is null are never
     * added, so a token with such a display type resolves to OTHER.
     */
    public static ConcurrentHashMap<String, EnrollmentFormElementType> sFormElementTypes = new ConcurrentHashMap<>();

    /**
     * Stays an empty container unless the constructor receives a non-null one.
     */
    public EBillEnrollmentDataContainer dataContainer = new EBillEnrollmentDataContainer();
    /**
     * Filled by buildTokens in the order the server sent the tokens. A caller can add to or edit
     * it directly, since it is public and returned as is.
     */
    public ArrayList<EnrollmentToken> tokens = new ArrayList<>();

    public EBillEnrollmentViewModel(EBillEnrollmentDataContainer dataContainer) {
        if(dataContainer != null) {
            this.dataContainer = dataContainer;
        }
        // Loads the shared type map before the tokens are built, so each token can resolve its
        // form element type once it is handed out.
        loadFormElementTypes();
        buildTokens();
    }

    public final ConcurrentHashMap<String, EnrollmentFormElementType> loadFormElementTypes() {
        EnrollmentFormElementType[] elementTypes = EnrollmentFormElementType.values();
        EnrollmentFormElementType elementType;
        for (EnrollmentFormElementType formElementType : elementTypes) {
            elementType = formElementType;
            // ConcurrentHashMap rejects null keys, so constants without a value string are skipped
            // here rather than throwing.
            if (elementType.getValue() != null) {
                sFormElementTypes.put(elementType.getValue(), elementType);
            }
        }

        return sFormElementTypes;
    }

    public final void buildTokens() {
        // When the data has no tokens, the list stays empty. Each call appends again, so calling
        // this a second time duplicates every token.
        if(dataContainer.getEBillEnrollmentData().getTokens() != null)
        {
            for( EBillEnrollmentData.Token token : dataContainer.getEBillEnrollmentData().getTokens())
            {
                EnrollmentToken enrollmentToken;

                // Flattens the Value wrappers into plain strings and keeps their order, so the
                // view only deals with text choices.
                List<String> list = new ArrayList<>();
                for(EBillEnrollmentData.Value value: token.getDisplayValue())
                {
                    list.add(value.getValue());
                }

                enrollmentToken = new EnrollmentToken(token.getTokenId(), token.getDisplayType(),
                        token.getDisplayLabel(), list, token.isResponseRequired());

                tokens.add(enrollmentToken);
            }
        }
    }

    /**
     * Matches the raw string against constant names, not the localized labels. For example,
     * "BI_WEEKLY" gives BI_WEEKLY. A null or empty string, or one that names no constant, keeps
     * MONTHLY; an unknown name is only logged.
     */
    public BillingCycleEnum getBillingCycle2() {

        BillingCycleEnum bc = BillingCycleEnum.MONTHLY;
        String billingCycle = dataContainer.getEBillEnrollmentData().getBillingCycle();
        if(!TextUtils.isEmpty(billingCycle))    {
            try {
                 bc = BillingCycleEnum.valueOf(billingCycle);
            }catch (IllegalArgumentException iae){
                Utils.logDebug("EBillEnrollmentViewModel", iae.getMessage());
            }
        }
        return bc;
    }

    public List<EnrollmentToken> getTokens2() {
        return tokens;
    }

    public enum BillingCycleEnum {
        WEEKLY(R.string.bill_pay_recurring_payment_freq_weekly),
        BI_WEEKLY(R.string.bill_pay_recurring_payment_freq_bi_weekly),
        SEMI_MONTHLY(R.string.bill_pay_recurring_payment_freq_semi_monthly),
        MONTHLY(R.string.bill_pay_recurring_payment_freq_monthly),
        BI_MONTHLY(R.string.bill_pay_recurring_payment_freq_bi_monthly),
        QUATERLY(R.string.bill_pay_recurring_payment_freq_quarterly),
        SEMI_ANNUALLY(R.string.bill_pay_recurring_payment_freq_semi_annually),
        ANNUALLY(R.string.bill_pay_recurring_payment_freq_annually),
        NOT_SPECIFIED(R.string.bill_pay_ebill_billing_cycle_not_specified);

        final private int mLabelId;

        BillingCycleEnum(int labelId) {
            mLabelId = labelId;
        }

        /**
         * Compares the input with toString(), which returns the localized label, so this matches
         * display text rather than constant names. For example, the resolved weekly label returns
         * WEEKLY. Any unmatched input, including null, returns MONTHLY, and the first matching
         * branch wins.
         */
        public static BillingCycleEnum fromString(String billingCycleEnumString) {
            BillingCycleEnum enumToReturn = MONTHLY;
            if (ANNUALLY.toString().equals(billingCycleEnumString)) {
                enumToReturn = ANNUALLY;
            } else if (SEMI_ANNUALLY.toString().equals(billingCycleEnumString)) {
                enumToReturn = SEMI_ANNUALLY;
            } else if (QUATERLY.toString().equals(billingCycleEnumString)) {
                enumToReturn = QUATERLY;
            } else if (BI_MONTHLY.toString().equals(billingCycleEnumString)) {
                enumToReturn = BI_MONTHLY;
            } else if (MONTHLY.toString().equals(billingCycleEnumString)) {
                enumToReturn = MONTHLY;
            } else if (SEMI_MONTHLY.toString().equals(billingCycleEnumString)) {
                enumToReturn = SEMI_MONTHLY;
            } else if (BI_WEEKLY.toString().equals(billingCycleEnumString)) {
                enumToReturn = BI_WEEKLY;
            } else if (WEEKLY.toString().equals(billingCycleEnumString)) {
                enumToReturn = WEEKLY;
            } else if (NOT_SPECIFIED.toString().equals(billingCycleEnumString)) {
                enumToReturn = NOT_SPECIFIED;
            }
            return enumToReturn;
        }

        @Override
        public String toString() {
            // Overriding toString does not affect valueOf, because valueOf relies on name(), which
            // is final on enums.
            return Utils.getStringOrNull(mLabelId);
        }
    }

    public static class EnrollmentToken {
        /**
         * Starts as an empty string rather than null until the form stores the user's input
         * through setUserValue.
         */
        public String userValue = "";
        public List<String> displayValues;
        public String tokenId, displayType, displayLabel;
        public boolean responseRequired;

        public EnrollmentToken(String tokenId, String displayType, String displayLabel, List<String> displayValues, boolean responseRequired) {
            this.tokenId = tokenId;
            this.displayType = displayType;
            this.displayLabel = displayLabel;
            this.displayValues = displayValues;
            this.responseRequired = responseRequired;
        }
        public String getTokenId() {
            return tokenId;
        }
        public String getDisplayLabel() {
            return displayLabel;
        }
        public List<String> getDisplayValues() {
            return displayValues;
        }
        public String getUserValue() {
            return userValue;
        }
        public void setUserValue(String userValue) {
            this.userValue = userValue;
        }
        /**
         * A display type missing from the shared map falls back to OTHER.
         */
        public EnrollmentFormElementType getFormElementType() {
            if (getFormElementTypes().containsKey(displayType)) {
                return getFormElementTypes().get(displayType);
            } else {
                return EnrollmentFormElementType.OTHER;
            }
        }
        public boolean isResponseRequired() {
            return responseRequired;
        }
    }

}
