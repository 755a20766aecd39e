// Stand-in for com.miteksystems.misnap.events.OnTorchStateEvent of Mitek's MiSnap capture SDK, which no
// registry serves: the torch state: 1 on, 0 off, -1 no torch.
package com.miteksystems.misnap.events;

public class OnTorchStateEvent {
    public final int currentTorchState;

    public OnTorchStateEvent(int currentTorchState) {
        this.currentTorchState = currentTorchState;
    }
}
