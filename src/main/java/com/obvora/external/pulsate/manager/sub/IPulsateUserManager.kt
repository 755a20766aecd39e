/*
 * Declares user-profile and analytics calls: reading and writing privacy, typed custom attributes,
 * counters, profile fields, plain and revenue events singly or in lists, and a forced attribute
 * sync.
 */
package com.obvora.external.pulsate.manager.sub

import com.obvora.external.pulsate.PulsateRevenueEvent
import com.obvora.external.pulsate.common.PulsateGender
import com.obvora.external.pulsate.common.PulsatePrivacy
import com.obvora.external.pulsate.listener.IPulsateValueListener

import java.util.Date

interface IPulsateUserManager {

    fun getPrivacy(valueListener : IPulsateValueListener<PulsatePrivacy>?)
    fun setPrivacy(privacy : PulsatePrivacy)

    /**
     * The overloads differ only in value type, so the Kotlin type of the argument picks which one
     * runs. A literal 1 selects Int and 1f selects Float.
     */
    fun createAttribute(key: String, value: Float)
    fun createAttribute(key: String, value: String)
    fun createAttribute(key: String, value: Date)
    fun createAttribute(key: String, value: Int)
    fun createAttribute(key: String, value: Boolean)

    fun incrementCounter(key : String, amount :Int)
    fun decrementCounter(key : String, amount :Int)

    fun updateFirstName(first :String)
    fun updateLastName(last :String)
    fun updateEmail(email :String)
    fun updatePhoneNumber(phoneNumber : String)
    fun updateAge(age : String)
    fun updateGender(gender : PulsateGender)

    fun createEvent(eventKey: String)
    fun createEvents(eventKeys: List<String>)

    fun createRevenueEvent(revenueEvent: PulsateRevenueEvent)
    fun createRevenueEvents(revenueEvents: List<PulsateRevenueEvent>)

    fun forceAttributeSync()
}
