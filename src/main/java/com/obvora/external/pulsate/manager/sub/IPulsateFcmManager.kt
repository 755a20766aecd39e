/*
 * Declares push-related calls: reading and toggling push notifications, a badge update listener,
 * and the two Firebase Messaging entry points for a new token and an incoming message.
 */
package com.obvora.external.pulsate.manager.sub

import com.google.firebase.messaging.RemoteMessage
import com.obvora.external.pulsate.listener.IPulsateBadgeUpdateListener
import com.obvora.external.pulsate.listener.IPulsateValueListener

interface IPulsateFcmManager {

    fun isPushNotificationEnabled(valueListener : IPulsateValueListener<Boolean>?)
    fun setPushNotificationEnabled(pushNotificationEnabled : Boolean)

    fun setBadgeUpdateListener(badgeUpdateListener : IPulsateBadgeUpdateListener?)

    fun onNewToken(token : String)

    fun onMessageReceived(remoteMessage: RemoteMessage?) : Boolean
}
