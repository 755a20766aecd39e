package bus;

/**
 * Posted when an ATM withdrawal's initiate call goes out.
 */
public class InitiatingEvent {
}
