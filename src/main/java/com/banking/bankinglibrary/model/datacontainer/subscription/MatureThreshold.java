/*
 * Threshold for MATURE events, kept as a whole-number string in the inherited mThreshold. Editor
 * input is parsed as a double and truncated to an int before it is stored, and input that cannot
 * be parsed leaves the value unchanged. All construction, whether from a string, a condition or a
 * Parcel, is passed to SubscriptionThreshold.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import android.os.Parcel;

import com.banking.bankinglibrary.utils.Utils;

public class MatureThreshold extends SubscriptionThreshold {

    public MatureThreshold(String threshold) {
        super(threshold);
    }

    public MatureThreshold(SubscriptionCondition subscriptionCondition) {
        super(subscriptionCondition);
    }

    public MatureThreshold(Parcel source) {
        super(source);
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
        return EventTypeEnum.MATURE == eventType;
    }

    @Override
    public void setEditorValue(String editorValue) {
        try {
            // Parsing through double accepts input such as "30.9" or "1e2", which store "30" and
            // "100"; the cast truncates toward zero and clamps out-of-range values to the int
            // limits.
            mThreshold = Integer.toString((int) Double.parseDouble(editorValue));
        } catch (Throwable throwable) {
            // Null or non-numeric input is caught here and only logged, so the previous threshold
            // stays in place.
            Utils.logDebug("PN:Threshold", "Invalid Pay due threshold: " + editorValue + " " +
                    throwable.getMessage());
        }
    }
}
