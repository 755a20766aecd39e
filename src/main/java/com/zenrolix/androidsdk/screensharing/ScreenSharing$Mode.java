package com.zenrolix.androidsdk.screensharing;

/**
 * Declaration order fixes ordinal() values; adding new constants at the end keeps them stable.
 */
public enum ScreenSharing$Mode {
    UNBOUNDED,

    APP_BOUNDED
}
