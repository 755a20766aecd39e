/*
 * Collects stateless UI helpers for alert dialogs, keyboard hiding, orientation locking, an icon
 * entry animation, toolbar and drawable tinting, theme-colour and night-mode lookup, and WebView
 * force-dark. Colours come from the AmountFormatter singleton, resolved against the caller's
 * context. Helpers that touch views or windows belong on the main thread, and
 * showAlertDialogInBackground posts its dialog there through the app's main-thread executor.
 */
package com.alvetec.rdcframework.views

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.webkit.WebViewFeature
import com.alvetec.rdcframework.R
import executors.AppExecutors

object DialogHelper {

    /**
     * Shows a modal dialog with a caution icon tinted in the highlight colour.
     * setCancelable(false) stops back presses and outside taps from closing it, so only the OK
     * button dismisses it.
     */
    fun showAlertDialog(context: Context, title: String?, message: String?) {
        val builder = AlertDialog.Builder(context).apply {
            setTitle(title)
            setMessage(message)
            setIcon(
                getTintedDrawable(
                    context,
                    R.drawable.rdc_caution,
                    AmountFormatter.companion.getInstance().resolveHighlight(context)
                )
            )
            setCancelable(false)
            setPositiveButton(context.resources.getString(R.string.rdc_ok),
                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() })
        }
        builder.create().show()
    }

    /**
     * Returns the x component of the screen size, and a null activity throws at the !!.
     */
    fun getDisplayWidth(activity: Activity?): Int {
        val themeManager = AmountFormatter.companion.getInstance()
        val size = themeManager.getScreenSize(activity!!)
        return size.x
    }

    fun hideKeyboard(context: Context, v: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden only while the input method manager is active, and flags 0 asks
        // for no special hide behaviour.
        if (imm.isActive) imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    // Restores the orientation declared for the activity in the manifest
    fun lockToManifestOrientation(activity: Activity) {
        try {
            // If the activity info lookup fails, the exception is printed and the requested
            // orientation stays as it was.
            val info = activity.packageManager.getActivityInfo(
                activity.componentName,
                PackageManager.GET_META_DATA
            )
            activity.requestedOrientation = info.screenOrientation
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Keeps the activity in its current orientation, following the sensor within it
    fun toggleOrientation(activity: Activity) {
        try {
            // An undefined orientation matches neither branch and leaves the request unchanged.
            when (activity.resources.configuration.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> activity.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                Configuration.ORIENTATION_PORTRAIT -> activity.requestedOrientation =
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Spins the icon one full turn while scaling both axes from from to to and fading it in from
     * transparent, all over 400 ms.
     */
    fun animateIconIn(view: ImageView, from: Float, to: Float) {
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(
            ObjectAnimator.ofFloat(view, "rotation", 0f, 360f),
            ObjectAnimator.ofFloat(view, "scaleX", from, to),
            ObjectAnimator.ofFloat(view, "scaleY", from, to),
            ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)
        )
        animatorSet.setDuration(400).start()
    }

    fun styleToolbar(context: Context, toolbar: Toolbar) {
        val themeManager = AmountFormatter.companion.getInstance()
        // context must be an Activity, and any other context throws ClassCastException here.
        val window = (context as Activity).window
        window.statusBarColor = themeManager.resolvePrimaryText(context)
        toolbar.setBackgroundColor(themeManager.resolveTitle(context))
        toolbar.setTitleTextColor(themeManager.resolveLight(context))
        // Navigation and overflow icons are tinted only when action colours exist and the icon is
        // present.
        if (themeManager.hasActionColors()) {
            val iconColor = themeManager.resolveAction(context)
            if (toolbar.navigationIcon != null) toolbar.navigationIcon!!.setColorFilter(
                iconColor,
                PorterDuff.Mode.SRC_ATOP
            )
            if (toolbar.overflowIcon != null) toolbar.overflowIcon!!.setColorFilter(
                iconColor,
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    fun getTintedDrawable(context: Context, drawableRes: Int, tintColor: Int): Drawable {
        val drawable = ContextCompat.getDrawable(context, drawableRes)!!
        // mutate gives this drawable its own state, so the tint does not spread to other drawables
        // loaded from the same resource.
        val drawableMutate = drawable.mutate()
        // SRC_IN keeps the drawable's alpha shape and replaces its colour with tintColor.
        drawableMutate.colorFilter = PorterDuffColorFilter(tintColor, PorterDuff.Mode.SRC_IN)
        return drawableMutate
    }

    fun drawableToBitmap(context: Context, drawableRes: Int, tintColor: Int): Bitmap {
        val drawable = getTintedDrawable(context, drawableRes, tintColor).mutate()
        // The bitmap takes the drawable's intrinsic size, and a drawable without one reports -1,
        // which makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    fun getNightModeFlags(context: Context): Int {
        // The result is UI_MODE_NIGHT_YES, UI_MODE_NIGHT_NO or UI_MODE_NIGHT_UNDEFINED.
        return context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
    }

    fun resolveThemeColor(context: Context, attr: Int): Int {
        val typedValue = TypedValue()
        // The attribute must point to a colour resource, because an inline colour value leaves
        // resourceId at 0 and getColor then throws.
        context.theme.resolveAttribute(attr, typedValue, true)
        return ContextCompat.getColor(context, typedValue.resourceId)
    }

    fun applyTypeface(textView: TextView, typeface: Typeface?) {
        if (typeface != null) {
            textView.typeface = typeface
        }
    }

    @TargetApi(Build.VERSION_CODES.Q)
    fun applyForceDark(context: Context, settings: WebSettings) {
        // Applies only on API 29 or later with WebView support, and an undefined night mode leaves
        // the setting untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)
        ) {
            when (DialogHelper.getNightModeFlags(context)) {
                Configuration.UI_MODE_NIGHT_YES -> settings.forceDark = WebSettings.FORCE_DARK_ON
                Configuration.UI_MODE_NIGHT_NO -> settings.forceDark = WebSettings.FORCE_DARK_OFF
            }
        }
    }

    /**
     * Posts showAlertDialog to the main-thread executor, so code on other threads can raise a
     * dialog.
     */
    fun showAlertDialogInBackground(context: Context, title: String?, message: String?) {
        val mainThread = AppExecutors.getInstance().mainThread
        mainThread.execute { showAlertDialog(context, title, message) }
    }
}
