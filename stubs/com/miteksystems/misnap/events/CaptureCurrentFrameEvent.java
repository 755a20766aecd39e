// Stand-in for com.miteksystems.misnap.events.CaptureCurrentFrameEvent of Mitek's MiSnap capture SDK, which no
// registry serves: the app asks the camera to capture the frame it shows.
package com.miteksystems.misnap.events;

public class CaptureCurrentFrameEvent {
}
