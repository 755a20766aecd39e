package app.billpay;

/** Receives the turn-off button of an automatic payment rule row. */
public interface PaymentRuleListener {

    /** @param pos the row of the rule whose turn-off button was pressed */
    void onTurnOffPaymentRule(int pos);
}
