package com.zalmelin.library.zelle.mobile.sdk.util;

import androidx.annotation.Keep;

/**
 * Logging facade whose methods discard their messages.
 */
@Keep
public class Log {

    /**
     * Private constructor leaves d and e as the only entry points; both are static.
     */
    private Log() {
        // Cannot be instantiated.
    }

    /**
     * Discards a debug log message.
     *
     * @param msg Message
     */
    public static void d(String msg) {
    }

    /**
     * Discards an error log message.
     *
     * @param msg Message
     */
    public static void e(String msg) {
    }
}
