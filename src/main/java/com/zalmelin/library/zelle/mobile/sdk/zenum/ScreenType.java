package com.zalmelin.library.zelle.mobile.sdk.zenum;

import androidx.annotation.Keep;

/**
 * Screen types, each with a fixed integer value.
 * SEND_MONEY type refers to Send Money screen.
 * REQUEST_MONEY type refers to Request Money screen.
 * VIEW_ACTIVITY type refers to View Activity screen.
 * MANAGE_RECIPIENT type refers to Manage Recipient screen.
 * SETTINGS type refers to Settings screen.
 */
@Keep
public enum ScreenType {
    /**
     * LANDING_SCREEN holds 0 and is not listed above; values run 0 to 5.
     */
    LANDING_SCREEN(0),
    SEND_MONEY(1),
    REQUEST_MONEY(2),
    VIEW_ACTIVITY(3),
    MANAGE_RECIPIENT(4),
    SETTINGS(5);

    private final int value;

    ScreenType(int value) {
        this.value = value;
    }

    /**
     * Returns the assigned value, not ordinal().
     */
    public int getValue() {
        return value;
    }
}
