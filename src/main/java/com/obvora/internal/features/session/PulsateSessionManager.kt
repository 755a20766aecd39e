/*
 * Runs the SDK's session lifecycle: it starts a session when the app starts or when a caller asks
 * for one with an alias, ends the session and logs out the current alias, and saves app
 * credentials. Each public request launches a coroutine in the inherited mScope with mHandler.
 * That coroutine awaits a call on PulsateManagerCoroutineHelper and hands the returned
 * PulsateResource to a private handler. The handler notifies the optional listener and reports the
 * outcome to PulsateLifecycleManager as a PulsateSessionEvent. As a PulsateLifecycleListener it
 * also receives app and session events, and it records the time of each successful session start
 * in settings.
 */
package com.obvora.internal.features.session

import com.obvora.external.pulsate.common.PulsateAuthData
import com.obvora.external.pulsate.listener.IPulsateRequestListener
import com.obvora.external.pulsate.manager.sub.IPulsateSessionManager
import com.obvora.internal.common.PulsateResource
import com.obvora.internal.data.model.session.PulsateStartAndGetData
import com.obvora.internal.features.debug.PulsateDebugLogger
import com.obvora.internal.features.debug.PulsateLogTag
import com.obvora.internal.features.settings.use_case.PulsateSettingsField
import com.obvora.internal.features.settings.use_case.PulsateSettingsUseCases
import com.obvora.internal.features.user.use_case.PulsateUserUseCases
import com.obvora.internal.lifecycle.PulsateLifecycleListener
import com.obvora.internal.lifecycle.PulsateLifecycleManager
import com.obvora.internal.lifecycle.events.PulsateActivityEvent
import com.obvora.internal.lifecycle.events.PulsateAppEvent
import com.obvora.internal.lifecycle.events.PulsateFragmentEvent
import com.obvora.internal.lifecycle.events.PulsateSessionEvent
import com.obvora.internal.pulsate.PulsateManagerCoroutineHelper
import com.obvora.internal.util.PulsateUtils
import kotlinx.coroutines.launch
import java.security.NoSuchAlgorithmException
import io.reactivex.rxjava3.core.Single

/**
 * Implements the public IPulsateSessionManager API and, by extending PulsateLifecycleListener,
 * reacts to lifecycle callbacks; all collaborators are supplied through the constructor.
 */
class PulsateSessionManager(
    private val pulsateSessionManagerPrivate: PulsateSessionManagerPrivate,
    private val pulsateManagerCoroutineHelper: PulsateManagerCoroutineHelper,
    private val pulsateLifecycleManager: PulsateLifecycleManager,
    private val pulsateUtils: PulsateUtils,
    private val pulsateUserUseCases: PulsateUserUseCases,
    private val pulsateSettingsUseCases: PulsateSettingsUseCases
) : PulsateLifecycleListener(), IPulsateSessionManager {
    init {
        log("PulsateSessionManager - init")
    }

    /**
     * Turns the end-session result into an OnPulsateSessionEnd event. Success does not call the
     * listener, because on the logout path success is reported later by handleLogoutResource.
     * Error passes the error to the listener and reports success = false. Blocked does nothing.
     */
    private fun handleEndSessionResource(
        resource: PulsateResource<Boolean>,
        listener: IPulsateRequestListener?
    ) {
        log("PulsateSessionManager - handleEndSessionResource(resource = $resource, requestListener = $listener)")
        when (resource) {
            is PulsateResource.Success -> {
                log("PulsateSessionManager - handleEndSessionResource() - PulsateResource.Success")

                // update session state to true
                pulsateLifecycleManager.onPulsateSessionEvent(
                    PulsateSessionEvent.OnPulsateSessionEnd(
                        success = true
                    )
                )
            }
            is PulsateResource.Error -> {
                log("PulsateSessionManager - handleEndSessionResource() - PulsateResource.Error - ${resource.error}")

                resource.error?.printStackTrace()

                listener?.onError(resource.error!!)

                // update session state to false
                pulsateLifecycleManager.onPulsateSessionEvent(
                    PulsateSessionEvent.OnPulsateSessionEnd(
                        success = false
                    )
                )
            }
            is PulsateResource.Blocked -> {

            }
        }
    }

    /**
     * Unlike the end-session handler, Success here calls listener.onSuccess before reporting
     * OnPulsateLogout(true), so the caller hears of success before lifecycle listeners do.
     */
    private fun handleLogoutResource(
        resource: PulsateResource<Boolean>,
        listener: IPulsateRequestListener?
    ) {
        log("PulsateSessionManager - handleLogoutResource(resource = $resource, requestListener = $listener)")
        when (resource) {
            is PulsateResource.Success -> {
                log("PulsateSessionManager - handleLogoutResource() - PulsateResource.Success")

                listener?.onSuccess()

                pulsateLifecycleManager.onPulsateSessionEvent(
                    PulsateSessionEvent.OnPulsateLogout(
                        success = true
                    )
                )
            }
            is PulsateResource.Error -> {
                log("PulsateSessionManager - handleLogoutResource() - PulsateResource.Error - ${resource.error}")

                resource.error?.printStackTrace()

                listener?.onError(resource.error!!)

                pulsateLifecycleManager.onPulsateSessionEvent(
                    PulsateSessionEvent.OnPulsateLogout(
                        success = false
                    )
                )
            }
            is PulsateResource.Blocked -> {

            }
        }
    }

    /**
     * Only a successful OnPulsateSessionStart has an effect here. Every other session event,
     * including a failed start, is received and ignored.
     */
    private fun handleSessionEvent(event: PulsateSessionEvent) {
        log("PulsateSessionManager - handleSessionEvent()")

        when (event) {
            is PulsateSessionEvent.OnDefault -> {

            }
            is PulsateSessionEvent.OnPulsateSessionStart -> {
                if(event.success){
                    // The write runs in its own coroutine, so handleSessionEvent returns before
                    // the settings update finishes. The stored value is the decimal string of
                    // System.currentTimeMillis().
                    mScope.launch(mHandler){
                        // update last session start
                        pulsateSettingsUseCases.updateSettings(
                            key = PulsateSettingsField.UPDATE_LAST_SESSION_START,
                            value = "${System.currentTimeMillis()}"
                        )
                    }
                }
            }
            is PulsateSessionEvent.OnPulsateSessionBlock -> {

            }
            is PulsateSessionEvent.OnPulsateSessionEnd -> {

            }
            is PulsateSessionEvent.OnPulsateLogout -> {

            }
        }
    }

    /**
     * Maps a session-start result to a listener callback and a lifecycle event. Blocked still
     * counts as success for the caller, but it reports OnPulsateSessionBlock, which carries no
     * data. Error reports a start with success = false and null data. aliasChanged is passed
     * through unchanged so that event consumers can tell whether the alias switched.
     */
    private fun handleSessionStartResource(
        resource: PulsateResource<PulsateStartAndGetData>,
        listener: IPulsateRequestListener?,
        aliasChanged: Boolean
    ) {
        log("PulsateSessionManager - handleSessionStartResource(resource = $resource, requestListener = $listener, aliasChanged = $aliasChanged)")

        when (resource) {
            is PulsateResource.Success -> {
                log("PulsateSessionManager - handleSessionStartResource() - Success")

                listener?.onSuccess()

                pulsateLifecycleManager.onPulsateSessionEvent(
                    PulsateSessionEvent.OnPulsateSessionStart(
                        success = true,
                        aliasChanged = aliasChanged,
                        pulsateStartAndGetData = resource.data
                    )
                )
            }
            is PulsateResource.Blocked -> {
                log("PulsateSessionManager - handleSessionStartResource() - Blocked")

                listener?.onSuccess()

                pulsateLifecycleManager.onPulsateSessionEvent(
                    PulsateSessionEvent.OnPulsateSessionBlock
                )
            }
            is PulsateResource.Error -> {
                log("PulsateSessionManager - handleSessionStartResource() - Error - ${resource.error}")

                resource.error?.printStackTrace()

                listener?.onError(resource.error!!)

                pulsateLifecycleManager.onPulsateSessionEvent(
                    PulsateSessionEvent.OnPulsateSessionStart(
                        success = false,
                        aliasChanged = aliasChanged,
                        pulsateStartAndGetData = null
                    )
                )
            }
        }
    }

    /////////////////////////////////////////////////
    //// Logging
    /////////////////////////////////////////////////
    private fun log(tag: String) {
        // Every message goes through the LOG_SESSION_MANAGER condition and the session-manager
        // tag, so this class's logging can be switched as one group.
        PulsateDebugLogger.showLog(
            condition = PulsateDebugLogger.LOG_SESSION_MANAGER,
            logTag = PulsateLogTag.PULSATE_SESSION_MANAGER,
            message = tag
        )
    }

    /////////////////////////////////////////////////
    //// User Logout
    /////////////////////////////////////////////////
    private fun logoutPulsate(listener: IPulsateRequestListener?) {
        log("PulsateSessionManager - logoutPulsate(requestListener = $listener)")

        // This launches a separate coroutine even when called from inside logoutCurrentAlias's
        // coroutine, so the logout does not hold up or join that outer coroutine.
        mScope.launch(mHandler) {
            val resource = pulsateManagerCoroutineHelper.awaitLogoutCurrentUser()
            handleLogoutResource(resource, listener)
        }
    }

    /////////////////////////////////////////////////
    //// App ID / Key
    /////////////////////////////////////////////////
    private fun saveAuthData(authData: PulsateAuthData) {
        log("PulsateSessionManager - saveAuthData(authData = $authData)")

        // Both writes run in one coroutine in sequence, the app ID first and then the key, and
        // they finish after saveAuthData has already returned.
        mScope.launch(mHandler){
            pulsateSettingsUseCases.updateSettings(
                key = PulsateSettingsField.UPDATE_APP_ID,
                value = authData.mAppId
            )

            pulsateSettingsUseCases.updateSettings(
                key = PulsateSettingsField.UPDATE_APP_KEY,
                value = authData.mAppKey
            )
        }
    }

    /////////////////////////////////////////////////
    //// Debugging
    /////////////////////////////////////////////////
    fun logCurrentState() {
        log("PulsateSessionManager - logCurrentState()")

        // Delegates the actual state dump to PulsateSessionManagerPrivate, and this class adds
        // only its own log line.
        pulsateSessionManagerPrivate.logCurrentState()
    }

    /////////////////////////////////////////////////
    //// Current Alias Logout
    /////////////////////////////////////////////////
    override fun logoutCurrentAlias(listener: IPulsateRequestListener?) {
        log("PulsateSessionManager - logoutCurrentAlias(requestListener = $listener)")

        // The order is: mark the session as not started, end it remotely, handle that result, then
        // log out. The listener can receive two callbacks here, an onError from the end step and
        // then one from the logout step. The logout runs whatever the end-session outcome was.
        mScope.launch(mHandler) {
            // end session
            pulsateSettingsUseCases.updateSettings(
                key = PulsateSettingsField.UPDATE_SESSION_START,
                value = "false"
            )
            // The settings flag is already "false" at this point, so it stays false even if ending
            // the session fails.
            val resource = pulsateManagerCoroutineHelper.awaitEndSession()
            handleEndSessionResource(resource, listener)

            // logout user
            logoutPulsate(listener)
        }
    }

    /////////////////////////////////////////////////
    //// PulsateLifecycleListener
    /////////////////////////////////////////////////
    override fun onPulsateActivityEvent(event: PulsateActivityEvent) {

    }

    /**
     * Only OnAppStart is handled. It starts a session with aliasChanged = false and no listener,
     * so the result is reported only through lifecycle events.
     */
    override fun onPulsateAppEvent(event: PulsateAppEvent) {
        when (event) {
            is PulsateAppEvent.OnAppStart -> {
                mScope.launch(mHandler) {
                    val resource = pulsateManagerCoroutineHelper.awaitSessionStart(aliasChanged = false)
                    handleSessionStartResource(resource, null, false)
                }
            }
            else -> {

            }
        }
    }

    override fun onPulsateFragmentEvent(event: PulsateFragmentEvent) {
    }

    /**
     * Session events, including those this class reports to PulsateLifecycleManager, are routed to
     * handleSessionEvent.
     */
    override fun onPulsateSessionEvent(event: PulsateSessionEvent) {
        handleSessionEvent(event)
    }

    /**
     * If getApiAccessToken throws, the exception reaches the caller before saveAuthData runs, so
     * none of the credentials are saved.
     */
    @Throws(NoSuchAlgorithmException::class)
    override fun setAuthorizationData(authData: PulsateAuthData) {
        log("PulsateSessionManager - setAuthorizationData(authData = $authData)")

        pulsateUtils.getApiAccessToken(authData)

        // save authData
        saveAuthData(authData)
    }

    /**
     * Unlike the other start paths, this returns the private manager's Single directly: there is
     * no listener, no logging, no settings write and no lifecycle event.
     */
    fun start(aliasChanged: Boolean): Single<PulsateResource<PulsateStartAndGetData>> {
        return pulsateSessionManagerPrivate.start(aliasChanged, 0)
    }

    override fun startPulsateSession(listener: IPulsateRequestListener?) {
        log("PulsateSessionManager - startPulsateSession(requestListener = $listener)")

        // Delegates to the alias path, so the same alias storage, change check, flag write and
        // result handling apply.
        startPulsateSessionForAlias("", listener)
    }

    override fun startPulsateSessionForAlias(alias: String, listener: IPulsateRequestListener?) {
        log("PulsateSessionManager - startPulsateSessionForAlias(alias = $alias, requestListener = $listener)")

        mScope.launch(mHandler) {
            // The stored alias is read before it is overwritten below; without that order, the
            // comparison would always see the new alias.
            val activeUser = pulsateUserUseCases.getActiveUserAlias()

            // For example, if the stored alias is "alias1" and the requested one is "alias2", this
            // is true; requesting "alias1" again gives false.
            val aliasChanged = activeUser.alias != alias

            // store alias
            pulsateUserUseCases.setActiveUserAlias(
                alias = alias
            )

            // update session state to true
            pulsateSettingsUseCases.updateSettings(
                key = PulsateSettingsField.UPDATE_SESSION_START,
                value = "true"
            )

            // aliasChanged is passed both to the helper and to the result handler, so the remote
            // start and the reported event agree on it.
            val resource = pulsateManagerCoroutineHelper.awaitSessionStart(aliasChanged)

            handleSessionStartResource(
                resource = resource,
                listener = listener,
                aliasChanged = aliasChanged
            )
        }
    }
}
