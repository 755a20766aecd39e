/*
 * Holds one shared, mutable set of look-and-feel settings for the deposit screens: typefaces,
 * images, show/hide flags, color choices, a button decorator, a US currency format and screen
 * measurements. The single instance lives in SharedStyleHolder's companion and is reached through
 * AmountFormatter.companion.getInstance(), which forwards through ViewStyleCompanion and
 * SharedStyleHolder.Instance to that same object. The host writes fields on it, and the view
 * holders read them when they are built. Each color is kept as a resource id plus a fallback ARGB
 * int, and a resolve method picks between the two.
 */
package com.alvetec.rdcframework.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import app.rdc.ButtonStyler
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class AmountFormatter {

    companion object {
        /**
         * Created once with the class. It stores no style of its own and only forwards to
         * SharedStyleHolder, so every call through it returns the same instance.
         */
        val companion = ViewStyleCompanion()
    }

    // MARK: - Fonts
    var primaryTypeface: Typeface? = null
    var secondaryTypeface: Typeface? = null
    var tertiaryTypeface: Typeface? = null
    /**
     * Null leaves each button's own typeface, because ButtonViewHolder and HeaderItemViewHolder
     * assign it only when it is non-null.
     */
    var buttonTypeface: Typeface? = null

    // MARK: - Icons / Images
    var footerImage: Bitmap? = null
    /**
     * A drawable resource id. When it is null, FooterViewHolder hides the regulatory image.
     * Otherwise regulatoryDescription, which may be null, becomes that image's content
     * description.
     */
    var regulatoryIcon: Int? = null
    var regulatoryDescription: String? = null

    /** The host's theme for the deposit screens; 0 keeps each screen's own theme. */
    var themeResource: Int = 0

    // MARK: - Button Decorator
    var buttonDecorator: ButtonStyler? = null
    /** Corner radius of the buttons in dp; null keeps each button's own. */
    var buttonCornerRadius: Int? = null

    /** The host's texts for the deposit screens, by name (title, subtitle, footer, ...). */
    val screenTexts = HashMap<String, String?>()

    var showBorders = false
        private set
    var showHighlight = false
    var showHeaders = true
    var showFooters = true
    /**
     * When false, decorateButton and HeaderItemViewHolder remove the icon from their buttons.
     */
    var showIcons = true
    var showDividers = false
    /** Every 10 seconds the control for the next step is shaken as a hint. */
    var animateHints = true

    /** The camera's capture hints stay on screen when the host asks to always show camera instructions. */
    fun alwaysShowHints(): Boolean =
        com.alvetec.rdcframework.model.DepositModel.getInstance().isAlwaysShowCameraInstructions

    /**
     * Builds a fresh DisplayMetrics on each call and returns the default display's density, the
     * dp-to-pixel multiplier. The deprecated defaultDisplay is used on every API level.
     */
    fun displayDensity(context: Context): Float {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        @Suppress("DEPRECATION")
        val defaultDisplay = wm.defaultDisplay
        val displayMetrics = DisplayMetrics()
        defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.density
    }

    /**
     * True unless actionRes and defaultActionColor are both 0. In that case resolveAction returns
     * 0.
     */
    fun hasActionColors(): Boolean {
        return actionRes != 0 || defaultActionColor != 0
    }

    /**
     * Order matters here. The icon removal and the corner radius are applied first, and the host's
     * decorator runs last, so it can override either one. The radius is dp times density,
     * truncated to whole pixels: 8 dp at density 2.75 gives 22 px, and 5 dp at 1.5 gives 7 px.
     * With no decorator, only the first two steps run.
     */
    fun decorateButton(context: Context, button: MaterialButton, primary: Boolean) {
        if (!showIcons) {
            button.setIcon(null)
        }
        buttonCornerRadius?.let { button.cornerRadius = (it * displayDensity(context)).toInt() }

        if (primary) {
            buttonDecorator?.applyPrimaryStyle(context, button)
        } else {
            buttonDecorator?.applySecondaryStyle(context, button)
        }
    }

    // Color resource ids
    var index: Int = -1
    /**
     * Each of these is a color resource id that is read through ContextCompat.getColor. Setting
     * one to 0 makes its resolve method return the matching default color field instead. All of
     * them start at non-zero platform colors, so the default fields are only used once the host
     * zeroes an id. A non-zero id that doesn't exist makes getColor throw
     * Resources.NotFoundException.
     */
    var backgroundRes: Int = android.R.color.background_light
    var titleRes: Int = android.R.color.holo_blue_dark
    var primaryTextRes: Int = android.R.color.black
    var dividerRes: Int = android.R.color.holo_blue_light
    var secondaryRes: Int = android.R.color.holo_blue_light
    var iconRes: Int = android.R.color.black
    var subtitleRes: Int = android.R.color.darker_gray
    var borderRes: Int = android.R.color.holo_blue_dark
    var hintRes: Int = android.R.color.black
    var rowBackgroundRes: Int = android.R.color.transparent
    var errorRes: Int = android.R.color.darker_gray
    var warningRes: Int = android.R.color.holo_red_dark
    var highlightRes: Int = android.R.color.holo_orange_dark
    var successRes: Int = android.R.color.holo_green_dark
    var lightRes: Int = android.R.color.white
    var actionRes: Int = android.R.color.holo_blue_dark
    var deleteRes: Int = android.R.color.holo_red_dark
    var tintRes: Int = android.R.color.white
    var labelRes: Int = android.R.color.holo_blue_dark
    var infoRes: Int = android.R.color.holo_blue_light
    var disabledRes: Int = android.R.color.white

    // MARK: - Colors (defaults)
    var defaultBackgroundColor: Int = 0xFFCCCCCC.toInt()
    var defaultTitleColor: Int = 0xFF0000FF.toInt()
    var defaultPrimaryTextColor: Int = 0xFF000000.toInt()
    var lineColor: Int = 0xFF00FFFF.toInt()
    var defaultSecondaryColor: Int = 0xFF00FFFF.toInt()
    var defaultTextColor: Int = 0xFF000000.toInt()
    var defaultSubtitleColor: Int = 0xFF444444.toInt()
    var accentColor: Int = 0xFF0000FF.toInt()
    var defaultHintColor: Int = 0xFF000000.toInt()
    var defaultBorderColor: Int = 0xFF0000FF.toInt()
    var defaultDeleteColor: Int = 0xFFFF0000.toInt()
    var defaultTintColor: Int = 0xFFFFFFFF.toInt()
    var defaultLightColor: Int = 0xFFFFFFFF.toInt()
    var defaultActionColor: Int = 0xFF0000FF.toInt()
    var defaultRowColor: Int = 0x00000000
    var defaultLabelColor: Int = 0xFF0000FF.toInt()
    var defaultInfoColor: Int = 0xFF00FFFF.toInt()
    var defaultDisabledColor: Int = 0xFFFFFFFF.toInt()
    var defaultErrorColor: Int = 0xFF444444.toInt()
    var defaultWarningColor: Int = 0xFFFF0000.toInt()
    var defaultHighlightColor: Int = Color.rgb(255, 159, 10)
    var defaultSuccessColor: Int = 0xFF00FF00.toInt()

    /**
     * Every resolve method below follows this pattern: a resource id of 0 picks the stored default
     * int, and any other id is looked up through the given context.
     */
    fun resolveBackground(context: Context): Int {
        return if (backgroundRes == 0) defaultBackgroundColor else ContextCompat.getColor(context, backgroundRes)
    }
    fun resolveBorder(context: Context): Int {
        return if (borderRes == 0) defaultBorderColor else ContextCompat.getColor(context, borderRes)
    }
    fun resolveDelete(context: Context): Int {
        return if (deleteRes == 0) defaultDeleteColor else ContextCompat.getColor(context, deleteRes)
    }
    fun resolveTint(context: Context): Int {
        return if (tintRes == 0) defaultTintColor else ContextCompat.getColor(context, tintRes)
    }
    /**
     * Unlike the other resolve methods, this one checks hasActionColors first. If actionRes and
     * defaultActionColor are both 0, it returns 0, the fully transparent color value. If only
     * actionRes is 0, it returns defaultActionColor.
     */
    fun resolveAction(context: Context): Int {
        return if (!hasActionColors()) 0 else if (actionRes == 0) {
            defaultActionColor
        } else {
            ContextCompat.getColor(context, actionRes)
        }
    }

    fun resolveLight(context: Context): Int {
        return if (lightRes == 0) defaultLightColor else ContextCompat.getColor(context, lightRes)
    }
    fun resolveWarning(context: Context): Int {
        return if (warningRes == 0) defaultWarningColor else ContextCompat.getColor(context, warningRes)
    }
    fun resolveSecondary(context: Context): Int {
        return if (secondaryRes == 0) defaultSecondaryColor else ContextCompat.getColor(context, secondaryRes)
    }
    fun resolveInfo(context: Context): Int {
        return if (infoRes == 0) defaultInfoColor else ContextCompat.getColor(context, infoRes)
    }
    fun resolveDisabled(context: Context): Int {
        return if (disabledRes == 0) defaultDisabledColor else ContextCompat.getColor(context, disabledRes)
    }
    fun resolveLabel(context: Context): Int {
        return if (labelRes == 0) defaultLabelColor else ContextCompat.getColor(context, labelRes)
    }
    fun resolveTitle(context: Context): Int {
        return if (titleRes == 0) defaultTitleColor else ContextCompat.getColor(context, titleRes)
    }
    fun resolvePrimaryText(context: Context): Int {
        return if (primaryTextRes == 0) defaultPrimaryTextColor else ContextCompat.getColor(context, primaryTextRes)
    }
    fun resolveRowBackground(context: Context): Int {
        return if (rowBackgroundRes == 0) defaultRowColor else ContextCompat.getColor(context, rowBackgroundRes)
    }
    fun resolveHint(context: Context): Int {
        return if (hintRes == 0) defaultHintColor else ContextCompat.getColor(context, hintRes)
    }
    fun resolveSuccess(context: Context): Int {
        return if (successRes == 0) defaultSuccessColor else ContextCompat.getColor(context, successRes)
    }
    /**
     * Falls back to defaultTextColor because there is no separate icon default. TextViewHolder
     * uses this method for its text color.
     */
    fun resolveIcon(context: Context): Int {
        return if (iconRes == 0) defaultTextColor else ContextCompat.getColor(context, iconRes)
    }
    fun resolveSubtitle(context: Context): Int {
        return if (subtitleRes == 0) defaultSubtitleColor else ContextCompat.getColor(context, subtitleRes)
    }
    fun resolveError(context: Context): Int {
        return if (errorRes == 0) defaultErrorColor else ContextCompat.getColor(context, errorRes)
    }
    fun resolveHighlight(context: Context): Int {
        return if (highlightRes == 0) defaultHighlightColor else ContextCompat.getColor(context, highlightRes)
    }

    // MARK: - Number Formatting
    val currencyFormat: DecimalFormat = NumberFormat.getCurrencyInstance(Locale.US) as DecimalFormat
    /**
     * This block runs after currencyFormat's initializer because it is declared below it. Placed
     * above the property, it would not compile. Overriding both negative affixes makes a negative
     * amount read as a minus sign before the dollar sign, whatever negative pattern the locale
     * data supplies: -12.5 formats as "-$12.50". The format is one shared mutable object, so any
     * later change to it reaches every caller.
     */
    init {
        currencyFormat.negativePrefix = "-$"
        currencyFormat.negativeSuffix = ""
    }

    // Window size without navigation bars and display cutout
    fun getScreenSize(context: Context): Point {
        // On API 30 and above, the result is the current window bounds minus the navigation bar
        // and display cutout insets on all sides. getInsetsIgnoringVisibility subtracts these even
        // while the bars are hidden. For example, bounds of 1080x2400 with a 132 px bottom
        // navigation bar and an 80 px top cutout give 1080x2188. Below API 30, the deprecated
        // Display.getSize fills the point instead, without this subtraction.
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val size = Point()

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val metrics = wm.currentWindowMetrics
            val bounds = metrics.bounds
            val wi = metrics.windowInsets
            val insets = wi.getInsetsIgnoringVisibility(
                WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout()
            )
            val insetsWidth = insets.right + insets.left
            val insetsHeight = insets.top + insets.bottom
            size.x = bounds.width() - insetsWidth
            size.y = bounds.height() - insetsHeight
        } else {
            // Older Android versions use the deprecated display size
            @Suppress("DEPRECATION")
            val defaultDisplay = wm.defaultDisplay
            defaultDisplay.getSize(size)
        }
        return size
    }

    /**
     * Owns the only AmountFormatter that the getInstance paths return. sharedStyle is created once
     * in the companion, and Instance is a holder whose getInstance hands back that same object.
     */
    class SharedStyleHolder {
        fun getInstance(): AmountFormatter {
            return sharedStyle
        }

        companion object {
            val Instance = SharedStyleHolder()
            val sharedStyle = AmountFormatter()
        }
    }

    /**
     * Keeps no reference of its own. Every getInstance call goes through
     * SharedStyleHolder.Instance, so all ViewStyleCompanion objects share one style.
     */
    class ViewStyleCompanion {
        fun getInstance(): AmountFormatter {
            return SharedStyleHolder.Instance.getInstance()
        }
    }
}
