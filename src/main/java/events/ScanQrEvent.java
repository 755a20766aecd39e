package events;

/**
 * The user asked to scan the ATM's QR code from the setup screen.
 */
public class ScanQrEvent {
}
