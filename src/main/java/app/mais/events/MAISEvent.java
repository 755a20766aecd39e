package app.mais.events;

import com.banking.bankinglibrary.notifications.mais.MAISEventEnum;

import java.io.Serializable;

/**
 * The successful result of one MAIS (message alerts) operation; the operation tells the
 * processors which subclass, and so which result, it carries.
 */
public abstract class MAISEvent implements Serializable {

    private final MAISEventEnum mType;

    protected MAISEvent(MAISEventEnum type) {
        this.mType = type;
    }

    public MAISEventEnum getEventType() {
        return mType;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{mType=" + mType + '}';
    }
}
