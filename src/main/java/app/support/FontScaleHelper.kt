/*
 * Scales a size by the system font-scale setting, raising larger settings a little above the
 * user's own factor. If the setting can't be read, defaultValue is returned unscaled.
 */
package app.support

import android.provider.Settings
import logging.Logger
import com.banking.bankinglibrary.utils.Utils

object FontScaleHelper {
    fun getScaledValue(defaultValue: Double): Double {
        val adjustForFontScale: Float
        try {
            adjustForFontScale = Settings.System.getFloat(Utils.getAppContext().contentResolver, Settings.System.FONT_SCALE)
        } catch (e: Settings.SettingNotFoundException) {
            Logger.logError("Error finding setting's font size : ${e.message}")
            return defaultValue
        }
        // Only exactly 2.0 gets +0.45; 1.15 and above gets +0.1; anything lower is treated as 1.0.
        // For example, a setting of 1.3 gives a factor of 1.4, so 10.0 becomes 14.0.
        val scaleFactor = when {
            adjustForFontScale == 2.0f -> adjustForFontScale + 0.45f
            adjustForFontScale >= 1.15f -> adjustForFontScale + 0.1f
            else -> 1.0f
        }
        return defaultValue * scaleFactor
    }
}
