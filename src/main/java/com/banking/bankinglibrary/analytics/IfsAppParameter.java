/*
 * Holds analytics parameter names and value templates, where "@" marks a slot that withArgs fills
 * from left to right. getValue and toString return the unfilled text.
 */
package com.banking.bankinglibrary.analytics;

import java.util.regex.Matcher;

/**
 * Custom parameters for analytics
 */
public enum IfsAppParameter {
    DESTINATION("Destination"),
    DESTINATION_BASE_NOT_AVAILABLE("@: Not available for user"),
    DESTINATION_SSO_VALUE("SSO @: @"),
    DESTINATION_SSO_NOT_AVAILABLE("SSO @: Not available for user"),
    MEDIUM("Medium"),
    QUICK_LINK_NAME("QuickLinkName"),
    NAVIGATED("navigated");

    private final String parameter;

    IfsAppParameter(final String s) {
        parameter = s;
    }

    /**
     * Replaces each "@" placeholder, in order, with the given arguments.
     */
    public String withArgs(final String... args) {
        String s = parameter;
        for (final String arg : args) {
            // The regex "@" matches literally, and quoteReplacement keeps any "$" or "\" in an
            // argument literal. For example, DESTINATION_SSO_VALUE.withArgs("Bills", "Open") gives
            // "SSO Bills: Open", and surplus arguments change nothing.
            s = s.replaceFirst("@", Matcher.quoteReplacement(arg));
        }
        return s;
    }

    public String getValue() {
        return parameter;
    }

    @Override
    public String toString() {
        return parameter;
    }
}
