package com.banking.home.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.theme.BrandingColors
import app.ui.binding.HomepageToolbarBinding
import com.bumptech.glide.Glide

/**
 * The home page's bar: the institution's logo or title, and the settings and logout icons, in the
 * branding colors.
 */
class HomePageToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {
    val binding = HomepageToolbarBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.accountDetailsToolbar.setBackgroundColor(BrandingColors.getActionBarColor())
        binding.toolbarTitle.setTextColor(BrandingColors.getActionBarTextColor())
        binding.logoutIcon.setColorFilter(BrandingColors.getActionBarTextColor())
        binding.settingsIcon.setColorFilter(BrandingColors.getActionBarTextColor())
    }

    /** Shows the logo from [iconPath] in place of the title; without a path the title stays. */
    fun showLogo(iconPath: String?) {
        val hasLogo = !iconPath.isNullOrEmpty()
        binding.toolbarLogoImage.visibility = if (hasLogo) VISIBLE else GONE
        binding.toolbarTitle.visibility = if (hasLogo) GONE else VISIBLE
        if (hasLogo) {
            Glide.with(context).load(iconPath).into(binding.toolbarLogoImage)
        }
    }

    fun setTitle(title: CharSequence?) {
        binding.toolbarTitle.text = title
    }

    fun setOnLogoutClickListener(listener: OnClickListener) {
        binding.logoutIcon.setOnClickListener(listener)
    }

    fun setOnSettingsClickListener(listener: OnClickListener) {
        binding.settingsIcon.setOnClickListener(listener)
    }
}
