/*
 * Holds the bill-pay enums: funding methods, payment delivery methods with the string resource of
 * their label, eBill enrollment types, and enrollment form element types with their string value.
 */
package com.banking.bankinglibrary.billpay;

import com.banking.bankinglibrary.R;

public final class BillPayType {

    /**
     * The private constructor means no instance is ever made; only the nested enums are used.
     */
    private BillPayType() {
    }

    public enum FundingMethod {
        UNKNOWN,
        ACH,
        CHECK,
        CARD
    }

    public enum PaymentDeliveryMethod {

        /**
         * Labels are not one per method: DIRECT_CHECK, TRUST_CHECK and both REMITTANCE checks
         * share the check label, and CARD shares STANDARD_ELECTRONIC's electronic label, so a
         * label cannot be mapped back to one method.
         */
        UNKNOWN(R.string.bill_pay_payment_delivery_method_unknown),
        STANDARD_ELECTRONIC(R.string.bill_pay_payment_details_delivery_method_electronic),
        DIRECT_CHECK(R.string.bill_pay_payment_details_delivery_method_check),
        TRUST_CHECK(R.string.bill_pay_payment_details_delivery_method_check),
        EXPEDITED_ELECTRONIC(R.string.bill_pay_payment_details_delivery_method_expedited_electronic),
        OVERNIGHT_CHECK(R.string.bill_pay_payment_details_delivery_method_overnight_check),
        CARD(R.string.bill_pay_payment_details_delivery_method_electronic),
        REMITTANCE_DIRECT_CHECK(R.string.bill_pay_payment_details_delivery_method_check),
        REMITTANCE_TRUST_CHECK(R.string.bill_pay_payment_details_delivery_method_check);

        private final int mStringResId;

        PaymentDeliveryMethod(int stringResId) {
            mStringResId = stringResId;
        }

        public int getStringResId() {
            return mStringResId;
        }
    }

    public enum EBillEnrollmentType {
        DYNAMIC_FORM,
        RESPONSIVE_PAGE,
        UNKNOWN,
    }

    /**
     * Some values differ from the constant names (PRE_AUTH_TOKEN is "PREAUTHTOKEN", DROPDOWN is
     * "DROPDOWNBOX", TERMS_AND_CONDITIONS is "TANDCCHECKBOX"), so matching a type by text must use
     * getValue(), not name().
     */
    public enum EnrollmentFormElementType {
        AMOUNT("AMOUNT"),
        EMAIL("EMAIL"),
        PASSWORD("PASSWORD"),
        PHONE("PHONE"),
        PRE_AUTH_TOKEN("PREAUTHTOKEN"),
        ZIP("ZIP"),
        OTHER("OTHER"),
        MULTIPLE_CHOICE_ANSWER_TEXT("MULTIPLE_CHOICE_ANSWER_TEXT"),
        DATE("DATE"),
        RADIO_BUTTON("RADIOBUTTON"),
        MULTIPLE_CHOICE("MULTIPLE_CHOICE"),
        DROPDOWN("DROPDOWNBOX"),
        CHECKBOX("CHECKBOX"),
        TERMS_AND_CONDITIONS("TANDCCHECKBOX"),
        TC_URL("TCURL"),
        RESTRICT_TEXT("RESTRICT_TEXT"),
        HELP_TEXT("HELP_TEXT"),
        INSTRUCTION_TEXT("SITE_KEY_INSTRUCTIONAL_TEXT"),
        ALERT("ALERT");

        private String mValue;

        EnrollmentFormElementType(String value) {
            mValue = value;
        }

        public String getValue() {
            return mValue;
        }
    }
}
