/*
 * One configuration key/value pair; both elements are required, so deserializing an entry missing
 * either key or value fails.
 */
package com.banking.bankinglibrary.model.datacontainer.config;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "entry", strict = false)
public class Entry
{
    public Entry() { }

    @Element(name = "key")
    private String mKey;

    @Element(name = "value")
    private String mValue;

    public Entry(String key, String value)
    {
        mKey = key;
        mValue = value;
    }

    public String getKey()
    {
        return mKey;
    }

    public String getValue()
    {
        return mValue;
    }

    /**
     * Only the value can change after construction; the key stays fixed.
     */
    public void setValue(String value)
    {
        mValue = value;
    }
}
