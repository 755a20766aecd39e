/*
 * Event pairing the QRCodeErrorEnum reason for a camera failure with the exception behind it. Both
 * fields are final and are read back unchanged through the getters.
 */
package events;

import com.banking.bankinglibrary.qrcode.QRCodeErrorEnum;

/** The camera of the ATM code reader failed. */
public class CameraErrorEvent {

    private final QRCodeErrorEnum reason;

    private final Exception exception;

    public CameraErrorEvent(final QRCodeErrorEnum reason, final Exception exception) {
        this.reason = reason;
        this.exception = exception;
    }

    public QRCodeErrorEnum getReason() {
        return reason;
    }

    public Exception getException() {
        return exception;
    }
}
