/*
 * Shows a key and a value side by side in one shared text style, and hides either text view whose
 * string is null or empty.
 */
package com.banking.accounts.ui

import accounts.adapters.constrainToParent
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import app.ui.binding.HorizontalKeyValueTextViewBinding
import com.banking.accounts.models.HorizontalKeyValueModel

class HorizontalKeyValueTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private val binding = HorizontalKeyValueTextViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        ConstraintSet().apply {
            clone(binding.containerLayout)
            constrainToParent(binding.containerLayout, this@HorizontalKeyValueTextView)
        }
    }

    /**
     * A null view is skipped. A non-empty string sets the text and also restores VISIBLE, so a
     * view hidden by an earlier bind reappears when it is rebound with text.
     */
    private fun setTextOrHide(view: TextView?, text: String?) {
        view?.run {
            if (text.isNullOrEmpty()) visibility = GONE else {
                visibility = VISIBLE
                this.text = text
            }
        }
    }

    fun bind(horizontalKeyValueModel: HorizontalKeyValueModel) {
        // The style is applied before the text so that both labels use the model's text
        // appearance; for example, key "Balance" with an empty value shows only the key.
        binding.keyText.setTextAppearance(horizontalKeyValueModel.textStyle.styleResourceId)
        binding.valueText.setTextAppearance(horizontalKeyValueModel.textStyle.styleResourceId)
        setTextOrHide(binding.keyText, horizontalKeyValueModel.key)
        setTextOrHide(binding.valueText, horizontalKeyValueModel.value)
    }
}
