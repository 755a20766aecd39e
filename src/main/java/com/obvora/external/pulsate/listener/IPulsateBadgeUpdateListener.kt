package com.obvora.external.pulsate.listener

interface IPulsateBadgeUpdateListener {

    /**
     * Triggers whenever a request has the ability to change/update the badge number within the app's icon.
     * @param badge - The number rendered within the badge.
     * @return - You may choose to send back a different number to be updated within the badge.
     */
    fun onBadgeUpdate(badge: Int): Int
}
