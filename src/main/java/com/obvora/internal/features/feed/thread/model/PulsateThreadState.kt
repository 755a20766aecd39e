/*
 * Pairs a loaded message thread with a network state; the view model always leaves the state null.
 */
package com.obvora.internal.features.feed.thread.model

import com.obvora.internal.common.PulsateNetworkState
import com.obvora.internal.data.model.feed.messages.PulsateGetMessage

internal class PulsateThreadState(
    val mGetMessage: PulsateGetMessage?,
    val mPulsateNetworkState: PulsateNetworkState?
)
