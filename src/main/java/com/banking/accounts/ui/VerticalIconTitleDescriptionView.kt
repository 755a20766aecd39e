package com.banking.accounts.ui

import accounts.adapters.applyCornerRadii
import accounts.adapters.constrainToParent
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import bindings.VerticalIconTitleDescriptionBinding
import app.ui.cards.ImageTitleModel
import com.banking.bankinglibrary.utils.ColorConfig
import com.banking.bankinglibrary.utils.Utils
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import androidx.core.content.ContextCompat

/**
 * This is the [VerticalIconTitleDescriptionView] which is used as a container to display a drawable image,
 * a title, a description, and has a try again button.
 * @param context [Context] in which the view is currently being run in.
 * @param attrs Set of XML attributes.
 * @param defStyle Style theme to represent the [VerticalIconTitleDescriptionView].
 */
class VerticalIconTitleDescriptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

	/**
	 * Attaching the inflated layout to this view makes its root the MaterialCardView that card
	 * refers to.
	 */
	private val binding: VerticalIconTitleDescriptionBinding = VerticalIconTitleDescriptionBinding.inflate(LayoutInflater.from(context), this, true)
    private val card: MaterialCardView = binding.root
    val tryAgainButton: MaterialButton = binding.tryAgainButton

	init {
        // All four corners start at a radius of 40; setCardCornerShapeAppearance can override them
        // later.
        card.applyCornerRadii(
            topLeft = 40F,
            topRight = 40F,
            bottomLeft = 40F,
            bottomRight = 40F
        )
        val tertiaryButtonColors = ColorConfig.tertiaryButtonColors()
        binding.tryAgainButton.apply {
            setTextColor(tertiaryButtonColors)
            rippleColor = tertiaryButtonColors
            strokeColor = tertiaryButtonColors
        }
		ConstraintSet().apply {
			clone(binding.verticalIconTitleDescriptionLayout)
			constrainToParent(binding.verticalIconTitleDescriptionLayout, this@VerticalIconTitleDescriptionView)
		}
	}

    fun bind(iconTitleDescriptionModel: ImageTitleModel, showButton: Boolean = false) {
        // Replaces the background, not the image source, of iconImage with the resolved drawable.
        binding.iconImage.background = ContextCompat.getDrawable(context, iconTitleDescriptionModel.drawableResourceId)

        // A null titleResourceId, or a string that cannot be found, clears the title instead of
        // keeping the old one.
        binding.titleText.text = iconTitleDescriptionModel.titleResourceId?.let {
            Utils.getStringOrNull(it)
        }

        // A null description leaves the previous text in place.
        iconTitleDescriptionModel.description?.let {
            binding.descriptionText.text = it
        }

        // The button is hidden unless showButton is passed as true, because it defaults to false.
        tryAgainButton.isVisible = showButton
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
        card.applyCornerRadii(
            topLeft = topLeftCornerSize,
            topRight = topRightCornerSize,
            bottomLeft = bottomLeftCornerSize,
            bottomRight = bottomRightCornerSize
        )
    }
}
