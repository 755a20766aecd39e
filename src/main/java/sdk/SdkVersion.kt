package sdk

import android.os.Build
import android.os.ext.SdkExtensions
import androidx.annotation.RequiresApi

/**
 * Helper class for SDK version checks.
 */
internal object SdkVersion {

    /**
     * Returns the AD_SERVICES SDK extension version. 0 before R.
     */
    val extensionVersion: Int
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) Extension.extensionVersion else 0

    /**
     * Wrapper for SdkExtensions, only usable from R onwards.
     */
    object Extension {
        /**
         * Callers must check for API 30 first; extensionVersion does this and returns 0 below it.
         */
        val extensionVersion: Int
            @RequiresApi(Build.VERSION_CODES.R)
            get() = SdkExtensions.getExtensionVersion(SdkExtensions.AD_SERVICES)
    }
}
