package com.beltera.mcs.sdk

/**
 * Data required for notification
 */
class CardAppNotificationData {

    /**
     * Getter for notification ID
     *
     * @return notification ID
     */
    val notificationId:Int
        get() = 0

    /**
     * Getter for data from the notification.
     *
     * @return carry the information about notification
     */
    val data: String
        get() {
            // Always empty, and notificationId is always 0, for every instance.
            return ""
        }
}
