/*
 * Wraps an already loaded feed into a feed state that carries a given network state, for example
 * the error from a failed request.
 */
package com.obvora.internal.data

import com.obvora.internal.common.PulsateNetworkState
import com.obvora.internal.data.model.feed.cards.PulsateFeed
import com.obvora.internal.features.feed.feed.model.PulsateFeedState

internal class PulsateDataManagerFeedForCurrentUserClosure2x2(private val error: PulsateNetworkState) :
    (PulsateFeed) -> PulsateFeedState {
    override fun invoke(pulsateFeed: PulsateFeed): PulsateFeedState {
        // The page is fixed at 1 and no-more-data is set to true, so this state reports a single
        // final page.
        return PulsateFeedState(
            mCurrentPage = 1,
            mFeedItems = pulsateFeed.feedItems.toMutableList(),
            mNoMoreData = true,
            mPulsateNetworkState = error
        )
    }
}
