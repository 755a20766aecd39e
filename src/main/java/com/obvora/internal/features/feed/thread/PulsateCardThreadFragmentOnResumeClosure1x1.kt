/*
 * Collects each network-state value from a flow and passes it straight to the card thread
 * fragment's internet-state handler.
 */
package com.obvora.internal.features.feed.thread

import com.obvora.internal.common.PulsateNetworkState
import kotlinx.coroutines.flow.FlowCollector

internal class PulsateCardThreadFragmentOnResumeClosure1x1(
    private val fragment: PulsateCardThreadFragment
) : FlowCollector<PulsateNetworkState> {

    override suspend fun emit(value: PulsateNetworkState) = fragment.onPulsateInternetStateEvent(value)
}
