package oobevents;

/** The user asked for the out-of-band code again, by text or by voice call. */
public class ResendOobEvent {

    private final boolean text;
    private final boolean invalidAttempt;

    /**
     * @param text           true for a text message, false for a voice call
     * @param invalidAttempt true when the resend follows a wrong response
     */
    public ResendOobEvent(final boolean text, final boolean invalidAttempt) {
        this.text = text;
        this.invalidAttempt = invalidAttempt;
    }

    public boolean isText() {
        return text;
    }

    public boolean isInvalidAttempt() {
        return invalidAttempt;
    }
}
