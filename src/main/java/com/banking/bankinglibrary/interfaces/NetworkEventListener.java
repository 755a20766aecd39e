package com.banking.bankinglibrary.interfaces;

import android.os.Message;

import java.util.HashMap;

/**
 * NetworkEventListener Interface to deliver results back to UI
 */
public interface NetworkEventListener {
    /**
     * This method is called to receive a Message from the networkThread.
     * @param message the message to handle
     */
    void handleMessage(Message message);

    /**
     * Enum of message codes handled by this class
     */
    enum Status {
        /**
         * Codes are not contiguous: 2011 to 2015 are unused, and 2999 stands apart.
         */
        STATUS_ERROR(2001),
        STATUS_SUCCESS(2002),
        STATUS_SELF_APPROVAL_DISABLED(2003),
        STATUS_FAIL(2004),
        STATUS_LOGOUT(2005),
        STATUS_SELF_DECLINE_DISABLED(2006),
        STATUS_NO_NETWORK(2007),
        STATUS_SERVER_ERROR(2008),
        STATUS_UNAUTHORIZED(2009),
        STATUS_UNKNOWN_HOST(2010),
        STATUS_SERVICE_UNAVAILABLE(2016),
        STATUS_EPOXY_SERVICE_ERROR(2999);

        private int mCode;

        /**
         * Constructs a new NetworkEventListener.Status with given code.
         */
        private Status(int code) {
            this.mCode = code;
        }

        /**
         * Returns the status for the given {@code code}, or null if none matches.
         * The lookup map is filled on first use.
         */
        public static Status fromCode(int code) {
            // The map is filled lazily on the first lookup, so an unknown code gets null rather
            // than an exception.
            synchronized (Status.class) {
                if (statusByCode.isEmpty()) {
                    for (Status status : Status.values()) {
                        statusByCode.put(status.getCode(), status);
                    }
                }
                return statusByCode.get(code);
            }
        }

        public int getCode() {
            return mCode;
        }

        /**
         * Shared public mutable map; fromCode fills and reads it while holding the Status class
         * lock.
         */
        public static HashMap<Integer, Status> statusByCode = new HashMap<>();
    }
}
