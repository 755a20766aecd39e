/*
 * Groups the MediaType enum in a class that cannot be instantiated.
 */
package com.zenrolix.androidsdk;

public final class Engagement {

    private Engagement() {
    }

    public enum MediaType {
    TEXT,
    AUDIO,
    PHONE,
    VIDEO,
    UNKNOWN;
    }
}
