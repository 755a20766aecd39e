package events;

/** The user asks to scan the ATM code for a cardless withdrawal. */
public class ScanRequestEvent {
}
