package com.banking.bankinglibrary.activities

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentManager
import com.zenrolix.androidsdk.Engagement
import com.zenrolix.androidsdk.GliaException
import com.zenrolix.androidsdk.screensharing.ScreenSharing
import com.zenrolix.widgets.chat.ChatActivity
import glia.GliaClient
import startup2.initialize
import startup2.isGliaInitialized

/**
 * Opens a Glia engagement from the navigation: the client is initialized on first use, then the
 * engagement screen opens with the media of the chosen kind. Screen sharing stays inside the app.
 */
class GliaController {

    enum class GliaType(val mediaType: Engagement.MediaType) {
        CHAT(Engagement.MediaType.TEXT),
        VOICE(Engagement.MediaType.AUDIO),
        VIDEO(Engagement.MediaType.VIDEO),
        SCREENSHARE(Engagement.MediaType.UNKNOWN)
    }

    fun startSession(activity: Activity, type: GliaType, fragmentManager: FragmentManager) {
        try {
            initializeGlia(activity)
        } catch (error: GliaException) {
            GliaControllerInitializeGliaGliaErrorConsumerClosure(error)
            return
        }
        GliaClient.start()
        val intent = Intent(activity, ChatActivity::class.java)
        intent.putExtra(EXTRA_MEDIA_TYPE, type.mediaType.name)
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
    }
}
