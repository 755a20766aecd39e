// Stand-in for com.miteksystems.misnap.events.OnShutdownEvent of Mitek's MiSnap capture SDK, which no
// registry serves: the capture session has shut down.
package com.miteksystems.misnap.events;

public class OnShutdownEvent {
}
