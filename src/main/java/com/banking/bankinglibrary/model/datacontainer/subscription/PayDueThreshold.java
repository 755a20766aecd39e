/*
 * Threshold for PAYDUE events, kept as a whole-number string in the inherited mThreshold. Editor
 * input is parsed as a double and truncated to an int before it is stored, and bad input is only
 * logged. Construction is passed to SubscriptionThreshold, and one constructor also sets a
 * lifetime right after storing the value.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import android.os.Parcel;

import com.banking.bankinglibrary.utils.Utils;

public class PayDueThreshold extends SubscriptionThreshold {

    public PayDueThreshold(final String threshold) {
        super(threshold);
    }

    public PayDueThreshold(final SubscriptionCondition subscriptionCondition) {
        super(subscriptionCondition);
    }

    public PayDueThreshold(Parcel source) {
        super(source);
    }

    /**
     * Sets the value through the base constructor first, then applies the lifetime with
     * setLifeTime.
     */
    public PayDueThreshold(String value, int lifeTime) {
        super(value);
        setLifeTime(lifeTime);
    }

    @Override
    public boolean allowsDecimal() {
        // Only whole numbers are accepted.
        return false;
    }

    @Override
    public String getEditorValue() {
        return mThreshold;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean matchesEventType(EventTypeEnum eventType) {
        return EventTypeEnum.PAYDUE == eventType;
    }

    @Override
    public void setEditorValue(String editorValue) {
        try {
            // For example, "5.8" is stored as "5" and "-2.5" as "-2", because the cast truncates
            // toward zero; values beyond int range clamp to the int limits.
            mThreshold = Integer.toString((int) Double.parseDouble(editorValue));
        } catch (Throwable throwable) {
            // Null or unparsable input lands here, and mThreshold keeps its earlier value.
            Utils.logDebug("PN:Threshold", "Invalid Pay due threshold: " + editorValue + " " +
                    throwable.getMessage());
        }
    }
}
