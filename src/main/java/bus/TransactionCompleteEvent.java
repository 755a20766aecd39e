package bus;

/**
 * Posted when the ATM accepted the withdrawal.
 */
public class TransactionCompleteEvent {
}
