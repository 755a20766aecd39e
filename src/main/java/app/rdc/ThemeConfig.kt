/*
 * Holds optional theme overrides as mutable properties that callers set one at a time: colors,
 * fonts, a logo bitmap, resource ids, a button styling callback and display flags. Each of the 21
 * colors can be given directly as an ARGB int or through a matching ResId property, and all of
 * them stay null until assigned. describe() reads every setting and renders it as a bullet list,
 * choosing for each color the direct value over the resource id. No call order is needed, since
 * describe() shows whatever is set when it runs.
 */
package app.rdc

import android.graphics.Bitmap
import android.graphics.Typeface

class ThemeConfig {
    /**
     * Direct ARGB color values. Null means unset, in which case describe() falls back to the
     * same-named ResId property further down.
     */
    var colorBackgroundSecondary:Int? = null
    var colorPrimary:Int? = null
    var colorPrimaryDark:Int? = null
    var colorAccent:Int? = null
    var colorOnPrimary:Int? = null
    var colorTextPrimary:Int? = null
    var colorTextSecondary:Int? = null
    var colorTextLink:Int? = null
    var colorBadgeBackground:Int? = null
    var colorBadgeText:Int? = null
    var colorBarLabel:Int? = null
    var colorBarButton:Int? = null
    var colorSectionHeaderLabel:Int? = null
    var colorSectionHeaderBackground:Int? = null
    var colorPopoverTint:Int? = null
    var colorPopoverButtonTint:Int? = null
    var colorPopoverLabelTint:Int? = null
    var colorValue:Int? = null
    var colorError:Int? = null
    var colorWarning:Int? = null
    var colorSuccess:Int? = null
    /**
     * describe() prints typefaces and the logo through their own toString, or the text null when
     * they are unset.
     */
    var fontBody:Typeface? = null
    var fontCaption:Typeface? = null
    var fontSectionHeader:Typeface? = null
    var fontButton:Typeface? = null
    var logoImage:Bitmap? = null
    /**
     * Resource ids are plain Ints that describe() prints as numbers without resolving them.
     */
    var imageRegulatoryResourceId:Int? = null
    var themeName:String? = null
    /**
     * Dividers are off unless enabled, while showColorThumbs, showAnimations and showButtonImages
     * default to true.
     */
    var showDividers:Boolean = false
    /**
     * Nothing in this class invokes the callback; describe() only prints its toString.
     */
    var materialButtonStyleCallback:ButtonStyler? = null
    var themeResourceId:Int? = null

    // Colors are shown as ARGB hex when set directly, otherwise by their resource id.
    fun describe():String {
        // Each color line makes the same three-way choice. A set direct color wins: 0xFF2196F3,
        // which is a negative Int, formats as #ff2196f3 because %08x prints the unsigned
        // two's-complement bits, and 0x10 pads to #00000010. Otherwise a resource id such as
        // 2131034112 gives resId 2131034112. With both unset the text is null. When both are set,
        // the id is never shown.
        val backgroundSecondary = (colorBackgroundSecondary)?.let {String.format("#%08x",it)} ?: (colorBackgroundSecondaryResId)?.let { "resId $it"} ?: "null"
        val primary = (colorPrimary)?.let {String.format("#%08x",it)} ?: (colorPrimaryResId)?.let { "resId $it"} ?: "null"
        val primaryDark = (colorPrimaryDark)?.let {String.format("#%08x",it)} ?: (colorPrimaryDarkResId)?.let { "resId $it"} ?: "null"
        val accent = (colorAccent)?.let {String.format("#%08x",it)} ?: (colorAccentResId)?.let { "resId $it"} ?: "null"
        val onPrimary = (colorOnPrimary)?.let {String.format("#%08x",it)} ?: (colorOnPrimaryResId)?.let { "resId $it"} ?: "null"
        val textPrimary = (colorTextPrimary)?.let {String.format("#%08x",it)} ?: (colorTextPrimaryResId)?.let { "resId $it"} ?: "null"
        val textSecondary = (colorTextSecondary)?.let {String.format("#%08x",it)} ?: (colorTextSecondaryResId)?.let { "resId $it"} ?: "null"
        val textLink = (colorTextLink)?.let {String.format("#%08x",it)} ?: (colorTextLinkResId)?.let { "resId $it"} ?: "null"
        val badgeBackground = (colorBadgeBackground)?.let {String.format("#%08x",it)} ?: (colorBadgeBackgroundResId)?.let { "resId $it"} ?: "null"
        val badgeText = (colorBadgeText)?.let {String.format("#%08x",it)} ?: (colorBadgeTextResId)?.let { "resId $it"} ?: "null"
        val barLabel = (colorBarLabel)?.let {String.format("#%08x",it)} ?: (colorBarLabelResId)?.let { "resId $it"} ?: "null"
        val barButton = (colorBarButton)?.let {String.format("#%08x",it)} ?: (colorBarButtonResId)?.let { "resId $it"} ?: "null"
        val sectionHeaderLabel = (colorSectionHeaderLabel)?.let {String.format("#%08x",it)} ?: (colorSectionHeaderLabelResId)?.let { "resId $it"} ?: "null"
        val sectionHeaderBackground = (colorSectionHeaderBackground)?.let {String.format("#%08x",it)} ?: (colorSectionHeaderBackgroundResId)?.let { "resId $it"} ?: "null"
        val popoverTint = (colorPopoverTint)?.let {String.format("#%08x",it)} ?: (colorPopoverTintResId)?.let { "resId $it"} ?: "null"
        val popoverButtonTint = (colorPopoverButtonTint)?.let {String.format("#%08x",it)} ?: (colorPopoverButtonTintResId)?.let { "resId $it"} ?: "null"
        val popoverLabelTint = (colorPopoverLabelTint)?.let {String.format("#%08x",it)} ?: (colorPopoverLabelTintResId)?.let { "resId $it"} ?: "null"
        val value = (colorValue)?.let {String.format("#%08x",it)} ?: (colorValueResId)?.let { "resId $it"} ?: "null"
        val error = (colorError)?.let {String.format("#%08x",it)} ?: (colorErrorResId)?.let { "resId $it"} ?: "null"
        val warning = (colorWarning)?.let {String.format("#%08x",it)} ?: (colorWarningResId)?.let { "resId $it"} ?: "null"
        val success = (colorSuccess)?.let {String.format("#%08x",it)} ?: (colorSuccessResId)?.let { "resId $it"} ?: "null"

        // trimIndent removes the shared leading whitespace and the blank first and last lines, so
        // each entry starts with an asterisk at column zero. The flags and themeResourceId come
        // first, then colors, fonts and images, and the logo appears under the key imageLogo.
        return """
            * showColorThumbs: ${this.showColorThumbs}
            * showAnimations: ${this.showAnimations}
            * showButtonImages: ${this.showButtonImages}
            * showDividers: ${this.showDividers}
            * themeResourceId: ${this.themeResourceId}
            * colorBackgroundSecondary: $backgroundSecondary
            * colorPrimary: $primary
            * colorPrimaryDark: $primaryDark
            * colorAccent: $accent
            * colorOnPrimary: $onPrimary
            * colorTextPrimary: $textPrimary
            * colorTextSecondary: $textSecondary
            * colorTextLink: $textLink
            * colorBadgeBackground: $badgeBackground
            * colorBadgeText: $badgeText
            * colorBarLabel: $barLabel
            * colorBarButton: $barButton
            * colorSectionHeaderLabel: $sectionHeaderLabel
            * colorSectionHeaderBackground: $sectionHeaderBackground
            * colorPopoverTint: $popoverTint
            * colorPopoverButtonTint: $popoverButtonTint
            * colorPopoverLabelTint: $popoverLabelTint
            * colorValue: $value
            * colorError: $error
            * colorWarning: $warning
            * colorSuccess: $success
            * fontBody: $fontBody
            * fontCaption: $fontCaption
            * fontSectionHeader: $fontSectionHeader
            * fontButton: $fontButton
            * imageLogo: $logoImage
            * imageRegulatoryResourceId: $imageRegulatoryResourceId
            * materialButtonStyleCallback: $materialButtonStyleCallback
        """.trimIndent()
    }

    /**
     * Resource-id fallbacks for the colors. describe() reads each one only when the matching
     * direct color is null, and this class never turns them into actual color values.
     */
    var colorSuccessResId: Int? =null
    var colorBackgroundSecondaryResId: Int? = null
    var colorPrimaryResId: Int? = null
    var colorPrimaryDarkResId: Int? = null
    var colorAccentResId: Int? = null
    var colorOnPrimaryResId: Int? = null
    var colorTextPrimaryResId: Int? = null
    var colorTextSecondaryResId: Int? = null
    var colorTextLinkResId: Int? = null
    var colorBadgeBackgroundResId: Int? = null
    var colorBadgeTextResId: Int? = null
    var colorBarLabelResId: Int? = null
    var colorBarButtonResId: Int? = null
    var colorSectionHeaderLabelResId: Int? = null
    var colorSectionHeaderBackgroundResId: Int? = null
    var colorPopoverTintResId: Int? = null
    var colorPopoverButtonTintResId: Int? = null
    var colorPopoverLabelTintResId: Int? = null
    var colorValueResId: Int? = null
    var colorErrorResId: Int? = null
    var colorWarningResId: Int? = null
    /**
     * These display flags default to true and are the first entries in describe()'s output, ahead
     * of showDividers.
     */
    var showColorThumbs = true
    var showAnimations = true
    var showButtonImages = true

}
