// Stand-in for com.miteksystems.misnap.events.AutoFocusOnceEvent of Mitek's MiSnap capture SDK, which no
// registry serves: the app asks the camera to focus once.
package com.miteksystems.misnap.events;

public class AutoFocusOnceEvent {
}
