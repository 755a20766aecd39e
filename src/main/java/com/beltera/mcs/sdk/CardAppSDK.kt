package com.beltera.mcs.sdk

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri

import androidx.fragment.app.Fragment

/**
 * [CardAppSDK] provides the interface of the Card App.
 *
 * #### Obtain single instance of [CardAppSDK]
 * [CardAppSDK] provides singleton instance through `instance`
 * ```
 * CardAppSDK.instance
 * ```
 *
 * The application needs to add [CardAppLaunchListener] to get notified when Card App is launched completely.
 * ```
 * CardAppSDK.setCardAppLaunchListener(...)
 * ```
 *
 * #### Apply configuration to Card App
 * You can pass the configuration details of Card App as an object of [CardAppConfiguration].
 */
class CardAppSDK {

    /**
     * Each call returns a new empty Fragment; the params are not read.
     */
    fun getFragmentView(cardAppScreenParams: CardAppScreenParams): Fragment {
        return Fragment()
    }

    /* Session Timer Section */

    /**
     * Interface definition for a callback to be invoked when session timeout is happened.
     */
    interface CardAppSessionListener {

        /**
         * Sent when `CardAppSDK` notified session timeout.
         */
        fun onSessionTimeout()

        /**
         * Asks for a new session; the new configuration is passed to the callback.
         */
        fun renewSession(callback: OnCardAppSessionCreationCallback)

        /**
         * Asks the host app to update its session time.
         */
        fun updateHostAppSessionTime()

    }

    /**
     * The SDK is a process-wide singleton created eagerly when the companion is first touched.
     */
    companion object {

        /**
         * Created once; instance always returns this object.
         */
        private val cardAppSDK: CardAppSDK = CardAppSDK()

        /**
         * Same object on every access, so state set on it is shared by all callers.
         */
        val instance: CardAppSDK
            get() {
                return cardAppSDK
            }

        /**
         * -Intializes `CardAppSDK` with the
         *[CardAppConfiguration] on the provided [Context].
         *
         * @param context the [Context] on which the Card App will be initialized
         * @param configuration the [CardAppConfiguration] to be applied on the Card App
         */
        fun initialize(context: Context, configuration: CardAppConfiguration,listener:CardAppInitializationListener) {
        }

        /**
         * Any Int is accepted and nothing is stored.
         */
        fun setNavigationType(navigationType: Int) {

        }

        /**
         * `CardAppSDK` invokes using this listener to notify the card app is launched successfully or not.
         *
         * @param listener [CardAppLaunchListener] provides events for launched status
         */
        fun setCardAppLaunchListener(listener: CardAppLaunchListener) {

        }
    }

    /**
     * Allows the Device Configuration to update
     *
     * @param context non-null [Context]
     * @param deviceConfiguration receives the CardAppDeviceConfiguration
     */
    fun updateDevice(
        context: Context,
        deviceConfiguration: CardAppDeviceConfiguration,
        callback: (CardAppResult) -> Unit
    ) {
    }

    /**
     * Call this function to update branding configuration
     *
     * @param context            non-null Context
     * @param brandingConfiguration  Branding
     * @param brandingConfigurationDarkMode Branding for dark mode support
     * @param callback           receives the [CardAppResult]
     */
    fun updateBrandingConfig(
        context: Context,
        brandingConfiguration: CardAppBrandingConfiguration,
        brandingConfigurationDarkMode: CardAppBrandingConfiguration,
        callback: (CardAppResult) -> Unit
    ) {

    }

    /**
     * Interface definition for a callback to be invoked when CardAppSDK perform different operations
     */
    interface CardAppLaunchListener {
        /**
         * Sent when Card App launched completely and ready to use
         */
        fun onCardAppLaunchCompleted()

        /**
         * Sent when Card App exits from the session.
         */
        fun exitFromCardApp()

        /**
         * This method will be invoked when CardApp was failed to load for any reason.
         * @param error The error thrown when Card App tries to load
         */
        fun onCardAppLaunchFailed(error: CardAppError)

        /**
         * This method provides the information to create Fragment of top navigation view.
         * @param params parameters of the screen to attach
         */
        fun attachFragmentToParent(params: CardAppScreenParams?) {
        }
    }

    /**
     * Receives the result of [initialize].
     */
    interface CardAppInitializationListener {

        /**
         * Called with the SDK instance on success; onCardAppInitializationFailed is the other
         * outcome.
         */
        fun onCardAppInitialized(cardAppSDK: CardAppSDK)

        /**
         * Gets a CardAppError whose code tells failure kinds apart.
         */
        fun onCardAppInitializationFailed(error: CardAppError)

    }

    /**
     * Launches the Card App with the provided [CardAppUserConfiguration] on the
     * provided [Context].
     *
     * @param context the [Context] on which the Card App will be launched
     * @param configuration `CardAppUserConfiguration` to pass headers
     */
    fun launch(context: Context, configuration: CardAppUserConfiguration) {
    }

    /**
     * Opens the provided URL on the provided [Context]
     *
     * @param context the [Context] on which the specified URL will be open
     * @param configuration `CardAppUserConfiguration` to pass headers
     */
    fun openUri(context: Context, uri: Uri, configuration: CardAppUserConfiguration?) {
    }

    /**
     * Returns at once and holds no session state here.
     */
    fun clearCardAppSession() {
    }

    /**
     * Launches the Card App for a notification on the provided [Context].
     *
     * @param context the [Context] on which the Card App will load
     * @param configuration `CardAppUserConfiguration` to pass headers
     * @param notificationData the payload used to handle the push notification click
     */
    fun launchForNotification(context: Context, configuration: CardAppUserConfiguration, notificationData: CardAppNotificationData) {

    }

    /**
     * Notifies SDK that a push notification has been received.
     *
     * @param context the [Context] on which the push notification was received
     */
    fun onNotificationReceived(context: Context,userInfo: Intent,apsRemoteNotification: Any) {

    }

    /**
     * Interface for a callback to be invoked when Card App perform step-up authentication to
     * provide functionality to its host applications for the authentication flow.
     */
    interface CardAppStepUpAuthenticationListener {

        /**
         * [CardAppStepUpAuthenticationListener] asks to provide functionality
         *
         * @param callback receives the result of the step-up authentication.
         */
        fun onStepUpAuthenticationRequired(callback: StepUpAuthenticationCallback)
    }

    /**
     * Interface for a callback to be invoked with status of authentication performed.
     */
    interface StepUpAuthenticationCallback {
        /**
         * Reports whether the step-up authentication succeeded, with a message to show.
         */
        fun onStepUpAuthenticationCompleted(success: Boolean, message: String)
    }

    /**
     * Sets the listener asked to perform step-up authentication.
     */
    fun setCardAppStepUpAuthenticationListener(listener: CardAppStepUpAuthenticationListener) {
    }

    /**
     * Sets the function asked to perform step-up authentication.
     */
    fun setCardAppStepUpAuthenticationListener(listener: (callback: StepUpAuthenticationCallback) -> Unit) {
    }

    /**
     * The host answers renewSession through this callback with the user configuration of the new
     * session.
     */
    interface OnCardAppSessionCreationCallback {
        fun onSessionCreated(config: CardAppUserConfiguration)
    }

    /**
     * Set a [CardAppSDK.CardAppSessionListener] to receive session timeout events
     * @param listener receives the session events
     */
    fun setSessionListener(listener: CardAppSessionListener) {

    }
    /**
     * Returns the given resources unchanged; the context is not used.
     */
    fun getSDKRes(resources: Resources, context: Context):Resources{
        return resources
    }


}
