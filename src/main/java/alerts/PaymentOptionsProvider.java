/*
 * Builds the rows for the payment-option list in payment detail. The constructor takes the
 * expedited-options container from BillPayUtils once and keeps it in a field. Each build reads
 * that field rather than BillPayUtils. buildPaymentOptionItems puts a StandardPaymentRow for the
 * given standard option first, then one ExpeditedPaymentRow for each expedited option, in the
 * container's order.
 */
package alerts;

import com.banking.bankinglibrary.model.datacontainer.billpay.ExpeditedPaymentOption;
import com.banking.bankinglibrary.model.datacontainer.billpay.ExpeditedPaymentOptionsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.StandardPaymentOption;

import app.support.BillPayUtils;

import payments.PaymentDetailItem;

import java.util.ArrayList;

/**
 * Creates a list of payment options for payment detail.
 */

 public class PaymentOptionsProvider {

    public ExpeditedPaymentOptionsDataContainer expeditedOptions;

    public PaymentOptionsProvider() {
        this.expeditedOptions = BillPayUtils.getExpeditedPaymentOptionsContainer();
    }

    /**
     * @return List of payment detail items including the standard option.
     */
    public ArrayList<PaymentDetailItem> buildPaymentOptionItems(StandardPaymentOption stdOption) {
        ArrayList<PaymentDetailItem> paymentOptions = new ArrayList<>();

        // Include the standard option first
        paymentOptions.add(new StandardPaymentRow(stdOption));

        // Add expedited options
        paymentOptions.addAll(getExpeditedOptionItems());

        return paymentOptions;
    }

    public final ArrayList<PaymentDetailItem> getExpeditedOptionItems() {
        ArrayList<PaymentDetailItem> paymentOptions = new ArrayList<>();
        // A null container or a null option list yields an empty list, so buildPaymentOptionItems
        // then returns only the standard row.
        if (this.expeditedOptions != null &&
                this.expeditedOptions.getPaymentOptions()!= null) {

            for(ExpeditedPaymentOption expeditedPmtOption: this.expeditedOptions.getPaymentOptions()) {
                paymentOptions.add(new ExpeditedPaymentRow(expeditedPmtOption));
            }
        }
        return paymentOptions;
    }
}
