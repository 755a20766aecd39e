package com.chuckerteam.chucker.internal.ui.transaction

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.chuckerteam.chucker.R

/**
 * Sealed class representing the icons and status color available
 * to show for a given protocol.
 */
sealed class TransactionProtocolResources(@DrawableRes @JvmField val icon: Int, @ColorRes @JvmField val color: Int) {
    // Returns the status color resource.
    fun getColor(): Int = color

    // Returns the icon resource.
    fun getIcon(): Int = icon

    /**
     * May be used for any inspected protocol that provides no secure transport.
     */
    class Http internal constructor() :
        TransactionProtocolResources(R.drawable.chucker_ic_http, R.color.chucker_color_error)

    /**
     * May be used for HTTP messages that have been delivered securely.
     */
    class Https internal constructor() :
        TransactionProtocolResources(R.drawable.chucker_ic_https, R.color.chucker_color_primary)
}
