package app.billpay;

/**
 * Told when the user turns off one of the automatic payment rules listed for a payee.
 */
public interface PaymentRuleListener {

    /**
     * @param position the position of the rule in the list
     */
    void onTurnOffPaymentRule(int position);
}
