/*
 * Declares the feed contract: user authorization state and its listener, inbox button and avatar
 * options, opening the feed, item clicks and paged loading. Each query hands its answer to an
 * optional IPulsateValueListener instead of returning it.
 */
package com.obvora.external.pulsate.manager.sub

import android.view.View

import com.obvora.external.pulsate.listener.IPulsateUserUnauthorizedListener
import com.obvora.external.pulsate.listener.IPulsateValueListener
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.features.feed.feed.model.PulsateFeedState

interface IPulsateFeedManager {

    fun setUserAuthorized(authorized : Boolean)
    fun setUserUnauthorizedListener(userUnauthorizedListener : IPulsateUserUnauthorizedListener?)
    fun setOnInboxRightButtonClickListener(onInboxRightButtonClickListener : View.OnClickListener?)

    fun isUserAuthorized(valueListener: IPulsateValueListener<Boolean>?)
    fun isNewThreadButtonEnabled(valueListener: IPulsateValueListener<Boolean>?)
    fun setNewThreadButtonEnabled(enabled :Boolean)

    fun showFeed()
    fun showLastUnauthorizedMessage()

    fun isUseInitialsEnabled(valueListener: IPulsateValueListener<Boolean>?)
    fun useInitialsForUserAvatar(use :Boolean)

    fun handleFeedClick(pulsateFeedItem: PulsateFeedItem, position: Int)

    /**
     * Loads one page of the feed and delivers the resulting PulsateFeedState to the listener,
     * which may be null.
     */
    fun getFeed(page: Int, feedLoadListener: IPulsateValueListener<PulsateFeedState>?)
}
