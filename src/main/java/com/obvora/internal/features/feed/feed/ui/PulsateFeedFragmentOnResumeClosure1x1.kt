/*
 * Forwards each network state collected from a flow straight to the fragment's connection-error
 * handler, so collecting does nothing but relay values.
 */
package com.obvora.internal.features.feed.feed.ui

import com.obvora.internal.common.PulsateNetworkState

import kotlinx.coroutines.flow.FlowCollector

/**
 *  Flow collector implementation
 */
internal class PulsateFeedFragmentOnResumeClosure1x1(private val fragment: PulsateFeedFragment) : FlowCollector<PulsateNetworkState> {
    override suspend fun emit(value: PulsateNetworkState) {
        fragment.onPulsateConnectionErrorStateEvent(value)
    }
}
