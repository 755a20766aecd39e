package com.banking.bankinglibrary.billpay;

/**
 * Each constant carries its own wire value, which may differ from the constant name, e.g.
 * PRE_AUTH_TOKEN is "PREAUTHTOKEN" and DROPDOWN is "DROPDOWNBOX".
 */
public enum BillPayType$EnrollmentFormElementType {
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

        BillPayType$EnrollmentFormElementType(String value) {
            mValue = value;
        }

        /**
         * Compare against this value, not name(), when matching incoming element types.
         */
        public String getValue() {
            return mValue;
        }
    }
