/*
 * Holds configuration entries read as an inline list, so entry elements sit directly under the
 * parent with no wrapper, and flattens them into a key-to-value map on request.
 */
package com.banking.bankinglibrary.model.datacontainer.config;

import java.util.ArrayList;
import java.util.HashMap;

import org.simpleframework.xml.ElementList;

public class Configuration
{
    @ElementList(inline = true, name = "Configuration")
    private ArrayList<Entry> mEntries = new ArrayList<>();

    public void clear()
    {
        mEntries.clear();
    }

    public ArrayList<Entry> getEntries()
    {
        return mEntries;
    }

    public HashMap<String, String> toMap()
    {
        HashMap<String, String> configurationMap = new HashMap<>();
        for (Entry entry : mEntries)
        {
            // With duplicate keys the later entry wins, since each put replaces the earlier value.
            configurationMap.put(entry.getKey(), entry.getValue());
        }
        return configurationMap;
    }
}
