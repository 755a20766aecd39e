/*
 * Declares in-app notification controls: an enable switch, the small notification's display time
 * in seconds, and re-showing the last one, which by default shows a single message.
 */
package com.obvora.external.pulsate.manager.sub

import com.obvora.external.pulsate.listener.IPulsateValueListener

interface IPulsateInAppManager {

    fun isInAppNotificationEnabled(valueListener: IPulsateValueListener<Boolean>?)
    fun setInAppNotificationEnabled(enabled : Boolean)

    fun getSmallInAppNotificationDuration(feedLoadListener: IPulsateValueListener<Int>?)
    fun setSmallInAppNotificationDuration(seconds : Int)

    fun showLastInAppNotification(allowMultipleMessages: Boolean = false)
}
