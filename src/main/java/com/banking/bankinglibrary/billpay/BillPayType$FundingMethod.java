package com.banking.bankinglibrary.billpay;

/**
 * UNKNOWN comes first, so its ordinal is 0.
 */
public enum BillPayType$FundingMethod {
        UNKNOWN,
        ACH,
        CHECK,
        CARD
    }
