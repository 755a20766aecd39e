package com.obvora.internal.features.feed.feed.ui

import androidx.recyclerview.widget.DiffUtil

import com.obvora.internal.data.model.feed.cards.PulsateFeedItem

/**
 *   The implementation of the methods  to help the collection adapter to decide what has
 *   changed,saving operation and just refreshing views that has been changed.
 */
internal class PulsateFeedDiffUtilCallback(
    private val mOldFeedItems: List<PulsateFeedItem?>,
    private val mNewFeedItems: List<PulsateFeedItem?>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return mOldFeedItems.size
    }

    override fun getNewListSize(): Int {
        return mNewFeedItems.size
    }

    /**
     * Identity is the guid alone, so an item whose guid is kept keeps its row even when its
     * contents change.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Both lists must hold no nulls at the compared positions, or the non-null assertion
        // throws.
        return (mOldFeedItems[oldItemPosition]!!.guid == mNewFeedItems[newItemPosition]!!.guid)
    }

    /**
     * Only these three fields decide a rebind; a change to any other field leaves the old view in
     * place.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return (mOldFeedItems[oldItemPosition]!!.lastInteractionAt == mNewFeedItems[newItemPosition]!!.lastInteractionAt &&
            mOldFeedItems[oldItemPosition]!!.userMessagesUnread == mNewFeedItems[newItemPosition]!!.userMessagesUnread &&
            mOldFeedItems[oldItemPosition]!!.type == mNewFeedItems[newItemPosition]!!.type)
    }
}
