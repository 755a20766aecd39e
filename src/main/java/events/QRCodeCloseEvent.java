package events;

/** The user closed the ATM code reader. */
public class QRCodeCloseEvent {
}
