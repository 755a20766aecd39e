// Stand-in for com.miteksystems.misnap.events.OnCapturedFrameEvent of Mitek's MiSnap capture SDK, which no
// registry serves: a frame was captured; the picture is in returnIntent.
package com.miteksystems.misnap.events;

import android.content.Intent;

public class OnCapturedFrameEvent {
    public final Intent returnIntent;

    public OnCapturedFrameEvent(Intent returnIntent) {
        this.returnIntent = returnIntent;
    }
}
