package com.banking.bankinglibrary.billpay;

import com.banking.bankinglibrary.R;

/**
 * Maps each delivery method to a display label. Several constants share one string: all four check
 * variants show the check label, and CARD shows the electronic label, so labels cannot be mapped
 * back to a single constant.
 */
public enum BillPayType$PaymentDeliveryMethod {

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

        BillPayType$PaymentDeliveryMethod(int stringResId) {
            mStringResId = stringResId;
        }

        public int getStringResId() {
            return mStringResId;
        }
    }
