package com.banking.bankinglibrary.components;

import android.text.TextUtils;

/**
 * Data class of picker item
 * 
 */
public class PickerItem
{
    /**
     * The key of the picker item.
     */
    private String key;
    
    /**
     * The label of the picker item.
     */
    private String label;
    
    /**
     * The constructor of the data for the bill pay pickers with no key data
     */
    public PickerItem(String label)
    {
        this.label = label;
    }
    
    /**
     * The constructor of the data for the bill pay pickers with key data
     */
    public PickerItem(String key, String label)
    {
        this.key = key;
        this.label = label;
    }
    
    /**
     * Return the key data
     */
    public String getKey()
    {
        return this.key;
    }
    
    /**
     * Return the label data
     */
    public String getLabel()
    {
        return this.label;
    }
    
    /**
     * Set the label data
     */
    public void setLabel(String labelString)
    {
        this.label = labelString;
    }
    
    @Override
    public boolean equals(Object compareObject)
    {
        // Check if the object to compare is a PickerItem object. If it isn't, return false.
        // The class can't be compared to other classes.
        if (!(compareObject instanceof PickerItem))
        {
            return false;
        }
        
        PickerItem compareItem = (PickerItem) compareObject;
        
        boolean isEqual = false;
        
        // Items with a key compare by key alone, and their labels are ignored.
        if (!TextUtils.isEmpty(key))
        {
            isEqual = key.equals(compareItem.key);
        }
        else
        {
            // Two keyless items are equal if their labels are equal. If this item's label is
            // empty, it equals any keyless item whose label is also empty.
            isEqual = TextUtils.isEmpty(compareItem.key) && !TextUtils.isEmpty(label);
            if (isEqual)
            {
                isEqual = label.equals(compareItem.label);
            }
            else
            {
                isEqual = TextUtils.isEmpty(compareItem.key) && TextUtils.isEmpty(compareItem.label);
            }
        }
        
        return isEqual;
    }
    
    @Override
    public int hashCode()
    {
        // If the key is set, use its hash code. If not use the label's hash code, or zero when the label is empty.
        return !TextUtils.isEmpty(key) ? key.hashCode() : (!TextUtils.isEmpty(label) ? label.hashCode() : 0);
    }
}
