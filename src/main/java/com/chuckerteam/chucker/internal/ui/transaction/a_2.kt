package com.chuckerteam.chucker.internal.ui.transaction

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.chuckerteam.chucker.R

/**
 * Sealed class representing the icons and status color available
 * to show for a given protocol.
 */
sealed class a_2(@DrawableRes @JvmField val a: Int, @ColorRes @JvmField val b: Int) {
    // Returns the status color resource.
    fun a(): Int = b

    // Returns the icon resource.
    fun b(): Int = a

    /**
     * May be used for any inspected protocol that provides no secure transport.
     */
    class a_3 internal constructor() :
        a_2(R.drawable.chucker_ic_http, R.color.chucker_color_error)

    /**
     * May be used for HTTP messages that have been delivered securely.
     */
    class b_2 internal constructor() :
        a_2(R.drawable.chucker_ic_https, R.color.chucker_color_primary)
}
