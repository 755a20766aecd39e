package events;

/**
 * The user asked for the details of a bill payment.
 */
public class PaymentDetailsRequestEvent {
    private final String paymentId;

    public PaymentDetailsRequestEvent(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getPaymentId() {
        return paymentId;
    }
}
