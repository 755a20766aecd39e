/*
 * Provides SDK helpers: an API access token built as a SHA-256 hex digest of an app id and key,
 * routing of feed item taps to the call-to-action screen, and static helpers for hashing,
 * formatting, GUIDs and daily WorkManager scheduling. The token reaches apiAccessToken either
 * directly through getApiAccessToken(authData) or lazily. When the property is read while blank, a
 * background coroutine tries the manifest metadata and then the Room settings, and the settings
 * value wins when both yield one. Feed taps enter through handleFeedClick, which picks a fixed or
 * card-defined destination and passes it to handleCallToAction. Scheduling combines
 * getJobInitialDelay with enqueueUniquePeriodicWork, which relies on getWorkManager's
 * initialize-and-retry path.
 */
package com.obvora.internal.util

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Base64
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.google.gson.Gson
import com.obvora.external.pulsate.common.PulsateAuthData
import com.obvora.internal.Pulsate
import com.obvora.internal.PulsateProvider
import com.obvora.internal.common.PulsateConstants
import com.obvora.internal.data.model.feed.cards.PulsateFeedItem
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemCard
import com.obvora.internal.data.model.feed.cards.PulsateFeedItemTalk
import com.obvora.internal.data.model.feed.cards.parts.attrs.PulsateCardCallToActionAttrs
import com.obvora.internal.data.room.PulsateRoomManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * A class containing utility methods
 */
class PulsateUtils(private val mApplication: Application, private val mPulsateRoomManager: PulsateRoomManager) {

    /**
     * Volatile because the IO coroutine writes this field while callers on other threads read it.
     */
    @Volatile
    var apiAccessToken: String = ""
        get() {
            // Reading a blank token only starts generation and does not wait for it, so the first
            // reads return an empty string until the coroutine stores a value. Each blank read
            // launches another attempt.
            if (field.isBlank()) GlobalScope.launch(Dispatchers.IO) {
                generateApiAccessToken()
            }
            return field
        }
        private set

    /**
     * Returns nothing. The result is visible only through apiAccessToken, and a blank id or key
     * leaves the current token unchanged.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun getApiAccessToken(authData: PulsateAuthData) {
        val appId: String = authData.mAppId
        val appKey: String = authData.mAppKey
        if (appId.isNotBlank() && appKey.isNotBlank()) {
            apiAccessToken = createApiAccessTokenWith(appId, appKey)
        }
    }

    init {
        createGUID()
    }

    /**
     * The order matters. The metadata token is stored first and then overwritten by the database
     * token whenever the database yields a non-blank one. If both sources are blank, the field
     * stays blank and the next read retries.
     */
    private suspend fun generateApiAccessToken() {
        val tokenMetaData = generateTokenWithMetaData()
        if (tokenMetaData.isNotBlank()) apiAccessToken = tokenMetaData
        val tokenDatabase = generateTokenWithDatabase()
        if (tokenDatabase.isNotBlank()) apiAccessToken = tokenDatabase
    }


    /**
     * Builds the token from the app id and API key stored in the Room settings. Returns an empty
     * string when either value is blank or when any step throws.
     */
    private suspend fun generateTokenWithDatabase(): String {
        val appId: String
        val appKey: String

        try {
            val mPulsateSettings = mPulsateRoomManager.pulsateSettings
            // Waits for the settings Single. A failure there is reported and
            // turned into an empty result.
            mPulsateSettings.await().apply {
                appId = this.appId
                appKey = this.apiKey
            }

            if (appId.isBlank() || appKey.isBlank()) {
                return ""
            }

            return createApiAccessTokenWith(appId, appKey)
        } catch (e: Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            return ""
        }
    }

    /**
     * Builds the token from the manifest meta-data keys PulsateAppId and PulsateAppKey. A missing
     * key gives null, which is treated like blank and yields an empty string.
     */
    private fun generateTokenWithMetaData(): String {
        val appId: String?
        val appKey: String?

        try {
            // API 33 and later need the ApplicationInfoFlags overload. Older versions use the
            // int-flag overload, which is deprecated on newer SDKs.
            @Suppress("DEPRECATION")
            val appInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mApplication.packageManager.getApplicationInfo(mApplication.packageName, PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA.toLong()))
            } else {
                mApplication.packageManager.getApplicationInfo(mApplication.packageName, PackageManager.GET_META_DATA)
            }
            // The metaData bundle can be null when the manifest declares no meta-data. The
            // resulting exception falls into the catch below, which returns an empty string.
            val bundle = appInfo.metaData
            appId = bundle.getString("PulsateAppId")
            appKey = bundle.getString("PulsateAppKey")

            if (appId.isNullOrBlank() || appKey.isNullOrBlank()) {
                return ""
            }

            return createApiAccessTokenWith(appId, appKey)
        } catch (e: Exception) {
            PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
            return ""
        }
    }

    /**
     * Integer codes callers pass as the destination argument of handleFeedClick to choose where a
     * card tap leads.
     */
    object PulsateCardDestination {
        const val VIEW_MORE = 0
        const val REPLY = 1
        const val CARD = 2
    }

    private fun getInAppEvents(
            attrs: PulsateCardCallToActionAttrs,
    ): List<String> {
        val inAppEvents: MutableList<String> = mutableListOf()
        // Keeps only the first component of each configured event, in order and with duplicates.
        attrs.inAppEvents.forEach { (eventName) ->
            inAppEvents.add(eventName)
        }

        return inAppEvents
    }

    private fun handleCardClick(cardItem: PulsateFeedItemCard, destination: Int) {
        val attrs = cardItem.frontCallToActionAttrs

        // Destination codes other than the three below do nothing.
        when (destination) {
            PulsateCardDestination.VIEW_MORE -> {
                // VIEW_MORE depends on the card's front call-to-action. Without it, the tap is
                // silently dropped.
                attrs ?: return
                handleCallToAction(
                        origin = PulsateConstants.CTAOrigin.CUSTOM_CARD,
                        campaignId = cardItem.campaignGuid,
                        ctaId = "0",
                        destination = attrs.destination,
                        destType = attrs.destinationType,
                        inAppEvents = getInAppEvents(attrs)
                )
            }
            PulsateCardDestination.REPLY -> {
                handleCallToAction(
                        origin = PulsateConstants.CTAOrigin.CUSTOM_CARD,
                        campaignId = cardItem.campaignGuid,
                        ctaId = "0",
                        destination = "card_thread",
                        destType = "card_thread",
                        inAppEvents = arrayListOf()
                )
            }
            PulsateCardDestination.CARD -> {
                handleCallToAction(
                        origin = PulsateConstants.CTAOrigin.CUSTOM_CARD,
                        campaignId = cardItem.campaignGuid,
                        ctaId = "0",
                        destination = "card",
                        destType = "card",
                        inAppEvents = arrayListOf()
                )
            }
        }
    }

    /**
     * Builds the call-to-action intent and processes it at once against the application context,
     * so no Activity is required. The ctaId argument is passed through as the intent's expiry
     * parameter.
     */
    fun handleCallToAction(
            origin: PulsateConstants.CTAOrigin,
            campaignId: String?,
            ctaId: String,
            destination: String?,
            destType: String?,
            inAppEvents: List<String?>
    ) {

        PulsateCallToActionActivity.getIntent(
                ctaOrigin = origin,
                guid = campaignId,
                expiry = ctaId,
                destination = destination,
                destinationType = destType,
                inAppEventsList = inAppEvents
        ).apply {
            PulsateCallToActionActivity.handleCTAClick(null, context = mApplication, intent = this)
        }
    }

    /**
     * Only card and talk items are handled, and any other feed item type is ignored. Talk items
     * always go to the thread destination, whatever destination code is given.
     */
    fun handleFeedClick(cardItem: PulsateFeedItem, destination: Int) {
        if (cardItem is PulsateFeedItemCard) handleCardClick(cardItem, destination)
        else if (cardItem is PulsateFeedItemTalk) {
            val (campaignGuid) = cardItem
            handleCallToAction(
                    origin = PulsateConstants.CTAOrigin.CUSTOM_CARD,
                    campaignId = campaignGuid,
                    ctaId = "0",
                    destination = "thread",
                    destType = "thread",
                    inAppEvents = arrayListOf()
            )
        }
    }

    companion object {

        const val TAG = "PulsateUtils"

        /**
         * Hashes the id directly followed by the secret, using the platform default charset. Each
         * byte becomes two lowercase hex digits, giving 64 characters. For example, byte -1 gives
         * 255 + 256 = 511 = "1ff", which becomes "ff", and byte 5 gives 261 = "105", which becomes
         * "05".
         */
        @Throws(NoSuchAlgorithmException::class)
        fun createApiAccessTokenWith(appID: String, appSecret: String): String {

            val messageDigest = MessageDigest.getInstance("SHA-256")

            messageDigest.update(String.format("%s%s", appID, appSecret).toByteArray())

            val digest = messageDigest.digest()

            return buildString {
                for (bytePart in digest) {
                    // Adding 0x100 forces a three-digit hex value, and dropping the first digit
                    // keeps a leading zero for bytes under 16.
                    val hexString = Integer.toString((bytePart.toInt() and 0xFF) + 0x100, 16).substring(1)
                    append(hexString)
                }
            }
        }


        /**
         * Formats in UTC whatever the device time zone, with millisecond precision. The locale
         * affects only digit rendering.
         */
        fun getDate(milliSeconds: Long): String {
            val formatter = SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS", Locale.getDefault())
            formatter.timeZone = TimeZone.getTimeZone("UTC")
            val calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            calendar.timeInMillis = milliSeconds
            return formatter.format(calendar.time)
        }

        /**
         * Takes the first character of each space-separated word, keeping its case. Repeated
         * spaces produce empty parts that are skipped, so "ada  lovelace" gives "al". Other
         * whitespace, such as tabs, does not split words.
         */
        fun getInitials(fullname: String): String {
            if (fullname.isEmpty()) return ""
            val initials = StringBuilder()
            for (part in fullname.split(" ").toTypedArray()) {
                if (part.isNotEmpty()) initials.append(part[0])
            }
            return initials.toString()
        }

        /**
         * Resolved from the DI container on every access rather than cached here.
         */
        val gson: Gson get() = PulsateProvider.getDI().gson()

        /**
         * Returns a new random GUID.
         *
         * @return a new random GUID
         */
        fun createGUID(): String = UUID.randomUUID().toString()

        @Suppress("unused, Unused method")
        private fun createOldGUID(): UUID {
            val devIDShort = PulsateDeviceUtils

            val m_szDevIDShort = devIDShort.getAppName().hashCode() + devIDShort.getSerial().hashCode() + devIDShort.getAndroidID().hashCode()

            val serial: String = devIDShort.getSerial()

            val uuid = UUID(
                m_szDevIDShort.toLong(),
                serial.hashCode().toLong() shl 32 or devIDShort.getAndroidID().hashCode().toLong()
            )

            return uuid
        }

        /**
         * Gets the 'secret' used for the encrypted database.
         *
         * @return The Base64-encoded 'secret'
         * @throws IllegalArgumentException If the SHA-256 algorithm is not available
         * @throws IllegalStateException    If building the secret fails
         */
        fun getDatabaseSecret(): String {
            val id = StringBuilder()
            try {
                val mDigest: MessageDigest = MessageDigest.getInstance("SHA-256")
                // The input is fixed, so every call returns the same secret.
                mDigest.update(String.format("%s%s", 229895530.toString() + "", "DATABASE_SECRET_PLACEHOLDER").toByteArray())
                for (localId in mDigest.digest()) {
                    val hex = Integer.toString((localId.toInt() and 0xFF) + 0x100, 16).substring(1)
                    id.append(hex)
                }
            } catch (e: NoSuchAlgorithmException) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                throw IllegalArgumentException("NoSuchAlgorithmExceptions", e.cause)
            } catch (e: NullPointerException) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                throw IllegalStateException("getDatabaseSecretBuilder failed")
            }

            // The key bytes are the UTF-8 bytes of the 64-character hex text, not the 32 raw
            // digest bytes.
            val realmKey = id.toString().toByteArray(StandardCharsets.UTF_8)

            // Base64.DEFAULT wraps lines and adds a trailing newline, so the 88-character encoding
            // includes line breaks. Consumers must use the string exactly as returned.
            return Base64.encodeToString(realmKey, Base64.DEFAULT)
        }


        /**
         * Gets a WorkManager Instance.
         * Will return null if not available
         *
         * @param context a Context
         * @return A WorkManager instance or null
         */
        fun getWorkManager(context: Context?): WorkManager? {
            // A null context makes both attempts throw at the !!, so the method returns null. Any
            // other failure of the first lookup triggers one initialization and one retry before
            // giving up.
            try {
                return WorkManager.getInstance(context!!)
            } catch (e: Exception) {
                PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                return try {
                    Pulsate.initializeWorkManager(context!!)
                    WorkManager.getInstance(context)
                } catch (e: Exception) {
                    PulsateProvider.getDI().pulsateNewRelicManager().caughtException(e)
                    null
                }
            }
        }

        /**
         * Schedules a 24-hour periodic job that runs only with a connected network and first runs
         * after the given delay in minutes. The UPDATE policy keeps an existing job with the same
         * unique name and updates its request instead of cancelling it. When no WorkManager is
         * available, nothing is scheduled.
         */
        fun enqueueUniquePeriodicWork(workerClass: Class<out ListenableWorker>, context: Context, uniqueWorkName: String, delay: Long) {
            val constraints = Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()

            val workRequest: PeriodicWorkRequest =
                    PeriodicWorkRequest.Builder(workerClass, 24, TimeUnit.HOURS)
                            .setInitialDelay(delay, TimeUnit.MINUTES)
                            .setConstraints(constraints)
                            .addTag(uniqueWorkName)
                            .build()

            getWorkManager(context)?.enqueueUniquePeriodicWork(uniqueWorkName, ExistingPeriodicWorkPolicy.UPDATE, workRequest)
        }

        /**
         * Returns the whole minutes from now until the next local 12:00:00. At 13:30 today's noon
         * has already passed, so a day is added and the result is 1350. At 09:15:30 the result is
         * 164, because toMinutes truncates the remaining 2 h 44 m 30 s.
         */
        fun getJobInitialDelay(): Long {
            val now = Calendar.getInstance()
            val next = Calendar.getInstance()
            next.set(Calendar.HOUR_OF_DAY, 12)
            next.set(Calendar.MINUTE, 0)
            next.set(Calendar.SECOND, 0)

            if (next.before(now)) {
                next.add(Calendar.HOUR_OF_DAY, 24)
            }

            return TimeUnit.MILLISECONDS.toMinutes(next.timeInMillis - now.timeInMillis)

        }
    }

}
