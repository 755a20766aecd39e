/*
 * Adapts an expedited bill-payment option into the row data that a payment detail list reads
 * through PaymentDetailItem. Each getter that reads the option returns an empty string when the
 * option or the field it needs is missing. Dates arrive as "yyyy-MM-dd" text and are shown in the
 * device locale's medium date style.
 */
package alerts;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.ExpeditedPaymentOption;
import com.banking.bankinglibrary.utils.Utils;

import app.support.AmountFormatter;
import app.support.DateTimeUtils;
import payments.PaymentDetailItem;

import java.text.DateFormat;
import java.util.Date;

/**
 * Data container for a payment detail row for Expedited payments
 */
public class ExpeditedPaymentRow  implements PaymentDetailItem {

    /**
     * May be null; every getter that reads it checks for null before doing so.
     */
    public ExpeditedPaymentOption option;

    public ExpeditedPaymentRow(ExpeditedPaymentOption option){
        this.option = option;
    }

    @Override
    public String getMethodLabel() {
        // Trimmed, so any surrounding whitespace in the resource text does not appear in the
        // label.
        return Utils.getStringOrNull(R.string.bill_pay_payment_details_delivery_method_deliver_label).trim();
    }

    @Override
    public String getDateText() {
        if (option == null || TextUtils.isEmpty(option.getNextPaymentDate())){
            return "";
        }
        // Text that fails to parse yields null here and the row shows an empty date; a parsed
        // value is re-rendered in the locale's medium style.
        Date paymentDate = DateTimeUtils.parseDate(option.getNextPaymentDate(), "yyyy-MM-dd");
        if (paymentDate != null) {
            return DateFormat.getDateInstance(DateFormat.MEDIUM).format(paymentDate);
        } else {
            return "";
        }
    }

    @Override
    public boolean isExpedited() {
        return true;
    }

    @Override
    public String getFeeText() {
        if (option == null || TextUtils.isEmpty(option.getFeeAmount())){
            return "";
        }
        // The raw fee string goes to the shared currency formatter; emptiness is the only check
        // made before that.
        return AmountFormatter.formatCurrency(option.getFeeAmount());
    }

    @Override
    public String getExpectedDeliveryText() {
        if (option == null || TextUtils.isEmpty(option.getExpectedDeliveryDate())){
            return "";
        }
        Date paymentDate = DateTimeUtils.parseDate(option.getExpectedDeliveryDate(), "yyyy-MM-dd");
        if (paymentDate != null) {
            return DateFormat.getDateInstance(DateFormat.MEDIUM).format(paymentDate);
        } else {
            return "";
        }
    }

    @Override
    public String getDeliveryMethodText() {
        if(option != null){
            // Unlike the standard row, the text comes from a string resource selected by the
            // option's delivery method.
            return Utils.getStringOrNull(option.getDeliveryMethod().getStringResId());
        }
        return "";
    }
}
