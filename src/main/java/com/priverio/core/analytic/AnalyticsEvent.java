/*
 * Identifies an analytics event by its feature, domain name and event name.
 */
package com.priverio.core.analytic;

public interface AnalyticsEvent {
    String getFeature();

    String getDomainName();

    String getEventName();
}
