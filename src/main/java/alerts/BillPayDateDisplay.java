package alerts;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;
import com.banking.bankinglibrary.utils.Utils;

import app.support.BusinessDates;

import java.text.DateFormat;
import java.util.Date;

/**
 * Class that holds the business date and the business date display logic
 *
 */
public class BillPayDateDisplay {

    // Business date being represented
    public BusinessDate businessDate;

    /**
     * Constructor for class
     */
    public BillPayDateDisplay(BusinessDate _businessDate) {
        businessDate = _businessDate;
    }

    /**
     * Get the display date for this boi
     */
    public Date getDisplayDate() {
        // Defaults to now, which is returned when businessDate is null, the payment model is
        // neither SEND_ON nor DELIVER_BY, or the date for the model is absent.
        Date date = new Date();
        if (businessDate != null) {
            switch (BusinessDates.getPaymentModel()) {
                case SEND_ON:
                    // Under SEND_ON the displayed date is when the payment is sent; under
                    // DELIVER_BY it is the expected arrival.
                    date = businessDate.getPaymentDate();
                    break;
                case DELIVER_BY:
                    date = businessDate.getExpectedDeliveryDate();
                    break;
                default:
                    break;
            }
        }
        if (date == null) {
            date = new Date();
        }
        return date;
    }

    /**
     * Get the display text
     */
    public String getDisplayText() {
        String text;
        // A null business date shows the unavailable text; otherwise the text starts empty and
        // stays empty outside SEND_ON.
        text = (businessDate != null ? "" : Utils.getStringOrNull(R.string.billpay_dateUnavailable));
        switch(BusinessDates.getPaymentModel()) {
            case SEND_ON:
                if (businessDate != null) {
                    // Under SEND_ON the delivery date is shown as extra text, because the main
                    // date already shows the send date.
                    Date paymentDate = businessDate.getExpectedDeliveryDate();
                    if (paymentDate != null) {
                        // The date format follows the app's supported locale, not the device
                        // default.
                        text = Utils.getStringOrNull(R.string.billpay_deliverby) + DateFormat.getDateInstance(DateFormat.MEDIUM, Utils.getSupportedLocale()).format(paymentDate);
                    }
                }
                break;
            default:

                break;
        }
        return text;
    }

    /**
     * Get the formatted date
     */
    public String getFormattedDate() {
        return DateFormat.getDateInstance(DateFormat.MEDIUM, Utils.getSupportedLocale()).format(getDisplayDate());
    }

    /**
     * Get the delivery date text for send-on payments only
     * @return delivery date
     */
    public String getDeliveryDateText() {
        String text = "";

        // Returns an empty string unless the model is SEND_ON and a delivery date exists.
        if (BusinessDates.getPaymentModel() == BillPayConfiguration.BillPayPaymentModel.SEND_ON && businessDate != null) {
            Date deliveryDate = businessDate.getExpectedDeliveryDate();
            if (deliveryDate != null) {
                text = DateFormat.getDateInstance(DateFormat.MEDIUM, Utils.getSupportedLocale()).format(deliveryDate);
            }
        }
        return text;
    }
}
