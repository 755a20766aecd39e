/*
 * Carries the two identifiers read from an ATM code, set once in the constructor and returned
 * unchanged by the getters.
 */
package events;

/** An ATM code was read. */
public class QRCodeScannedEvent {

    private final String interactionId;

    private final String atmId;

    public QRCodeScannedEvent(final String interactionId, final String atmId) {
        this.interactionId = interactionId;
        this.atmId = atmId;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public String getAtmId() {
        return atmId;
    }
}
