/*
 * Shows an icon beside a message on a card whose background color comes from the model. The layout
 * is inflated straight into this view, and init copies and adjusts its constraints. showMessage is
 * the first-display path and also hides the vertical divider, while updateMessage refreshes the
 * icon, text and color and leaves the divider as it is.
 */
package com.banking.core.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import app.ui.bindings.IconMessageViewBinding
import app.ui.message.IconMessageModel
import accounts.adapters.constrainToParent

/**
 * A custom view that displays an icon and a message.
 */
class IconMessageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {

    val binding: IconMessageViewBinding = IconMessageViewBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    init {
        val constraintSet = ConstraintSet()
        // The layout's current constraints are copied first so constrainToParent changes only what
        // it sets and keeps the rest.
        constraintSet.clone(binding.iconMessageLayout)
        constraintSet.constrainToParent(binding.iconMessageLayout, this@IconMessageView)
    }

    fun showMessage(message: IconMessageModel) {
        binding.verticalDivider.visibility = GONE

        binding.startIcon.apply {
            // Set icon resource
            setBackgroundResource(message.iconResourceId)
        }

        // A null message keeps whatever text was shown before.
        message.message?.let {
            binding.message.apply {
                text = it
            }
        }

        // backgroundColor is a color resource id, resolved to a color int for the card root.
        binding.root.setCardBackgroundColor(ContextCompat.getColor(context, message.backgroundColor))

    }

    fun updateMessage(message: IconMessageModel) {
        binding.startIcon.apply {
            setBackgroundResource(message.iconResourceId) // Set icon resource
        }

        message.message?.let {
            binding.message.apply {
                text = it
            }
        }

        binding.root.setCardBackgroundColor(ContextCompat.getColor(context, message.backgroundColor))

    }

    /**
     * Only the color changes, so a divider hidden by showMessage stays hidden.
     */
    fun setVerticalDividerColor(colorResId: Int) {
        val color = ContextCompat.getColor(context, colorResId)
        binding.verticalDivider.setBackgroundColor(color)
    }

}
