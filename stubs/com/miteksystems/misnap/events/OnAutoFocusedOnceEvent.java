// Stand-in for com.miteksystems.misnap.events.OnAutoFocusedOnceEvent of Mitek's MiSnap capture SDK, which no
// registry serves: the answer to an AutoFocusOnceEvent.
package com.miteksystems.misnap.events;

public class OnAutoFocusedOnceEvent {
    public final boolean isFocused;

    public OnAutoFocusedOnceEvent(boolean isFocused) {
        this.isFocused = isFocused;
    }
}
