package com.banking.core.ui.dialogs

import com.banking.core.R

/**
 * Icons a MessageDialog can show above its title; the resource id travels in the dialog arguments
 * and is turned back into a type with from().
 */
enum class IconDrawableType(val resourceId: Int, val tintColor: Int?) {
    INFO_ICON(R.drawable.icon_info_svg, null),
    ALERT_ICON(R.drawable.ic_alert_yellow, null),
    ERROR_ICON(R.drawable.error_icon, R.color.core_error_color),
    SUCCESS_ICON(R.drawable.ic_blue_checkmark, null);

    companion object {
        @JvmStatic
        fun from(resourceId: Int?): IconDrawableType? = values().firstOrNull { it.resourceId == resourceId }
    }
}
