package com.zenrolix.androidsdk;

/**
 * Declaration order fixes ordinal() and values() order; adding new constants at the end keeps
 * existing ordinals.
 */
public enum Engagement$MediaType {
    TEXT,
    AUDIO,
    PHONE,
    VIDEO,
    UNKNOWN;
}
