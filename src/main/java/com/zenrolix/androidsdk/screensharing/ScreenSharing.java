/*
 * Groups the Mode enum in a class that cannot be instantiated.
 */
package com.zenrolix.androidsdk.screensharing;

public final class ScreenSharing {

    private ScreenSharing() {
    }

    public enum Mode {
    UNBOUNDED,

    APP_BOUNDED
    }
}
