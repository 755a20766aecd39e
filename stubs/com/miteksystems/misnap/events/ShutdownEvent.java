// Stand-in for com.miteksystems.misnap.events.ShutdownEvent of Mitek's MiSnap capture SDK, which no
// registry serves: the app asks the capture session to shut down with a code and reason.
package com.miteksystems.misnap.events;

public class ShutdownEvent {
    public final int errorCode;
    public final String errorReason;

    public ShutdownEvent(int errorCode, String errorReason) {
        this.errorCode = errorCode;
        this.errorReason = errorReason;
    }
}
