/*
 * Wraps one fetched feed page into a feed state tagged with the requested page number and no
 * network state.
 */
package com.obvora.internal.data

import com.obvora.internal.common.PulsateNetworkState
import com.obvora.internal.data.model.feed.cards.PulsateFeed
import com.obvora.internal.features.feed.feed.model.PulsateFeedState

internal class PulsateDataManagerGetMoreFeedItemsClosure(private val page: Int) :
    (PulsateFeed) -> PulsateFeedState {
    override fun invoke(pulsateFeed: PulsateFeed): PulsateFeedState {
        return PulsateFeedState(
            mCurrentPage = page,
            mFeedItems = pulsateFeed.feedItems.toMutableList(),
            mNoMoreData = pulsateFeed.feedItems.isEmpty(),
            mPulsateNetworkState = PulsateNetworkState.NONE
        )
    }
}
