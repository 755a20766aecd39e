/*
 * A single Kotlin object holds the client's public calls: four start overloads, listener
 * registration, lifecycle controls and settings. The start overloads differ in whether a session
 * ID and an activity are passed, and in whether the server is given as one string or as a URL plus
 * a customer ID. Every method body is empty, so each call returns without effect. The read-only
 * properties keep their initial values: state stays STOPPED and sessionID stays null.
 */
package com.meltatec.client.android.sdk

import android.app.Activity
import android.app.Application
import com.meltatec.client.android.sdk.contract.ExtendedOptions
import com.meltatec.client.android.sdk.contract.LogLevel
import com.meltatec.client.android.sdk.contract.State
import com.meltatec.client.android.sdk.contract.events.IEventListener

object MeltaTecClient {
    /**
     * This is a val with a fixed initializer, so no call in this object can change it.
     */
    val state: State = State.STOPPED
    val sessionID: String? = null
    val version: String = ""

    fun start(wupServer: String, application: Application, sessionId: String?, extendedOptions: ExtendedOptions, activity: Activity?) {

    }


    @Suppress("MemberVisibilityCanBePrivate")
    fun start(serverURL: String, customerID: String, application: Application, sessionId: String?, extendedOptions: ExtendedOptions, activity: Activity?) {

    }

    fun start(wupServer: String, application: Application, extendedOptions: ExtendedOptions) {

    }


    @Suppress("MemberVisibilityCanBePrivate")
    fun start(serverURL: String, customerID: String, application: Application, extendedOptions: ExtendedOptions) {

    }

    fun addEventListener(eventListener: IEventListener) {

    }

    fun removeEventListener(eventListener: IEventListener) {

    }

    fun flush() {

    }

    fun pause() {

    }

    fun resume() {

    }

    fun changeContext(contextName: String) {

    }

    fun stop() {

    }

    fun startNewSession(sessionId: String?) {

    }

    fun setLogLevel(logLevel: LogLevel) {

    }


    fun setCustomerBrand(brandName: String) {

    }

    fun setCoordinatesMasking(enabled: Boolean) {

    }

    fun updateCustomerSessionID(customerSessionID: String) {

    }
}
