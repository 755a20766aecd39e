/*
 * Connects the host banking app to the card SDK: it registers lifecycle hooks, builds the SDK
 * configuration from tokens, device data and a server endpoint, initializes the SDK, and launches
 * it with sessions fetched from the backend. Two pieces of state are shared by every path:
 * landaRoListener, which receives launch results, errors and fragment requests, and
 * notificationData, which holds a pending notification and decides which launch call is used.
 * launchCardApp only proceeds when CardAppSDK.instance can be read; otherwise it reports an error.
 * Logouts from SDK timeouts, a failed initialization or an expired backend token all go through
 * logoutAndRedirect.
 */
package com.banking.landaro

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import androidx.fragment.app.Fragment
import androidx.lifecycle.ProcessLifecycleOwner
import app.data.AppSession
import app.support.SessionTimeoutManager
import com.banking.bankinglibrary.activities.LoginActivity
import com.banking.bankinglibrary.activities.XSellActivity
import com.banking.bankinglibrary.notifications.ns.NSCoordinator
import com.banking.bankinglibrary.services.LogoutService
import com.banking.bankinglibrary.utils.Utils
import com.banking.landaro.controllers.LandaRoController
import com.banking.core.commands.CacheManager
import com.banking.core.commands.GetOndotSessionsCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.OndotSessionsResponse
import com.google.firebase.messaging.RemoteMessage
import com.beltera.mcs.CardAppActivityLifeCycleCallback
import com.beltera.mcs.CardAppLifeCycleOwner
import com.beltera.mcs.sdk.CardAppConfiguration
import com.beltera.mcs.sdk.CardAppDeploymentConfiguration
import com.beltera.mcs.sdk.CardAppDeviceConfiguration
import com.beltera.mcs.sdk.CardAppError
import com.beltera.mcs.sdk.CardAppNotificationData
import com.beltera.mcs.sdk.CardAppSDK
import com.beltera.mcs.sdk.CardAppScreenParams
import com.beltera.mcs.sdk.CardAppServerConfiguration
import com.beltera.mcs.sdk.CardAppUserConfiguration
import java.nio.charset.Charset
import java.util.UUID
import interactors.CardHubInteractor
import config.ControllerConfig
import logging.Logger

/**
 * As a Kotlin object, the listener, the pending notification and the set-up flag are held once for
 * the whole process, so every caller sees the same values.
 */
object LandaRoConfigurator {

    /**
     * onLaunchComplete fires after sessions arrive and before the SDK launch call; onLaunchError
     * carries an SDK launch failure message, a session fetch error, or a not-initialized message;
     * onFragmentReady fires when the SDK asks the host to attach a screen.
     */
    interface LandaRoListener {
        fun onLaunchComplete()
        fun onLaunchError(error: String)
        fun onFragmentReady(params: Parcelable)
    }

    /**
     * Only one listener is held, and setListener replaces it; every call goes through a safe call,
     * so events are dropped while none is set.
     */
    private var landaRoListener: LandaRoListener? = null

    var launchPending = false

    // launchPending is the card hub's set-up flag: set while a launch is under way, cleared to let
    // the next opening fetch sessions again.
    fun isCardAppSetUp(): Boolean = launchPending

    fun setCardAppSetUp(setUp: Boolean) {
        launchPending = setUp
    }

    /**
     * When this is non-null, launchCardApp calls launchForNotification instead of launch; the
     * launch listener clears it on both success and failure.
     */
    private var notificationData: CardAppNotificationData? = null

    /**
     * When the feature is disabled nothing is registered, and the call has no effect.
     */
    fun initialize(app: Application) {
        if (Utils.isLandaRoEnabled()) {
            app.registerActivityLifecycleCallbacks(CardAppActivityLifeCycleCallback())
            ProcessLifecycleOwner.get().lifecycle.addObserver(CardAppLifeCycleOwner())
        }
    }

    fun setListener(landaRoListener: LandaRoListener) {
        this.landaRoListener = landaRoListener
    }

    /**
     * The config is attached to the controller, then given to a new interactor, which is then
     * stored on the controller, so all three refer to each other.
     */
    fun attachActivity(controller: LandaRoController) {
        val config = ControllerConfig()
        config.attach(controller)

        val interactor = CardHubInteractor(controller)
        interactor.setConfig(config)

        controller.interactor = interactor
    }

    /**
     * Returns true whenever the extra key exists, even if its value is null, in which case any
     * pending notification is cleared. When the key is absent, the earlier value is kept.
     */
    fun readNotificationFromIntent(intent: Intent): Boolean {
        if (intent.hasExtra("cardAppNotificationData")) {
            notificationData = intent.getSerializableExtra("cardAppNotificationData") as CardAppNotificationData?
            return true
        }
        return false
    }

    /**
     * Nothing happens when the feature is disabled, and fetchSessions does nothing for a
     * logged-out user, so neither closure runs in either case.
     */
    fun setupCardApp(app: Application) {
        if (Utils.isLandaRoEnabled()) {
            fetchSessions(
                app.applicationContext,
                LandaRoConfiguratorSetupCardAppClosure(app),
                LandaRoConfiguratorSetupCardAppClosure2)
        }
    }

    /**
     * The notification is dropped when the SDK instance cannot be read.
     */
    fun onNotificationReceived(context: Context, launchIntent: Intent, remoteMessage: Any) {
        if (isCardAppInitialized()) {
            CardAppSDK.instance.onNotificationReceived(context, launchIntent, remoteMessage as RemoteMessage)
        }
    }

    fun getSdkResources(resources: Resources, context: Context): Resources =
        CardAppSDK.instance.getSDKRes(resources, context)

    /**
     * A null instance and any exception thrown while reading CardAppSDK.instance are both treated
     * as not initialized.
     */
    fun isCardAppInitialized(): Boolean = try {
        CardAppSDK.instance != null
    } catch (exception: Exception) {
        false
    }

    /**
     * Both the SDK and the feature flag must be ready; otherwise the SDK session is left
     * untouched.
     */
    fun clearCardAppSession() {
        if (isCardAppInitialized() && Utils.isLandaRoEnabled()) {
            CardAppSDK.instance.clearCardAppSession()
        }
    }

    /**
     * The result callback runs only when the bundle holds screen params under the key; the
     * fragment it receives may still be null.
     */
    fun applyFragmentFromScreenParams(extras: Bundle, result: (Fragment?) -> Unit) {
        val screenParams = extras.getParcelable<CardAppScreenParams>("sdk_screen_param")
        screenParams?.let {
            val fragment = CardAppSDK.instance.getFragmentView(it)
            result.invoke(fragment)
        }
    }

    /**
     * Declared on Context so that SDK callbacks can call it on the Application and fetchSessions
     * can call it on its own context. The SDK session and caches are cleared before any
     * navigation. The cross-sell branch does not start LogoutService.
     */
    fun Context.logoutAndRedirect() {
        clearCardAppSession()
        CacheManager.clearAll()

        if (Utils.isCrossSellEnabled()) {
            startActivity(
                Intent(this, XSellActivity::class.java).makeRestartFlags()
            )
        } else {
            try {
                // If the service cannot be started, the error is logged and the login screen still
                // opens.
                startService(Intent(this, LogoutService::class.java))
            } catch (exception: Exception) {
                Logger.error("LogoutService Error:: ${exception.message}")
            }
            startActivity(
                Intent(this, LoginActivity::class.java).makeRestartFlags()
            )
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because callers may pass an Application, a non-Activity
     * context that cannot start an activity without it.
     */
    private fun Intent.makeRestartFlags(): Intent = apply {
        addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        putExtra("keyRestartGroup", true)
    }

    /**
     * The whole setup is skipped silently, with no listener call, when the manifest has no maps
     * key or an empty one.
     */
    internal fun initializeLandaRo(
        application: Application,
        appToken: String,
        fiToken: String,
        baseUrl: String
    ) {
        val googleMapsApiKey = application.packageManager
            .getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
            .metaData.getString("com.google.android.geo.API_KEY")

        if (!googleMapsApiKey.isNullOrEmpty()) {
            val deviceId = getDeviceUniqueId(application)

            val deploymentConfig = CardAppDeploymentConfiguration.builder()
                .appToken(appToken)
                .fiToken(fiToken)
                .deploymentToken(application.getString(R.string.app_token))
                .googleAPIKey(googleMapsApiKey)
                .build()

            // The SDK endpoint is the base URL with a suffix; for example, baseUrl "X" gives
            // "X/fiserver".
            val serverConfig = CardAppServerConfiguration.builder()
                .endPoint("$baseUrl/fiserver")
                .disableSSL(false)
                .publicKeys(null)
                .build()

            // When there is no customer id, an empty push token is sent; launchCardApp later
            // updates the device when a token is available.
            val deviceConfig = CardAppDeviceConfiguration.builder()
                .appIcon(R.drawable.icon)
                .deviceUniqueId(deviceId)
                .pushNotificationToken(NSCoordinator.getCustomerId() ?: "")
                .build()

            val configuration = CardAppConfiguration.builder(application)
                .deploymentConfiguration(deploymentConfig)
                .serverConfiguration(serverConfig)
                .deviceConfiguration(deviceConfig)
                .appBranding(null)
                .appADABranding(null)
                .isMultiUserModeEnabled(true)
                .build()

            // The launch listener is registered before initialize, so it is in place for any
            // launch that follows.
            CardAppSDK.setCardAppLaunchListener(object : CardAppSDK.CardAppLaunchListener {

                // Clearing the pending notification makes the next launch a plain one. The host
                // session timer restarts, and its expiry now logs the user out.
                override fun onCardAppLaunchCompleted() {
                    notificationData = null
                    SessionTimeoutManager.getInstance().restartTimer()
                    SessionTimeoutManager.getInstance().setListener {
                        application.logoutAndRedirect()
                    }
                }

                // A failure also drops the pending notification. The listener is told only when
                // the error has a message.
                override fun onCardAppLaunchFailed(error: CardAppError) {
                    if (notificationData != null) {
                        notificationData = null
                    }
                    error.message?.let { landaRoListener?.onLaunchError(it) }
                }

                // Null screen params are ignored, so the listener receives only non-null params.
                override fun attachFragmentToParent(screenParams: CardAppScreenParams?) {
                    screenParams?.let { landaRoListener?.onFragmentReady(it) }
                }

                override fun exitFromCardApp() {
                    // no-op
                }
            })

            CardAppSDK.setNavigationType(0)

            // Only an initialization failure with error code 5 logs the user out; other failures
            // are ignored here.
            CardAppSDK.initialize(application, configuration, object : CardAppSDK.CardAppInitializationListener {
                override fun onCardAppInitialized(sdk: CardAppSDK) {
                    sdk.setCardAppStepUpAuthenticationListener {
                        it.onStepUpAuthenticationCompleted(true, "")
                    }
                }

                override fun onCardAppInitializationFailed(error: CardAppError) {
                    if (error.errorCode == 5) {
                        application.logoutAndRedirect()
                    }
                }
            })

            CardAppSDK.instance.setSessionListener(object : CardAppSDK.CardAppSessionListener {
                // A timeout inside the SDK ends the whole host session.
                override fun onSessionTimeout() {
                    application.logoutAndRedirect()
                }

                // Activity inside the SDK keeps the host's own timer from expiring.
                override fun updateHostAppSessionTime() {
                    SessionTimeoutManager.getInstance().restartTimer()
                }

                // A fresh session list is fetched, its first entry becomes the user configuration
                // passed to the SDK, and the host timer restarts. On error the SDK callback is not
                // called and only the listener is told. For a logged-out user neither happens.
                override fun renewSession(callback: CardAppSDK.OnCardAppSessionCreationCallback) {
                    fetchSessions(
                        application.applicationContext,
                        { response ->
                            val data = response.responseDataList[0]
                            val reference = buildUserConfiguration(data.subscriberReferenceId, data.ssoPayload)
                            callback.onSessionCreated(reference)
                            SessionTimeoutManager.getInstance().restartTimer()
                        },
                        { error ->
                            landaRoListener?.let {
                                it.onLaunchError(error.message ?: application.getString(R.string.no_data_network_error))
                            }
                        })
                }
            })
        }
    }

    /**
     * Flow: fetch sessions, build the user configuration from the first entry, refresh the device
     * push token, notify the listener, schedule the timer, then launch the SDK.
     */
    fun launchCardApp(context: Context) {
        if (isCardAppInitialized()) {
            fetchSessions(
                context,
                { response ->
                    val data = response.responseDataList[0]

                    val reference = buildUserConfiguration(data.subscriberReferenceId, data.ssoPayload)
                    // The device is updated only when a customer id exists; the completion lambda
                    // is empty, so the result is ignored.
                    val pushToken = NSCoordinator.getCustomerId()
                    Logger.info("FCM TOKEN:: $pushToken")
                    pushToken?.let {
                        val deviceConfig = CardAppDeviceConfiguration.builder()
                            .appIcon(R.drawable.icon)
                            .deviceUniqueId(getDeviceUniqueId(context))
                            .pushNotificationToken(it)
                            .build()

                        CardAppSDK.instance.updateDevice(context, deviceConfig) { }
                    }

                    // The listener and the timer are handled before the SDK launch call is made.
                    landaRoListener?.onLaunchComplete()
                    SessionTimeoutManager.getInstance().scheduleTimer()

                    // notificationData is not cleared here; the launch listener clears it after
                    // completion or failure.
                    if (notificationData != null) {
                        CardAppSDK.instance.launchForNotification(
                            context,
                            reference,
                            notificationData!!
                        )
                    } else {
                        CardAppSDK.instance.launch(context, reference)
                    }
                },
                { error ->
                    landaRoListener?.let {
                        it.onLaunchError(error.message ?: context.getString(R.string.no_data_network_error))
                    }
                })
        } else {
            // Without an SDK instance, no sessions are fetched and the listener gets the try-again
            // message.
            landaRoListener?.onLaunchError(context.getString(R.string.no_data_try_again_title))
        }
    }

    // Stable per-device identifier derived from ANDROID_ID.
    @Synchronized
    fun getDeviceUniqueId(context: Context): String {
        // UUID.nameUUIDFromBytes is name-based, so the same ANDROID_ID always produces the same
        // UUID string.
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return UUID.nameUUIDFromBytes(androidId.toByteArray(Charset.forName("utf8"))).toString()
    }

    fun buildUserConfiguration(referenceId: String, ssoPayload: String): CardAppUserConfiguration {
        return CardAppUserConfiguration.builder()
            .subscriberReferenceId(referenceId)
            .ssoPayload(ssoPayload)
            .build()
    }

    /**
     * For a logged-out user no command runs and neither callback is invoked, so callers waiting on
     * a callback get no signal.
     */
    private fun fetchSessions(
        context: Context,
        successCallback: (OndotSessionsResponse) -> Unit,
        errorCallback: (ErrorResponse) -> Unit
    ) {
        if (AppSession.getInstance().isLoggedIn) {
            GetOndotSessionsCommand(context, object : GetOndotSessionsCommand.GetOndotSessionsCommandListener {
                override fun onOndotSessionsSuccess(response: OndotSessionsResponse) {
                    successCallback(response)
                }

                override fun onOndotSessionsError(errorResponse: ErrorResponse) {
                    // An expired session token forces a logout instead of reporting the error.
                    if (errorResponse.message?.contains("Token is invalid/expired") == true) {
                        context.logoutAndRedirect()
                    } else {
                        errorCallback(errorResponse)
                    }
                }
            }).execute()
        }
    }
}
