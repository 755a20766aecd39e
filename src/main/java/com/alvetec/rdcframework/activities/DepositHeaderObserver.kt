/*
 * Updates a deposit header when its title changes. In single-item mode it shows a fixed string
 * instead, and it enables the delete button only for a registered user with a current item that
 * has content or is not the first selected.
 */
package com.alvetec.rdcframework.activities

import androidx.lifecycle.Observer
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.views.HeaderItemViewHolder

/**
 * [Observer] implementation for header.
 */
internal class DepositHeaderObserver(
    private val holder: HeaderItemViewHolder,
    private val fragment: DepositFragment
) : Observer<String> {

    override fun onChanged(title: String) {
        holder.labelView.text = if (fragment.mModel.isSingleItemMode())
            fragment.getString(R.string.rdc_items_header_single)
        else
            title

        fragment.mViewModel.currentItem?.let {
            if (fragment.mModel.getRegistrationStatus() == DepositModel.RDCRegistrationStatus.REGISTERED) {
                // For example, an empty first item (amount 0, no images, index 0 or null) cannot
                // be deleted.
                holder.deleteButton.isEnabled =
                    it.amount > 0 || it.hasFrontImage() || it.hasBackImage() ||
                            (fragment.mViewModel.selectedIndex.value ?: 0) > 0
                // Half alpha marks the disabled button.
                holder.deleteButton.alpha = if (holder.deleteButton.isEnabled) 1f else 0.5f
            } else {
                holder.deleteButton.isEnabled = false
                holder.deleteButton.alpha = 0.5f
            }
        } ?: run {
            holder.deleteButton.isEnabled = false
            holder.deleteButton.alpha = 0.5f
        }
    }
}
