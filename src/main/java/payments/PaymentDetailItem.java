package payments;

/**
 * One bill payment delivery option as the options sheet shows it: the delivery method, its label,
 * the payment and expected delivery dates, the fee, and whether the option is expedited. Texts that
 * do not apply are empty.
 */
public interface PaymentDetailItem {
    String getMethodLabel();

    String getDateText();

    boolean isExpedited();

    String getFeeText();

    String getExpectedDeliveryText();

    String getDeliveryMethodText();
}
