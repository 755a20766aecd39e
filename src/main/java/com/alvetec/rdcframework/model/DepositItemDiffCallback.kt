package com.alvetec.rdcframework.model

import androidx.recyclerview.widget.DiffUtil

/**
 * DiffUtil callback for efficient RecyclerView updates when the item list changes.
 * Compares items by ID for identity and by a set of their fields for content equality.
 */
class DepositItemDiffCallback(
    private val oldItems: List<DepositItem>,
    private val newItems: List<DepositItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size
    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Identity is the id alone, so an edited item is redrawn in place rather than removed and
        // added.
        return oldItems[oldItemPosition].id == newItems[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldItems[oldItemPosition]
        val new = newItems[newItemPosition]

        // Only these fields decide content equality; a change in any other field does not trigger
        // a rebind.
        return old.id == new.id &&
                old.amount == new.amount &&
                old.micrAccount == new.micrAccount &&
                old.micrRouting == new.micrRouting &&
                old.frontHash == new.frontHash &&
                old.backHash == new.backHash &&
                old.resultsFront == new.resultsFront &&
                old.resultsBack == new.resultsBack
    }
}
