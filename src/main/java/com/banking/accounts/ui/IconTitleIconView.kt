/*
 * Renders a row with an optional remote left icon, a title, and an optional right icon that works
 * as a favourite toggle. bind draws the row from the model. The listener from
 * setRightIconClickListener flips the model's isRightIconSelected in place, repaints the icon to
 * match, and then passes the changed model to the caller. Both methods should get the same model
 * instance so the drawn icon and the flag stay in step.
 */
package com.banking.accounts.ui

import accounts.adapters.constrainToParent
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.isVisible
import bindings.IconTitleIconBinding
import app.ui.cards.IconTitleIconModel
import com.banking.R
import com.banking.bankinglibrary.utils.Utils
import com.bumptech.glide.Glide
import app.theme.BrandingColors

/**
 * [IconTitleIconView] is a class that is used to update the views in the Icon Left, Title, Icon Right view.
 * @param context The [Context] in which the view is currently being run in.
 * @param attrs Set of XML attributes.
 * @param defStyle Style theme to represent the [IconTitleIconView].
 */
class IconTitleIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    private val binding = IconTitleIconBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        ConstraintSet().apply {
            clone(binding.iconTitleIconLayout)
            constrainToParent(binding.iconTitleIconLayout, this@IconTitleIconView)
        }
    }

    /**
     * This [bind] allows the [IconTitleIconView] to display one icon, one text and one icon space horizontally.
     */
    fun bind(iconTitleIconModel: IconTitleIconModel) {
        // A null or empty URL hides the image; otherwise Glide loads it with the application
        // context instead of this view's context.
        if (iconTitleIconModel.iconUrl.isNullOrEmpty()) {
            binding.iconImage.isVisible = false
        } else {
            binding.iconImage.isVisible = true
            Glide.with(Utils.getAppContext()).load(iconTitleIconModel.iconUrl).into(binding.iconImage)
        }

        // A null title leaves whatever text titleText already holds.
        iconTitleIconModel.title?.let {
            binding.titleText.text = it
        }

        // The right icon appears only for a positive resource id; zero or a negative id hides it.
        if (iconTitleIconModel.iconResourceId > 0) {
            binding.rightIcon.visibility = VISIBLE
            binding.rightIcon.setImageResource(iconTitleIconModel.iconResourceId)

            // When selected, SRC_IN tints the icon in the branding button colour and the
            // favourited description is set; when unselected, the tint is removed and the
            // unfavourited description is set.
            if (iconTitleIconModel.isRightIconSelected) {
                binding.rightIcon.setColorFilter(BrandingColors.getButtonColor(), PorterDuff.Mode.SRC_IN)

                binding.rightIcon.contentDescription = resources.getString(R.string.favorited_account_label)
            } else {
                binding.rightIcon.clearColorFilter()
                binding.rightIcon.contentDescription = resources.getString(R.string.unfavorited_account_label)
            }
        } else {
            binding.rightIcon.visibility = GONE
        }
    }

    fun setRightIconClickListener(iconTitleIconModel: IconTitleIconModel, onRightIconSelected: (iconTitleIconModel: IconTitleIconModel) -> Unit) {
        binding.rightIcon.setOnClickListener { onFavoriteClick(iconTitleIconModel, this, onRightIconSelected, it) }
    }

    companion object {
        /**
         * Toggles the flag instead of just reading it. Starting from isRightIconSelected = true, a
         * tap clears the tint, sets the unfavourited description and sets the flag to false. It
         * then calls onRightIconSelected with the model, which now holds false.
         */
        private fun onFavoriteClick(iconTitleIconModel: IconTitleIconModel, iconTitleIconView: IconTitleIconView, onRightIconSelected: (iconTitleIconModel: IconTitleIconModel) -> Unit, view: View) {
            if (iconTitleIconModel.isRightIconSelected) {
                iconTitleIconView.binding.rightIcon.clearColorFilter()
                iconTitleIconView.binding.rightIcon.contentDescription = iconTitleIconView.resources.getString(R.string.unfavorited_account_label)
                iconTitleIconModel.isRightIconSelected = false
            } else {
                iconTitleIconView.binding.rightIcon.setColorFilter(BrandingColors.getButtonColor(), PorterDuff.Mode.SRC_IN)
                iconTitleIconView.binding.rightIcon.contentDescription = iconTitleIconView.resources.getString(R.string.favorited_account_label)
                iconTitleIconModel.isRightIconSelected = true
            }
            onRightIconSelected(iconTitleIconModel)
        }
    }
}
