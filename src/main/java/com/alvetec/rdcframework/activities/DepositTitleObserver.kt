/*
 * Copies each new title into the header label.
 */
package com.alvetec.rdcframework.activities

import androidx.lifecycle.Observer
import com.alvetec.rdcframework.views.HeaderViewHolder

/**
 * [Observer] implementation for title.
 */
internal class DepositTitleObserver(private val holder: HeaderViewHolder) : Observer<String> {

    override fun onChanged(title: String) {
        holder.labelView.text = title
    }
}
