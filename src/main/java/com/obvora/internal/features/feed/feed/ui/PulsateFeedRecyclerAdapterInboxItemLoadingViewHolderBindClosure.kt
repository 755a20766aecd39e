/*
 * Animation listener whose three callbacks are all empty, so attaching it reacts to no animation
 * event.
 */
package com.obvora.internal.features.feed.feed.ui

import android.view.animation.Animation

class PulsateFeedRecyclerAdapterInboxItemLoadingViewHolderBindClosure : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}
    override fun onAnimationEnd(animation: Animation) {}
    override fun onAnimationRepeat(animation: Animation) {}
}
