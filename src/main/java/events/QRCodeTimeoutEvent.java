package events;

/** The ATM code reader found no code in time. */
public class QRCodeTimeoutEvent {
}
