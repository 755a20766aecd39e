/*
 * Threshold condition for money amounts, matching the high-balance, low-balance, large-deposit and
 * large-withdrawal event types. The editor shows the stored threshold through
 * AmountFormatter.formatCurrency. Edits are stored back through formatAmount, and decimal values
 * are accepted.
 */
package com.banking.bankinglibrary.model.datacontainer.subscription;

import android.os.Parcel;

import app.support.AmountFormatter;

public class ValueThreshold extends SubscriptionThreshold
{
    // ==========================================
	// Constructor
    // ==========================================
    public ValueThreshold(String threshold)
    {
        super(threshold);
    }

    public ValueThreshold(SubscriptionCondition anotherCondition)
    {
        super(anotherCondition);
    }

    public ValueThreshold(Parcel pc)
    {
        super(pc);
    }

    public ValueThreshold(String threshold, int lifeTimeEnum_DaysOfWeek)
    {
        super(threshold);
        // The integer is handed to setLifeTime only after the threshold has been stored by the
        // superclass constructor.
        setLifeTime(lifeTimeEnum_DaysOfWeek);
    }


    // ==========================================
    // SubscriptionThreshold Overrides
    // ==========================================
    @Override
    public boolean allowsDecimal()
    {
        return true;
    }


    // ==========================================
    // Public Methods
    // ==========================================
    @Override
    public String getEditorValue()
    {
        return AmountFormatter.formatCurrency(mThreshold);
    }

    @Override
    public boolean isEditable()
    {
        return true;
    }

    @Override
	public boolean matchesEventType(EventTypeEnum type)
	{
        // Any other event type returns false, so this condition applies to exactly these four.
        return ( EventTypeEnum.HIGHBAL == type ||
                 EventTypeEnum.LOWBAL == type ||
                 EventTypeEnum.LRGDPST == type ||
                 EventTypeEnum.LRGWDRWL == type );
	}

	@Override
	public void setEditorValue(String value)
	{
        // Editor input is normalized by formatAmount before it becomes the threshold sent in event
        // conditions.
        mThreshold = AmountFormatter.formatAmount(value);
	}
}
