/*
 * Adapts a standard bill-payment option into the row data read through PaymentDetailItem,
 * returning empty text whenever the option or a nested date is missing. Dates come from the
 * option's delivery-date object and are formatted in the locale's medium style without any parsing
 * step.
 */
package alerts;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.StandardPaymentOption;
import com.banking.bankinglibrary.utils.Utils;

import payments.PaymentDetailItem;

import java.text.DateFormat;

/**
 * Data container for a payment detail row for Standard payments
 */
public class StandardPaymentRow implements PaymentDetailItem {

    public StandardPaymentOption paymentOption;

    public StandardPaymentRow(StandardPaymentOption paymentOption) {
        this.paymentOption = paymentOption;
    }

    @Override
    public String getMethodLabel() {
        return Utils.getStringOrNull(R.string.bill_payment_select_earliest_delivery_label);
    }

    @Override
    public String getDateText() {

        // Each link of the chain is null-checked before use, and the date's string form must also
        // be non-empty.
        if (paymentOption != null && paymentOption.getDeliveryDate() != null && paymentOption.getDeliveryDate().getPaymentDate() != null
                && !TextUtils.isEmpty(paymentOption.getDeliveryDate().getPaymentDate().toString())) {
            return DateFormat.getDateInstance(DateFormat.MEDIUM).format(paymentOption.getDeliveryDate().getPaymentDate());
        }
        return "";
    }

    @Override
    public boolean isExpedited() {
        return false;
    }

    @Override
    public String getFeeText() {

        // Standard rows always return empty fee text.
        return "";
    }

    @Override
    public String getExpectedDeliveryText() {

        // Same guard chain as getDateText, applied to the expected delivery date.
        if (paymentOption != null && paymentOption.getDeliveryDate() != null && paymentOption.getDeliveryDate().getExpectedDeliveryDate() != null
                && !TextUtils.isEmpty(paymentOption.getDeliveryDate().getExpectedDeliveryDate().toString())) {
            return DateFormat.getDateInstance(DateFormat.MEDIUM).format(paymentOption.getDeliveryDate().getExpectedDeliveryDate());
        }
        return "";
    }

    @Override
    public String getDeliveryMethodText() {
        if (paymentOption != null) {
            // Returned exactly as the option supplies it, with no resource lookup.
            return paymentOption.getDeliveryMethod();
        }
        return "";
    }

}
