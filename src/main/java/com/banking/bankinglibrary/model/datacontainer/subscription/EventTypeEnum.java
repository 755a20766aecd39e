/*
 * Lists the notification event kinds, each with a supported flag and a bit set of required inputs
 * that are read through getters. fromString maps a stored name back to a constant, falling back to
 * UNKNOWN.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

/**
 * Notification event types, each with a flag telling whether it is supported and a set of
 * required flags.
 */
public enum EventTypeEnum {
    LOWBAL(true, 0),
    HIGHBAL(true, 0),
    PERBAL(true, 0),
    SCHTRNSFR(false, 0),
    CHECKCLR(false, 0),
    PAYDUE(true, 0),
    PAYOVERDUE(true, 0),
    PRSNL(false, 0),
    /**
     * MATURE is the only constant with nonzero required flags, and its value equals
     * MATURITY_DATE_REQUIRED_FLAG.
     */
    MATURE(true, 1),
    LRGWDRWL(true, 0),
    LRGDPST(true, 0),
    CASEmail_old(false, 0),
    UNKNOWN(false, 0);

    public final static int MATURITY_DATE_REQUIRED_FLAG = 1;    // 0000 0001

    private final boolean mIsSupported;
    private final int mRequiredFlags;

    EventTypeEnum(final boolean isSupported, final int requiredFlags) {
        mIsSupported = isSupported;
        mRequiredFlags = requiredFlags;
    }

    /**
     * The match is exact and case-sensitive, so "lowbal" yields UNKNOWN; a null name makes valueOf
     * throw NullPointerException, which is not caught here.
     */
    public static EventTypeEnum fromString(final String eventType) {
        EventTypeEnum type;
        try {
            type = EventTypeEnum.valueOf(eventType);
        } catch (IllegalArgumentException exception) {
            type = UNKNOWN;
        }

        return type;
    }

    public int getRequiredFlags() {
        return mRequiredFlags;
    }

    public boolean isSupported() {
        return mIsSupported;
    }
}
