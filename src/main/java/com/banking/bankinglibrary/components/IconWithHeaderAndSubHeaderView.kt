/*
 * Compound view that inflates an icon, header and sub-header binding, fills them from XML
 * attributes, and tints the icon with the branding color.
 */
package com.banking.bankinglibrary.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.ViewIconHeaderSubBinding
import app.theme.BrandingColors
import com.banking.bankinglibrary.R

class IconWithHeaderAndSubHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    var binding: ViewIconHeaderSubBinding

    init {
        binding = ViewIconHeaderSubBinding.inflate(LayoutInflater.from(context), this)

        addView(binding.root)

        // A view created without attributes gets no texts, no icon and no tint.
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.IconWithHeaderAndSubHeaderView, 0, 0)
            // Each lookup defaults to -1 when the attribute is absent, and that value is passed on
            // to the IfValid setters as is.
            val headText = array.getResourceId(R.styleable.IconWithHeaderAndSubHeaderView_header_text, -1)
            val subHeadText = array.getResourceId(R.styleable.IconWithHeaderAndSubHeaderView_sub_header_text, -1)
            val iconImage = array.getResourceId(R.styleable.IconWithHeaderAndSubHeaderView_icon_src, -1)

            val headTextView = binding.viewIconHeaderSubTxtHeader
            headTextView.setTextResourceIfValid(headText)

            val subHeadTextView = binding.viewIconHeaderSubTxtSubHeader
            subHeadTextView.setTextResourceIfValid(subHeadText)

            val iconImageView = binding.viewIconHeaderSubImgIcon
            iconImageView.setImageResourceIfValid(iconImage)

            binding.viewIconHeaderSubImgIcon.setColorFilter(BrandingColors.getFiColor())

            // Recycled only after all attribute reads, since a TypedArray must not be used after
            // recycle.
            array.recycle()
        }
    }
}
