// Stand-in for com.miteksystems.misnap.events.TextToSpeechEvent of Mitek's MiSnap capture SDK, which no
// registry serves: text to speak, as a string resource or a string (spokenTextId -1).
package com.miteksystems.misnap.events;

public class TextToSpeechEvent {
    public final int spokenTextId;
    public final String spokenTextString;
    public final int delayMs;

    public TextToSpeechEvent(int spokenTextId) {
        this.spokenTextId = spokenTextId;
        this.spokenTextString = null;
        this.delayMs = 0;
    }

    public TextToSpeechEvent(String spokenTextString) {
        this.spokenTextId = -1;
        this.spokenTextString = spokenTextString;
        this.delayMs = 0;
    }
}
