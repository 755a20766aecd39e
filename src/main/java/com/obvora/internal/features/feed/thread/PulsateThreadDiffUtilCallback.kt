/*
 * Lets DiffUtil compute the changes between an old list of feed items and a new list of messages
 * for a thread. Pairs match by message id, and a matched pair is unchanged only when content,
 * sender and creation time all agree.
 */
package com.obvora.internal.features.feed.thread

import androidx.recyclerview.widget.DiffUtil
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.messages.PulsateMessage

internal class PulsateThreadDiffUtilCallback(private val mOldFeedItems: List<PulsateFeedItem?>, private val mNewInboxItems: List<PulsateMessage>) :
    DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return mOldFeedItems.size
    }

    override fun getNewListSize(): Int {
        return mNewInboxItems.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldFeedItem = mOldFeedItems[oldItemPosition]
        val newInboxItem = mNewInboxItems[newItemPosition]
        return (oldFeedItem as PulsateMessage).id == newInboxItem.id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldFeedItem = mOldFeedItems[oldItemPosition]
        val newInboxItem = mNewInboxItems[newItemPosition]
        // Example: old and new entries both have id 7 but different content, so DiffUtil reports a
        // change to that row rather than a removal plus an insertion.
        return (oldFeedItem as PulsateMessage).content == newInboxItem.content
                && oldFeedItem.sender == newInboxItem.sender
                && oldFeedItem.createdAt == newInboxItem.createdAt
    }
}
