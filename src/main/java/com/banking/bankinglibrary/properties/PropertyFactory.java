package com.banking.bankinglibrary.properties;

import android.content.Context;

import property.Property;
import property.RdcProperty;

/**
 * Holds one shared instance per property type.
 */
public class PropertyFactory {
    public static RdcProperty rdcProperty = new RdcProperty();

    /**
     * Returns the cached property class of the specified type
     * @param p the property type to get
     * @return the property class
     */
    public static synchronized Property getProperty(PropertyType p) {
        Property selectedProperty;

        switch (p) {
            case RDC :
                selectedProperty = rdcProperty;
                break;
            default :
                selectedProperty = null;
                break;
        }
        return selectedProperty;

    }

    /**
     * Initializes all properties
     */
    public static void initializeAll(Context context) {
        for (PropertyType type : PropertyType.values()) {
            // Assumes every enum value has a case in getProperty. A new type without one would
            // yield null here and throw.
            getProperty(type).initialize(context);
        }
    }

    public enum PropertyType {
        RDC
    }
}
