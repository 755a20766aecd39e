package com.obvora.internal.features.feed.thread

import com.obvora.internal.common.PulsateNetworkState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards every network state to the fragment as it arrives.
 */
internal class PulsateThreadFragmentOnResumeClosure1x1(private val fragment: PulsateThreadFragment) :
    FlowCollector<PulsateNetworkState> {

    override suspend fun emit(value: PulsateNetworkState) {
        fragment.onPulsateInternetStateEvent(value)
    }
}
