// Stand-in for com.miteksystems.misnap.events.TorchStateEvent of Mitek's MiSnap capture SDK, which no
// registry serves: the app asks for the torch state ("GET") or sets it ("SET").
package com.miteksystems.misnap.events;

public class TorchStateEvent {
    public final String function;
    public final boolean torchOn;

    public TorchStateEvent(String function) {
        this(function, false);
    }

    public TorchStateEvent(String function, boolean torchOn) {
        this.function = function;
        this.torchOn = torchOn;
    }
}
