package events;

import com.banking.bankinglibrary.notifications.ns.NSEventEnum;

import java.io.Serializable;

/**
 * A notification service request that succeeded; the subclasses carry what it returned.
 */
public class NSEvent implements Serializable {
    private final NSEventEnum mType;

    public NSEvent(NSEventEnum type) {
        this.mType = type;
    }

    public NSEventEnum getEventType() {
        return mType;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{mType=" + mType + '}';
    }
}
