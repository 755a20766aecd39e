/*
 * Lists the payment statuses, each tied to a string resource that the constructor resolves into a
 * display description. fromValue and value convert to and from exact constant names, and fromValue
 * throws IllegalArgumentException for an unknown name.
 */
package com.banking.bankinglibrary.model.datacontainer.p2p;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Root;

@Root(name = "status", strict = false)
public enum P2PPaymentStatusEnum {
    ON_HOLD(R.string.p2p_status_on_hold), PENDING(R.string.p2p_status_pending),
    IN_PROGRESS(R.string.p2p_status_in_progress), CANCELLED(R.string.p2p_status_canceled),
    FAILED(R.string.p2p_status_failed), STOPPED(R.string.p2p_status_stopped),
    EXPIRED(R.string.p2p_status_expired), COMPLETED(R.string.p2p_status_completed);

    /**
     * The value is final and set in the constructor, so it is resolved once when the enum class is
     * first initialized. It will not follow later resource changes.
     */
    public final String description;

    private P2PPaymentStatusEnum(int resId) {
        description = Utils.getStringOrNull(resId);
    }

    public static P2PPaymentStatusEnum fromValue(String v) {
        return valueOf(v);
    }

    public String value() {
        return name();
    }
}
