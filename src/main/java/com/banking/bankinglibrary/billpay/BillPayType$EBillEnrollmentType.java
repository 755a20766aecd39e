package com.banking.bankinglibrary.billpay;

/**
 * Enrollment presentation styles, with UNKNOWN as the fallback value.
 */
public enum BillPayType$EBillEnrollmentType {
        DYNAMIC_FORM,
        RESPONSIVE_PAGE,
        UNKNOWN,
    }
