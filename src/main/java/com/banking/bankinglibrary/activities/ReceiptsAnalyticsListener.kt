/*
 * Analytics listener that turns a case-insensitive load event into a receipts-page-loaded state
 * for the tracker and ignores every other event.
 */
package com.banking.bankinglibrary.activities

import com.banking.bankinglibrary.analytics.IfsAppState
import com.priverio.core.analytic.AnalyticsEvent
import com.priverio.core.analytic.OnTrackEventListener
import tracking.AnalyticsTracker

class ReceiptsAnalyticsListener : OnTrackEventListener {
    override fun trackEvent(event: AnalyticsEvent?, properties: Map<String?, Any?>?, metaData: Map<String?, Any?>?) {
        // A null event gives a null name, and the nullable equals then returns false, so nothing
        // is tracked. "LOAD" and "Load" both match.
        if (event?.eventName.equals("load", ignoreCase = true)) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_RECEIPTS_PAGE_LOADED)
        }
    }

    /**
     * Nothing is held, so there is nothing to release.
     */
    override fun onDestroy() {  }

}
