package com.banking.bankinglibrary.activities

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.banking.core.commands.GetGliaConfigCommand
import com.banking.core.models.response.ErrorResponse
import com.banking.core.models.response.GliaConfig
import com.banking.landaro.LandaRoConfigurator
import com.zenrolix.androidsdk.Engagement
import com.zenrolix.androidsdk.GliaException
import com.zenrolix.androidsdk.screensharing.ScreenSharing
import com.zenrolix.widgets.chat.ChatActivity
import glia.GliaClient
import startup2.initialize
import logging.Logger
import startup2.isGliaInitialized

/**
 * Opens a Glia engagement from the navigation: with the institution's sites from the bank, the
 * client is initialized on first use, then the engagement screen opens in the site's queue with
 * the media of the chosen kind. Screen sharing stays inside the app.
 */
class GliaController {

    enum class GliaType(val mediaType: Engagement.MediaType) {
        CHAT(Engagement.MediaType.TEXT),
        VOICE(Engagement.MediaType.AUDIO),
        VIDEO(Engagement.MediaType.VIDEO),
        SCREENSHARE(Engagement.MediaType.UNKNOWN)
    }

    /** Asks the bank for the institution's engagement sites first; the engagement opens in its queue. */
    fun startSession(activity: Activity, type: GliaType, fragmentManager: FragmentManager) {
        GetGliaConfigCommand(activity, object : GetGliaConfigCommand.GetGliaConfigCommandListener {
            override fun onGliaConfigSuccess(response: GliaConfig?) {
                val queueId = when (type) {
                    GliaType.VOICE -> response?.voice?.queueId
                    GliaType.VIDEO -> response?.video?.queueId
                    else -> response?.chat?.queueId
                }
                if (queueId == null) {
                    Logger.d("Glia Error : no %s site", type)
                } else {
                    openEngagement(activity, type, queueId)
                }
            }

            override fun onGliaConfigError(errorResponse: ErrorResponse) {
                Logger.d("Glia Error : %s", errorResponse.message)
                // A session the bank no longer knows signs out, as the card hub does on the same answer.
                if (errorResponse.message?.contains("Token is invalid/expired") == true) {
                    with(LandaRoConfigurator) { activity.logoutAndRedirect() }
                }
            }
        }).execute()
    }

    private fun openEngagement(activity: Activity, type: GliaType, queueId: String) {
        try {
            initializeGlia(activity)
        } catch (error: GliaException) {
            GliaControllerInitializeGliaGliaErrorConsumerClosure(error)
            return
        }
        GliaClient.start()
        val intent = Intent(activity, ChatActivity::class.java)
        intent.putExtra(EXTRA_MEDIA_TYPE, type.mediaType.name)
        intent.putExtra(EXTRA_QUEUE_ID, queueId)
        if (type == GliaType.SCREENSHARE) {
            intent.putExtra(EXTRA_SCREEN_SHARING_MODE, ScreenSharing.Mode.APP_BOUNDED.name)
        }
        activity.startActivity(intent)
    }

    private fun initializeGlia(activity: Activity) {
        if (!isGliaInitialized()) {
            initialize(activity.application)
        }
    }

    companion object {
        const val EXTRA_MEDIA_TYPE = "glia_media_type"
        const val EXTRA_SCREEN_SHARING_MODE = "glia_screen_sharing_mode"
        const val EXTRA_QUEUE_ID = "glia_queue_id"
    }
}
