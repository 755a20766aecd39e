// Stand-in for com.miteksystems.misnap.events.OnStartedEvent of Mitek's MiSnap capture SDK, which no
// registry serves: the camera started and shows its preview.
package com.miteksystems.misnap.events;

public class OnStartedEvent {
}
