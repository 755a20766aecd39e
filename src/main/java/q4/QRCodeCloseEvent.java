package q4;

/** The user closed the ATM code reader. */
public class QRCodeCloseEvent {
}
