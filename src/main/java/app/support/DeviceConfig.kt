/*
 * Supplies the tablet, business-user and string lookups that AppIdentity relies on as overridable
 * default methods, each forwarding to an app-wide helper or the session.
 */
package app.support

import app.data.AppSession
import com.banking.bankinglibrary.utils.Utils

interface DeviceConfig {
    fun isTablet(): Boolean {
        return ContextUtils.isTablet()
    }

    fun isBusinessUser(): Boolean {
        return AppSession.getInstance().isTinEnabled()
    }

    fun getLocalizedString(resId: Int): String {
        return Utils.getStringOrNull(resId)
    }
}
