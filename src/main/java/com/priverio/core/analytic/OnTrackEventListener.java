/*
 * Receives analytics events with parameter and goal maps, and has a teardown call.
 */
package com.priverio.core.analytic;

import java.util.Map;

public interface OnTrackEventListener {

	public void trackEvent(AnalyticsEvent analyticsEvent, Map<String, Object> parameters, Map<String, Object> goals);

	public void onDestroy();
}
