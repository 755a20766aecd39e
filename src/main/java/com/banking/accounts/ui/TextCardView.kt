package com.banking.accounts.ui

import accounts.adapters.applyCornerRadii
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import bindings.TextCardBinding
import app.ui.cards.TextCardViewModel
import com.banking.R
import com.banking.core.models.response.ActionModel
import com.google.android.material.card.MaterialCardView

/**
 * This is the [TextCardView] which is used as a container to display a text card.
 * @param context [Context] in which the view is currently being run in.
 * @param attrs Set of XML attributes.
 * @param defStyle Style theme to represent the [TextCardView].
 */
class TextCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : MaterialCardView(context, attrs, defStyle) {

    private val binding = TextCardBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Applies the card's padding, elevation and centered full-width layout params.
     */
    private fun configureCard() {
        // The same padding is applied on all four sides.
        val padding = context.resources.getDimensionPixelOffset(R.dimen.card_view_content_padding)
        // Every bind replaces the card's layout params with full width, wrap-content height and
        // centered gravity.
        with(LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) {
            elevation = context.resources.getDimension(R.dimen.card_view_no_elevation)
            setContentPadding(padding, padding, padding, padding)
            gravity = Gravity.CENTER
            layoutParams = this
        }
    }

    /**
     * Fields that are null keep whatever the view showed before.
     */
    fun bind(textCardViewModel: TextCardViewModel) {
        configureCard()

        textCardViewModel.centralText?.let {
            binding.centralText.text = it
        }

        textCardViewModel.centralTextSize?.let {
            // The size is taken in raw pixels, not scaled sp; for example 48 gives 48 px on every
            // screen density.
            binding.centralText.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
        }

        textCardViewModel.textColor?.let {
            // The value is used as a packed ARGB color int after toInt().
            binding.centralText.setTextColor(it.toInt())
        }
    }

    /**
     * [setCardCornerShapeAppearance] applies the corner radius to the card.
     * @param topLeftCornerSize The value to be given to adjust the actual radius of the
     * top left corner.
     * @param topRightCornerSize The value to be given to adjust the actual radius of the
     * top right corner.
     * @param bottomLeftCornerSize The value to be given to adjust the actual radius of the
     * bottom left corner.
     * @param bottomRightCornerSize The value to be given to adjust the actual radius of the
     * bottom right corner.
     */
    fun setCardCornerShapeAppearance(
        topLeftCornerSize: Float,
        topRightCornerSize: Float,
        bottomLeftCornerSize: Float,
        bottomRightCornerSize: Float
    ) {
        applyCornerRadii(
            topLeft = topLeftCornerSize,
            topRight = topRightCornerSize,
            bottomLeft = bottomLeftCornerSize,
            bottomRight = bottomRightCornerSize
        )
    }

    /**
     * The click reports the ActionModel passed here, not one read from the bound
     * TextCardViewModel.
     */
    fun setCardViewOnClickListener(
        utility: ActionModel,
        onAccountWidgetUtilityCardSelected: (link: ActionModel) -> Unit
    ) {
        this.setOnClickListener {
            onCardClick(
                onAccountWidgetUtilityCardSelected,
                utility,
                it
            )
        }
    }

    fun setTextGravity(gravityId: Int) {
        // Each call replaces the text's layout params with wrap-content width and height, dropping
        // any margins set in the layout.
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.gravity = gravityId
        binding.centralText.layoutParams = params
    }

    companion object {
        private fun onCardClick(onAccountWidgetUtilityCardSelected: (link: ActionModel) -> Unit, utility: ActionModel, view: View) =
            onAccountWidgetUtilityCardSelected(utility)
    }
}
